package com.calvavex.pdd.bt.client.java2d;

import java.io.Serializable;

/**
 * A point in 2D space with float coordinates. Held by the bounding boxes of the map objects,
 * so it is saved with the maps.
 */
public class Point2D implements Serializable {
	public float x;
	public float y;

	public Point2D() {
	}

	public Point2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Point2D(Point2D p) {
		this.x = p.x;
		this.y = p.y;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Point2D))
			return false;
		Point2D p = (Point2D) o;
		return x == p.x && y == p.y;
	}

	public int hashCode() {
		return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
	}

	public String toString() {
		return Float.toString(x) + " " + Float.toString(y);
	}
}
