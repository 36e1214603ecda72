/*
 * An Enumeration that reset rewinds to its first element.
 */
package com.calvavex.pdd.util.data;

import java.util.Enumeration;

public interface ResettableEnumerationIfc extends Enumeration	
{
	void reset();
}
