package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.IncompatibleTransformException;
import com.calvavex.pdd.bt.client.java2d.NoninvertibleTransformException;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.java2d.Transform;

import java.io.Serializable;

/**
 * This class provides 3D coordinate transformations In 2D
 * <pre>
 * The transformation is a 3 x 3 matrix of the following
 * form:
 *
 *     [ m00  m01  m02 ]
 *     [ m10  m11  m12 ]
 *     [  0    0    1  ]
 *
 * This matrix transforms source coordinates (x, y)
 * into destination coordinates (x', y') by considering
 * them to be a column vector and multiplying the
 * coordinate vector by the matrix according to the
 * following equation:
 *
 *       [x]   [m00  m01  m02]   [x]   [m00*x + m01*y + m02]
 *       [y] = [m10  m11  m12] * [y] = [m10*x + m11*y + m12]
 *       [1]   [ 0    0    1 ]   [1]   [         1        ]
 *
 * Algebraically, the transformation is given by:
 *
 *      x' = m00 * x + m01 * y + m02
 *      y' = m10 * x + m11 * y + m12
 *
 * </pre>
 */

public class GraphTransform implements Transform, Serializable {
	float m00 = 1;
	float m01 = 0;
	float m02 = 0;
	float m10 = 0;
	float m11 = 1;
	float m12 = 0;


	// Constructors

	public GraphTransform() {
	}

	public GraphTransform(GraphTransform ogt) {
		this.m00 = ogt.m00;
		this.m10 = ogt.m10;
		this.m01 = ogt.m01;
		this.m11 = ogt.m11;
		this.m02 = ogt.m02;
		this.m12 = ogt.m12;
	}

	/**
	 * Arguments run column by column (m00, m10, m01, m11, m02, m12), matching the array
	 * constructor.
	 */
	public GraphTransform(float m00,
						  float m10,
						  float m01,
						  float m11,
						  float m02,
						  float m12) {
		this.m00 = m00;
		this.m10 = m10;
		this.m01 = m01;
		this.m11 = m11;
		this.m02 = m02;
		this.m12 = m12;
	}


	/**
	 * A 4-element array leaves the translation at 0. Only a length of exactly 6 reads elements 4
	 * and 5.
	 */
	public GraphTransform(float matrix[]) {
		m00 = matrix[0];
		m10 = matrix[1];
		m01 = matrix[2];
		m11 = matrix[3];
		// 2D vector
		if (matrix.length == 6) {
			m02 = matrix[4];
			m12 = matrix[5];
		}
	}


	/**
	 * Rows may have length 2, in which case the translation stays 0.
	 */
	public GraphTransform(float matrix[][]) {
		m00 = matrix[0][0];
		m10 = matrix[1][0];
		m01 = matrix[0][1];
		m11 = matrix[1][1];
		// 2D vector
		if (matrix[0].length > 2)
			m02 = matrix[0][2];
		if (matrix[1].length > 2)
			m12 = matrix[1][2];
	}


	// Transformations
	// Translation

	public void translate(float xc, float yc) {
		// concatenate post-multiplies, so the translation acts on points before the existing
		// transform. Example: after scale(2,1), translate(1,0) sets m02 to 2.
		concatenate(new GraphTransform(1.0f, 0.0f,
				0.0f, 1.0f,
				xc, yc));
	}


	/**
	 * Rotate around the Z axis.
	 * <p/>
	 * <pre>
	 * This transformation can be defined as follows:
	 * [ cos(angle) -sin(angle) 0 ]
	 * [ sin(angle)  cos(angle) 0 ]
	 * [   0           0 1]
	 * </pre>
	 *
	 * @param angle rotation angle in radians
	 */
	public void rotate(double angle) {
		float sin, cos;
		sin = (float) Math.sin(angle);
		cos = (float) Math.cos(angle);
		concatenate(new GraphTransform(cos, sin,
				-sin, cos,
				0.0f, 0.0f));
	}


	/**
	 * Scale the X and Y axes
	 *
	 * @param xc Desired X scale
	 * @param yc Desired Y scale
	 */

	public void scale(float xc, float yc) {
		concatenate(new GraphTransform(xc, 0.0f,
				0.0f, yc,
				0.0f, 0.0f));
	}


	/**
	 * prepend yields this x trans, so trans acts first. append yields trans x this, so trans acts
	 * last. Any other Transform type throws.
	 */
	public void prepend(Transform trans)
			throws IncompatibleTransformException {
		if (trans instanceof GraphTransform) {
			this.concatenate((GraphTransform) trans);
		} else {
			throw new IncompatibleTransformException(trans.toString());
		}
	}

	public void append(Transform trans)
			throws IncompatibleTransformException {

		if (trans instanceof GraphTransform) {
			GraphTransform gt = (GraphTransform) trans;
			float mat0 = gt.m00 * m00 + gt.m01 * m10;
			float mat1 = gt.m00 * m01 + gt.m01 * m11;
			float mat2 = gt.m00 * m02 + gt.m01 * m12 + gt.m02;

			float mat3 = gt.m10 * m00 + gt.m11 * m10;
			float mat4 = gt.m10 * m01 + gt.m11 * m11;
			float mat5 = gt.m10 * m02 + gt.m11 * m12 + gt.m12;
			m00 = mat0;
			m01 = mat1;
			m02 = mat2;

			m10 = mat3;
			m11 = mat4;
			m12 = mat5;
		} else {
			throw new IncompatibleTransformException(trans.toString());
		}
    }

