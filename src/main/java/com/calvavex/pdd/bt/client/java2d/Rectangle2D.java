/*
 * Holds a float rectangle as four public serializable fields; the constructor stores origin and
 * size exactly as given, unchecked.
 */
package com.calvavex.pdd.bt.client.java2d;

import java.io.Serializable;

/**
 * A rectangle with float origin and size.
 */
public class Rectangle2D implements Serializable {
	public float x;
	public float y;
	public float width;
	public float height;

	public Rectangle2D() {
	}

	public Rectangle2D(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
