package com.calvavex.pdd.bt.client.java2d;

/**
 * Thrown when two transforms of different kinds are combined.
 */
public class IncompatibleTransformException extends Exception {
	public IncompatibleTransformException() {
	}

	public IncompatibleTransformException(String s) {
		super(s);
	}
}