	public GraphTransform copy() {
		return new GraphTransform(this);
	}


	/**
	 * Clears off-diagonal and translation terms on a working copy and applies the same steps to
	 * gt, which starts as identity. Nothing here throws; the rows are swapped first when m00 is
	 * zero, and a singular matrix yields Infinity or NaN entries.
	 */
	public Transform createInverse()
			throws NoninvertibleTransformException {
		GraphTransform gt = new GraphTransform();
		GraphTransform gtin = new GraphTransform(this);
		float div;
		if (gtin.m00 == 0.0) {
			swapRows(gtin);
			swapRows(gt);
		}
		if (gtin.m10 != 0.0) {
			div = gtin.m10 / gtin.m00;
			gtin.m10 -= (div * gtin.m00);
			gtin.m11 -= (div * gtin.m01);
			gtin.m12 -= (div * gtin.m02);

			gt.m10 -= (div * gt.m00);
			gt.m11 -= (div * gt.m01);
			gt.m12 -= (div * gt.m02);
		}
		if (gtin.m01 != 0.0) {
			div = gtin.m01 / gtin.m11;
			gtin.m00 -= (div * gtin.m10);
			gtin.m01 -= (div * gtin.m11);
			gtin.m02 -= (div * gtin.m12);

			gt.m00 -= (div * gt.m10);
			gt.m01 -= (div * gt.m11);
			gt.m02 -= (div * gt.m12);
		}
		if (gtin.m02 != 0.0) {
			div = gtin.m02;
			gtin.m02 = 0.0f;
			gt.m02 -= div;
		}
		if (gtin.m12 != 0.0) {
			div = gtin.m12;
			gtin.m12 = 0.0f;
			gt.m12 -= div;
		}
		if (gtin.m00 != 1.0) {
			div = 1.0f / gtin.m00;
			gt.m00 *= div;
			gt.m01 *= div;
			gt.m02 *= div;
		}
		if (gtin.m11 != 1.0) {
			div = 1.0f / gtin.m11;
			gt.m10 *= div;
			gt.m11 *= div;
			gt.m12 *= div;
		}
		return gt;
	}


	private static void swapRows(GraphTransform t) {
		float a = t.m00;
		t.m00 = t.m10;
		t.m10 = a;
		a = t.m01;
		t.m01 = t.m11;
		t.m11 = a;
		a = t.m02;
		t.m02 = t.m12;
		t.m12 = a;
	}


	/**
	 * A null p2 is allocated. p1 and p2 may be the same object because x and y are read before
	 * writing.
	 */
	public Point2D transform(Point2D p1, Point2D p2) {
		if (p2 == null) {
			p2 = new Point2D();
		}
		float x = p1.x;
		float y = p1.y;
		p2.x = x * m00 + y * m01 + m02;
		p2.y = x * m10 + y * m11 + m12;
		return p2;
	}


	public Point2D inverseTransform(Point2D p1, Point2D p2)
			throws NoninvertibleTransformException {
		GraphTransform gt = (GraphTransform) createInverse();
		return gt.transform(p1, p2);
	}


	/**
	 * In-place use with the same array and offsets works, since src is read before dst is written.
	 */
	public void transform(Point2D[] p1, int p1offset,
						  Point2D[] p2, int p2offset,
						  int numPts) {
		for (int i = 0; i < numPts; i++) {
			Point2D src = p1[i + p1offset];
			Point2D dst = p2[i + p2offset];
			float x = src.x;
			float y = src.y;
			dst.x = x * m00 + y * m01 + m02;
			dst.y = x * m10 + y * m11 + m12;
		}
    }

	/**
	 * Transforms numPts points stored as consecutive x, y pairs.
	 */

	public void transform(float[] p1, int p1offset,
						  float[] p2, int p2offset,
						  int numPts) {
		for (int i = 0; i < numPts; i++) {
			float x = p1[p1offset++];
			float y = p1[p1offset++];
			p2[p2offset++] = x * m00 + y * m01 + m02;
			p2[p2offset++] = x * m10 + y * m11 + m12;
		}
	}


	public void setToIdentity() {
		m00 = 1.0f;
		m01 = 0.0f;
		m02 = 0.0f;

		m10 = 0.0f;
		m11 = 1.0f;
		m12 = 0.0f;
	}

	/**
	 * Transforms separate x and y arrays, truncating the results to int.
	 */

	public void transform(float[] xin, float[] yin,
						  int[] xout, int[] yout,
						  int numPts) {
		for (int i = 0; i < numPts; i++) {
			xout[i] = (int) (xin[i] * m00 + yin[i] * m01 + m02);
			yout[i] = (int) (xin[i] * m10 + yin[i] * m11 + m12);
		}
	}

