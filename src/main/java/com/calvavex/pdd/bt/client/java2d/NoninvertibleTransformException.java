package com.calvavex.pdd.bt.client.java2d;

/**
 * Thrown when a transform that has no inverse is asked to invert.
 */
public class NoninvertibleTransformException extends Exception {
	public NoninvertibleTransformException() {
	}

	public NoninvertibleTransformException(String s) {
		super(s);
	}
}
