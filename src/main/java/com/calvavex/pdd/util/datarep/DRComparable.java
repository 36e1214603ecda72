package com.calvavex.pdd.util.datarep;

/**
* This interface is to be implemented when the items in the comparable class have an implementable
* compareTo method.  The reason for this new comparable class is that we need to specify different
* ways for comparing items within the DataRep environment.
 */

public interface DRComparable 
{
	// see the Comparable interface compareTo method description, as the basic functionality
	// upon which this is being built
	public int compareTo(Object obj);
}