	public void transform(float[] xin, float[] yin,
						  float[] xout, float[] yout,
						  int numPts) {
		for (int i = 0; i < numPts; i++) {
			xout[i] = xin[i] * m00 + yin[i] * m01 + m02;
			yout[i] = xin[i] * m10 + yin[i] * m11 + m12;
		}
	}

	/**
	 * Only the corners are transformed, so a rotation can leave min above max.
	 */
	public void transform(BoundRect r1, BoundRect r2) {
		transform(r1.min, r2.min);
		transform(r1.max, r2.max);
	}


	public void setToTranslation(float tx, float ty) {
		m00 = 1.0f;
		m01 = 0.0f;
		m02 = tx;
		m10 = 0.0f;
		m11 = 1.0f;
		m12 = ty;
    }

	public void inverseTransform(float[] p1, int p1offset,
								 float[] p2, int p2offset,
								 int numPts)
			throws NoninvertibleTransformException {
		GraphTransform gt = (GraphTransform) createInverse();
		gt.transform(p1, p1offset, p2, p2offset, numPts);
	}


	public Object clone() {
		return new GraphTransform(this);
	}

	public void setToTransform(GraphTransform trans) {
		this.m00 = trans.m00;
		this.m01 = trans.m01;
		this.m02 = trans.m02;
		this.m10 = trans.m10;
		this.m11 = trans.m11;
		this.m12 = trans.m12;
	}

	public void setToRotation(double theta) {
		float sin = (float) Math.sin(theta);
		float cos = (float) Math.cos(theta);
		m00 = cos;
		m01 = -sin;
		m02 = 0.0f;
		m10 = sin;
		m11 = cos;
		m12 = 0.0f;
    }

	/**
	 * The parameters shadow the fields, hence this.
	 */
	public void setToScale(float m00, float m11) {
		this.m00 = m00;
		m01 = 0.0f;
		m02 = 0.0f;

		m10 = 0.0f;
		this.m11 = m11;
		m12 = 0.0f;
	}

	// Elementary matrix operations
	// concatenates the given matrix to this.matrix
	public void concatenate(GraphTransform gt) {
		// Must make a copy of member data lost during assignement
		float mat0, mat1, mat2,
				mat3, mat4, mat5;

		mat0 = m00 * gt.m00 + m01 * gt.m10;
		mat1 = m00 * gt.m01 + m01 * gt.m11;
		mat2 = m00 * gt.m02 + m01 * gt.m12 + m02;

		mat3 = m10 * gt.m00 + m11 * gt.m10;
		mat4 = m10 * gt.m01 + m11 * gt.m11;
		mat5 = m10 * gt.m02 + m11 * gt.m12 + m12;

		m00 = mat0;
		m01 = mat1;
		m02 = mat2;

		m10 = mat3;
		m11 = mat4;
		m12 = mat5;

	}

	/**
	 * Multiply two Matrices, mat1 x mat2 and
	 * puts the result in res
	 * The matrices are 3x2, since for points there is
	 * only 2D. The rest is all 0, except for m22, which is 1
	 */

	public static void multiply(GraphTransform mat1, GraphTransform mat2, GraphTransform res) {

		res.m00 = mat1.m00 * mat2.m00 + mat1.m10 * mat2.m01;
		res.m10 = mat1.m00 * mat2.m10 + mat1.m10 * mat2.m11;

		res.m01 = mat1.m01 * mat2.m00 + mat1.m11 * mat2.m01;
		res.m11 = mat1.m01 * mat2.m10 + mat1.m11 * mat2.m11;

		res.m02 = mat1.m02 * mat2.m00 + mat1.m12 * mat2.m01 + mat2.m02;
		res.m12 = mat1.m02 * mat2.m10 + mat1.m12 * mat2.m11 + mat2.m12;

	}

	// Copy data from mat2 into mat1
	public static void copy(GraphTransform mat1, GraphTransform mat2) {
		mat1.m00 = mat2.m00;
		mat1.m11 = mat2.m11;
		mat1.m02 = mat2.m02;

		mat1.m10 = mat2.m10;
		mat1.m01 = mat2.m01;
		mat1.m12 = mat2.m12;
	}

	/**
	 * Uses only the diagonal, so it is exact only without rotation or shear. A zero scale gives
	 * Infinity.
	 */
	public float invScaleX(float x) {
		return x/m00;
	}

	public float invScaleY(float y) {
		return y/m11;
	}

	public float invTransformY(float y) {
		return (y-m12)/m11;
	}

	public float invTransformX(float x) {
		return (x-m02)/m00;
	}

	public float scaleX(float x) {
		return m00 * x;
	}

	public float scaleY(float y) {
		return m11 * y;
	}

	/**
	 * Ignores m01, which matches the full transform only when there is no rotation or shear.
	 */
	public float transformX(float x) {
		return m00 * x + m02;
	}

	public float transformY(float y) {
		return m11 * y + m12;
	}


	public String toString()
	{
		return new String(Float.toString(m00) + " " + Float.toString(m01) + " " + Float.toString(m02) + "\n" +
						  Float.toString(m10) + " " + Float.toString(m11) + " " + Float.toString(m12) + "\n");
	}
}
