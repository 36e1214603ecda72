/*
 * Holds an axis-aligned box as a min and a max corner with float coordinates. The coordinate and
 * rectangle constructors order each axis so that min is not above max. Boxes can be tested against
 * points and other boxes and combined into intersections and unions. A box can also be grown point
 * by point: call reset first, then setMinMax for each point. The corner fields are public and
 * mutable, and copy and clone build new Point2D corners rather than sharing them.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.java2d.Rectangle2D;

import java.awt.Rectangle;
import java.io.Serializable;

/**
	A class that represents a 2d bounding box.
 */
public class BoundRect implements Cloneable, Serializable {
public Point2D		min;
public Point2D		max;
public BoundRect() {
	min = new Point2D();
	max = new Point2D();
}
public BoundRect(float minX, float minY, float maxX, float maxY) {
	min = new Point2D();
	max = new Point2D();
	this.set(minX, minY, maxX, maxY);
}
public BoundRect(BoundRect r) {
	min = new Point2D();
	max = new Point2D();
	min.x = r.min.x;
	max.x = r.max.x;
	min.y = r.min.y;
	max.y = r.max.y;
}

//
//					ctor (Rectangle)
//	
public BoundRect(Rectangle r) {
	min = new Point2D();
	max = new Point2D();
	min.x = r.x;
	max.x = r.x + r.width;
	// Swaps the ends for a negative width; e.g. x=10, width=-4 gives min.x 6 and max.x 10.
	if (min.x > max.x) {
		float f = min.x;
		min.x = max.x;
		max.x = f;
	}

	min.y = r.y;
	max.y = r.y + r.height;
	if (min.y > max.y) {
		float f = min.y;
		min.y = max.y;
		max.y = f;
	}
}

//
//					ctor (Rectangle2D)
//	
public BoundRect(Rectangle2D	r)	{
	min	=	new	Point2D();
	max	=	new	Point2D();
	min.x	=	r.x;
	max.x	=	r.x	+	r.width;
	if	(min.x	>	max.x)	{
		float f	=	min.x;
		min.x	=	max.x;
		max.x	=	f;
	}

	min.y	=	r.y;
	max.y	=	r.y	+	r.height;
	if	(min.y	>	max.y)	{
		float f	=	min.y;
		min.y	=	max.y;
		max.y	=	f;
	}
}

public synchronized Object clone() {
	return(new BoundRect(this));
}
//
//						reset
//	
/*	Reset this box so subsequent setMinMax() calls work as expected.
	
 */
public void reset() {
	// With these infinities, width and height are negative infinity until a point is added.
	min.x = Float.POSITIVE_INFINITY;
	min.y = Float.POSITIVE_INFINITY;
	max.x = Float.NEGATIVE_INFINITY;
	max.y = Float.NEGATIVE_INFINITY;
}

public void set(float minX, float minY, float maxX, float maxY) {
	// Equal values take the else branch, which stores the same value in both ends.
	if (minX < maxX) {
		min.x = minX;
		max.x = maxX;
	} else {
		max.x = minX;
		min.x = maxX;
	}
	if (minY < maxY) {
		min.y = minY;
		max.y = maxY;
	} else {
		max.y = minY;
		min.y = maxY;
	}
}
//
//					set (BoundRect)
//	
public void	set	(BoundRect r)	{
	min.x = r.min.x;
	max.x = r.max.x;
	min.y = r.min.y;
	max.y = r.max.y;
}
public float aspect() {
	// Height 0 gives an infinite or NaN ratio under float division rather than an exception.
	return(width() / height());
}
public boolean contains(float x, float y) {
	
// returns	true	if	an expanded (102%) box contains the given point.

	float f						= width() * (float).01;
	float g						= height() * (float).01;
	float minX, minY, maxX, maxY;
	minX = min.x - f;
	minY = min.y - g;
	maxX = max.x + f;
	maxY = max.y + g;
	return((x >= minX && x <= maxX) && (y >= minY && y <= maxY));
}
public BoundRect copy() {
	return(new BoundRect(this));
}
public float getCenterX() {
	return(min.x + width() / 2);
}
public float getCenterY() {
	return(min.y + height() / 2);
}
public float height() {	return(max.y - min.y);}

public BoundRect intersection(BoundRect r)	{
	float minX, minY, maxX, maxY;

	minX = min.x > r.min.x ? min.x : r.min.x;
	maxX = max.x < r.max.x ? max.x : r.max.x;
	// Boxes that only touch, where maxX equals minX, still give a zero-width box; null is returned
	// only when they are apart.
	if (maxX < minX) return((BoundRect)null);

	minY = min.y > r.min.y ? min.y : r.min.y;
	maxY = max.y < r.max.y ? max.y : r.max.y;
	if (maxY < minY) return((BoundRect)null);

	return(new BoundRect (minX, minY, maxX,	maxY));
}
/**
 * Uses the same overlap test as intersection but only answers yes or no, without building a box.
 */
public boolean intersects(BoundRect	r) {
	float minX, minY, maxX, maxY;
	minX = min.x > r.min.x ? min.x : r.min.x;
	maxX = max.x < r.max.x ? max.x : r.max.x;
	if (maxX < minX) return(false);

	minY = min.y > r.min.y ? min.y : r.min.y;
	maxY = max.y < r.max.y ? max.y : r.max.y;
	if (maxY < minY)	return(false);

	return(true);
}
public void normalize() {
	float z;
	if (max.x < min.x) {
		z = max.x;
		max.x = min.x;
		min.x = z;
	}
	if (max.y < min.y) {
		z = max.y;
		max.y = min.y;
		min.y = z;
	}
}
//
//						setMinMax (float x, float y)
//	
public void setMinMax(float x, float y) {
	// After reset, the first finite point sets both min and max on each axis, because it is less
	// than positive infinity and greater than negative infinity.
	if (x < min.x) min.x = x;
	if (x > max.x) max.x = x;
	if (y < min.y) min.y = y;
	if (y > max.y) max.y = y;
}
//
//	A -	merge	not	intersect
//
public void setMinMax(BoundRect r)	{
	if (r.min.x < min.x) min.x = r.min.x;
	if (r.max.x > max.x) max.x = r.max.x;
	if (r.min.y < min.y) min.y = r.min.y;
	if (r.max.y > max.y) max.y = r.max.y;
}
public String toString() {
	// The output is minX minY maxX maxY separated by single spaces, e.g. "0.0 0.0 2.5 1.0".
	StringBuffer s = new StringBuffer();
	s.append(Float.toString(min.x));
	s.append(" ");
	s.append(Float.toString(min.y));
	s.append(" ");
	s.append(Float.toString(max.x));
	s.append(" ");
	s.append(Float.toString(max.y));
	return(s.toString());
}
/**
 * Returns a new box and leaves both operands unchanged; setMinMax(BoundRect) does the same merge
 * in place.
 */
public BoundRect union(BoundRect r) {
	float minX, minY, maxX, maxY;

	minX = min.x < r.min.x ? min.x : r.min.x;
	maxX = max.x > r.max.x ? max.x : r.max.x;
	minY = min.y < r.min.y ? min.y : r.min.y;
	maxY = max.y > r.max.y ? max.y : r.max.y;
	return(new	BoundRect (minX, minY, maxX, maxY));
}
public float width()	{return(max.x - min.x);}
}
