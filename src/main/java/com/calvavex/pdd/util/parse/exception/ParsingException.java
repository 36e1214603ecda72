/*
 * Signals a parsing failure as a PDDException carrying only a message.
 */
package com.calvavex.pdd.util.parse.exception;

import com.calvavex.pdd.exception.PDDException;

public class ParsingException extends PDDException {

	public ParsingException (String pMessage) {
		super(pMessage);
	}

}
