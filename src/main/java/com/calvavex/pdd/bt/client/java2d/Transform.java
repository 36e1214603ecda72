package com.calvavex.pdd.bt.client.java2d;

/**
 * A 2D coordinate transformation.
 */
public interface Transform {

	Point2D transform(Point2D src, Point2D dst);

	void transform(Point2D[] src, int srcOffset, Point2D[] dst, int dstOffset, int numPts);

	void transform(float[] src, int srcOffset, float[] dst, int dstOffset, int numPts);

	Point2D inverseTransform(Point2D src, Point2D dst) throws NoninvertibleTransformException;

	void inverseTransform(float[] src, int srcOffset, float[] dst, int dstOffset, int numPts)
			throws NoninvertibleTransformException;

	Transform createInverse() throws NoninvertibleTransformException;

	/** Concatenates trans so that it acts before this transform. */
	void prepend(Transform trans) throws IncompatibleTransformException;

	/** Concatenates trans so that it acts after this transform. */
	void append(Transform trans) throws IncompatibleTransformException;

	Object clone();
}
