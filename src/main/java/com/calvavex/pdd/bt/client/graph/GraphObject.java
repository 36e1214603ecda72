package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * Base for drawable shapes. The geometric operations here move only boundRect, and subclasses
 * supply paint and draw.
 */
public abstract class GraphObject implements Serializable {

	public final static int PaintMode = 1;
	public final static int XORMode = 2;

	/**
	 * These are bit flags, so one point can carry two of them. For example, above and right gives
	 * ClipUp|ClipRight = 5. Up means y greater than boundRect.max.y.
	 */
	public final static int ClipUp = 1;     /* Top 0001 */
	public final static int ClipDown = 2;   /* Bottom 0010 */
	public final static int ClipRight = 4;  /* Right 0100 */
	public final static int ClipLeft = 8;   /* Left 1000 */

	protected boolean clipped = false;
	public GraphObject() {
		this.clipped = false;
	}

	/**
	 * Resets clipping and forces PaintMode, so a deserialized object never keeps an XOR drawing
	 * state.
	 */
	public void postreceive() {
		this.clipped = false;
		paintMode = this.PaintMode;
	}

	protected int paintMode = PaintMode;
	protected Color xorColor = Color.blue;
	protected Color color = Color.black;
	protected float lineWidth = 1.0f;
	protected boolean drawn = false;
	protected boolean selected = false;
	protected int level = 0;
	public BoundRect boundRect = new BoundRect();
	protected Color backgroundColor = Color.white;
	protected boolean visible = true;

	/**
	 * boundRect is cloned, so moving the copy leaves the original alone. drawn, selected, level
	 * and visible are not copied and keep their field defaults.
	 */
	public GraphObject(GraphObject old) {
		this.clipped = old.clipped;
		this.paintMode = old.paintMode;
		this.xorColor = old.xorColor;
		this.color = old.color;
		this.lineWidth = old.lineWidth;
		this.boundRect = (BoundRect) old.boundRect.clone();
		backgroundColor = old.getBackground();
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return this.color;
	}

	public void setPaintMode(int paintMode) {
		this.paintMode = paintMode;
	}

	public int getPaintMode() {
		return paintMode;
	}

	public void setClipped(boolean val) {
		clipped = val;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean val) {
		this.selected = val;
	}

	public boolean isClipped() {
		return clipped;
	}

	/**
	 * Returns true when the segment p1-p2 misses boundRect. It works on local copies, so p1 and p2
	 * are never changed.
	 */
	public static boolean isClipped(Point2D p1, Point2D p2, BoundRect boundRect) {
		int code1, code2;
		float x1, y1, x2, y2;
		float m;
		float temp;
		x1 = p1.x;
		y1 = p1.y;
		x2 = p2.x;
		y2 = p2.y;
		code1 = calcClipSector(x1, y1, boundRect);
		code2 = calcClipSector(x2, y2, boundRect);

		// A nonzero AND means both endpoints lie beyond the same edge, for example both carry
		// ClipLeft.
		if ((code1 & code2) > 0) /* both points on same side, line doesn't cross visible area */
			return true;

		// Codes 8 and 4 alone mean both y values are in range and the points lie on opposite
		// sides, so the segment crosses the rectangle.
		if ((code1 | code2) == (ClipRight | ClipLeft)) /* vertical line, but inside visible area */
			return false;
		if ((code1 | code2) == (ClipUp | ClipDown))  /* horizontal line, but inside visible area*/
			return false;

		/* line has points on different sides, let's cut it down to be inside visible area */

		/* find m and b for line equation y= mx + b */
		if (x1 > x2)
			m = (y1 - y2) / (x1 - x2);
		else
			m = (y2 - y1) / (x2 - x1);

		// Example: points (0,0) and (4,2) give m = 0.5 and b = 0.
		temp = y1 - m * x1;   /* temp holds b */

		if ((code1 & ClipLeft) > 0) { /* x1 is to the left of boundRect.min.x */
			x1 = boundRect.min.x;
			y1 = m * x1 + temp;            /* crossing point */
		} else if ((code1 & ClipRight) > 0) {
			x1 = boundRect.max.x;
			y1 = m * x1 + temp;            /* crossing point */
		} /* if x1 it's ok horizontally */


		// Up and Down are tested with the original code1. A point that was both left and above is
		// moved to the x edge first, then moved again to the y edge.
		if ((code1 & ClipUp) > 0) { /* above visible area */
			y1 = boundRect.max.y;
			x1 = (y1 - temp) / m;
		} else if ((code1 & ClipDown) > 0) { /* below visible area */
			y1 = boundRect.min.y;
			x1 = (y1 - temp) / m;
		}

		/* now do the second point */
		if ((code2 & ClipLeft) > 0) {
			x2 = boundRect.min.x;
			y2 = m * x2 + temp;
		} else if ((code2 & ClipRight) > 0) {
			x2 = boundRect.max.x;
			y2 = m * x2 + temp;
		}    /* if x2 it's ok horizontally */

		if ((code2 & ClipUp) > 0) {
			y2 = boundRect.max.y;
			x2 = (y2 - temp) / m;
		} else if ((code2 & ClipDown) > 0) {
			y2 = boundRect.min.y;
			x2 = (y2 - temp) / m;
		}

		// Sectors are recomputed from the cut endpoints. If both still lie beyond the same edge,
		// the segment passes outside a corner of the rectangle.
		code1 = calcClipSector(x1, y1, boundRect);
		code2 = calcClipSector(x2, y2, boundRect);
		return (code1 & code2) > 0 ? true : false;
	}

	/**
	 * Hits the outline within half the line width; for example, lineWidth 4 allows 2 on either
	 * side of each edge.
	 */
	public boolean isOn(Point2D p) {
		float onlap; /* tolerance around each edge, half the line width */

		if (!visible)
			return false;

		if (boundRect == null)
			return false;

		onlap = lineWidth / 2;

		/* on the left or right edge */
		if (((p.x >= boundRect.min.x - onlap) && (p.x <= boundRect.min.x + onlap))
				|| ((p.x >= boundRect.max.x - onlap) && (p.x <= boundRect.max.x + onlap))) {
			return ((p.y >= boundRect.min.y - onlap) && (p.y <= boundRect.max.y + onlap));
		}

		/* on the top or bottom edge */
		if (((p.y >= boundRect.min.y - onlap) && (p.y <= boundRect.min.y + onlap))
				|| ((p.y >= boundRect.max.y - onlap) && (p.y <= boundRect.max.y + onlap))) {
			return ((p.x >= boundRect.min.x - onlap) && (p.x <= boundRect.max.x + onlap));
		}

		return false; /* not on the object */

    }

	/**
	 * Accepts the interior as well as the outline tolerance band.
	 */
	public boolean isIn(Point2D p) {
		float onlap;

		if (!visible)
			return false;

		if (boundRect == null)
			return false;
		onlap = lineWidth / 2;

		return ((p.x >= boundRect.min.x - onlap) && (p.x <= boundRect.max.x + onlap))
				&& ((p.y >= boundRect.min.y - onlap) && (p.y <= boundRect.max.y + onlap));
    }


	/*
	 * Checks if the point p lies within the bounding rectangle enlarged by radius
	 */
	public boolean isClose(Point2D p, float radius) {
		float leftx, rightx, upy, downy;

		// Unlike isOn and isIn, this does not check visibility.
		if (boundRect == null)
			return false;

		leftx = boundRect.min.x - radius;
		rightx = boundRect.max.x + radius;
		upy = boundRect.min.y - radius;
		downy = boundRect.max.y + radius;
		return ((p.x >= leftx) && (p.x <= rightx)) && ((p.y >= upy) && (p.y <= downy));
	}


	/**
	 * Removes the image only when paint draws in XOR mode, where a second identical draw restores
	 * the pixels.
	 */
	public void erase(Graphics g, GraphTransform curGraphTransform) {
		if (!visible)
			return;

		paint(g, curGraphTransform);
	}

	/* Return center of bounding rectangle */
	public boolean getCenter(Point2D p) {
		if (boundRect != null) {
			p.x = boundRect.min.x + boundRect.width() / 2;
			p.y = boundRect.min.y + boundRect.height() / 2;
			return true;
		}
		return false;
	}


	/*
	 * return true, if the object lies entirely outside the requested rectangle; prints debug output
	 */
	public boolean clipNprint(BoundRect doBoundRect) {
		if (boundRect == null) {
			return (true);
		}

		// Same test as clip, plus console output.
		if ((boundRect.min.x > doBoundRect.max.x) | (boundRect.min.y > doBoundRect.max.y)
				| (boundRect.max.x < doBoundRect.min.x) | (boundRect.max.y < doBoundRect.min.y)
		) {
			System.out.println("clipped:  " + toString());
			this.clipped = true;
		} else {
			System.out.println("Not clipped:  " + toString());
			System.out.println("clipRect:  " + doBoundRect);
			System.out.println("boundRect: " + toString());
			this.clipped = false;
		}
		return this.clipped;
	}


	/*
	 * return true, if the object lies entirely outside the requested rectangle
	 */
	public boolean clip(BoundRect doBoundRect) {
		if (boundRect == null) {
			return (true);
		}
		// The non-short-circuit | evaluates all four tests. Touching edges count as overlap
		// because the comparisons are strict. The result is also stored in clipped.
		if ((boundRect.min.x > doBoundRect.max.x) | (boundRect.min.y > doBoundRect.max.y)
				| (boundRect.max.x < doBoundRect.min.x) | (boundRect.max.y < doBoundRect.min.y)
		) {

			this.clipped = true;
		} else {
			this.clipped = false;
		}
		return this.clipped;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/* Moves the object by dx, dy; in XOR mode the old image is erased first */
	public void move(Graphics g, GraphTransform curGraphTransform, float dx, float dy) {
		// The old image is drawn again in XOR mode before translate, which cancels it. Reversing
		// the order would leave the old image on screen. The graphics context stays in XOR mode
		// for the second draw.
		if (paintMode == XORMode) {
			g.setXORMode(this.xorColor);    /* Set paint mode to XOR */
			g.setColor(getBackground());
			this.draw(g, curGraphTransform);  /* Erases the primitive (for XOR mode) */
		}
		translate(dx, dy);
		draw(g, curGraphTransform);      /* Draws the primitive */
	}


	public abstract void paint(Graphics g, GraphTransform curGraphTransform);

	public void redraw(Graphics g, GraphTransform curGraphTransform) {
		setDrawn(false);
		paint(g, curGraphTransform);
	}

	public void scale(float sx, float sy) {
		GraphTransform temp = new GraphTransform();
		temp.scale(sx, sy);
		applyTransform(temp);
    }

	/* Geometric transforms */

	public void applyTransform(GraphTransform g) {
		if (boundRect != null) {
			g.transform(boundRect.min, boundRect.min);
			g.transform(boundRect.max, boundRect.max);
		}
	}

	public void    translate(float x, float y) {
		GraphTransform temp = new GraphTransform();
		temp.translate(x, y);
		applyTransform(temp);
	}


	public void rotate(double theta) {
		GraphTransform t = new GraphTransform();
		t.rotate(theta);
		applyTransform(t);
	}

	/* Place center of the bounding rectangle here */
	public void placeCenter(float x, float y) {
		// Size is kept. Example: width 10 centred at x = 5 gives min 0 and max 10.
		if (boundRect != null) {
			float width = boundRect.width();
			float height = boundRect.height();
			boundRect.min.x = x - width / 2;
			boundRect.max.x = boundRect.min.x + width;
			boundRect.min.y = y - height / 2;
			boundRect.max.y = boundRect.min.y + height;
		}
	}

	/**
	 * Returns the diagonal length of the bounding rectangle.
	 */
	public float getDiameter() {
		if (boundRect == null)
			return 0;
		float x = boundRect.width();
		float y = boundRect.height();
		// Example: a 3 by 4 rectangle gives 5.
		return (float) Math.sqrt(x * x + y * y);
	}

	public boolean getDrawn() {
		return drawn;
	}

	public void setDrawn(boolean drawn) {
		this.drawn = drawn;
	}

	public BoundRect getBoundRect() {
		return boundRect;
	}

	public void setBoundRect(BoundRect boundRect) {
		this.boundRect = boundRect;
	}

	public void setXORColor(Color xorColor) {
		this.xorColor = xorColor;
	}

	public Color getXORColor() {
		return this.xorColor;
	}

	/* Some point image methods */
	public static int calcClipSector(Point2D op, BoundRect boundrect) {
		return calcClipSector(op.x, op.y, boundrect);
	}

	/**
	 * Points exactly on an edge get 0. Example: with rectangle (0,0)-(10,10), the point (12,-1)
	 * gives ClipRight|ClipDown = 6.
	 */
	public static int calcClipSector(float x, float y, BoundRect boundRect) {
		int code = 0;

		if (y > boundRect.max.y) /* Clip to the top */
			code = ClipUp;
		if (x > boundRect.max.x) /* clip to the right */
			code |= ClipRight;
		if (y < boundRect.min.y) /* Clip to the bottom */
			code |= ClipDown;
		if (x < boundRect.min.x) /* Clip to the left */
			code |= ClipLeft;

		return code;
	}

	public void setBackground(Color c) {
		backgroundColor = c;
	}

	public Color getBackground() {
		return backgroundColor;
	}

	public abstract void draw(Graphics g, GraphTransform curGraphTransform);

	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean v) {
		visible = v;
	}

	public void postMove() {

	}

	/**
	 * Only a segment with exactly one endpoint inside, by isIn and its line-width tolerance, is
	 * altered. Every other case returns with both points unchanged.
	 */
	public void clipLine(Point2D p1, Point2D p2) {
		if (isIn(p1) && isIn(p2))
			return;
		if (!isIn(p1) && !isIn(p2)) {
			return;
		}
		Point2D out, in;
		float x1, y1, m, b;
		int clipCode;

		if (isIn(p1)) {
			out = p1;
			in = p2;
		} else {
			out = p2;
			in = p1;
		}

		// The coordinates of in are saved because in serves as scratch space and is restored at
		// the end.
		x1 = in.x;
		y1 = in.y;
		clipCode = calcClipSector(in, boundRect);

		if (in.x == out.x) {  /* vertical line */
			if (in.y > boundRect.max.y)
				out.y = boundRect.max.y;
			else
				out.y = boundRect.min.y;
			return;
		}

		if (in.y == out.y) {  /* horizontal line */
			if (in.x > boundRect.max.x)
				out.x = boundRect.max.x;
			else
				out.x = boundRect.min.x;
			return;
		}

		m = (in.y - out.y) / (in.x - out.x);
		b = in.y - m * in.x;   /* b holds b for y = mx + b */

		if ((clipCode & ClipLeft) > 0) { /* x1 is to the left of boundRect.min.x */
			in.x = boundRect.min.x;
			in.y = m * in.x + b;  /* crossing point */
		} else if ((clipCode & ClipRight) > 0) {
			in.x = boundRect.max.x;
			in.y = m * in.x + b;            /* crossing point */
		} /* if x1 it's ok horizontally */

		// The sector is recomputed after the left/right cut, so the up/down test uses the adjusted
		// point.
		clipCode = calcClipSector(in, boundRect);

		if ((clipCode & ClipUp) > 0) { /* above visible area */
			in.y = boundRect.max.y;
			in.x = (in.y - b) / m;
		} else if ((clipCode & ClipDown) > 0) { /* below visible area */
			in.y = boundRect.min.y;
			in.x = (in.y - b) / m;
		}

		out.x = in.x;
		out.y = in.y;
		in.x = x1;
		in.y = y1;    /* restore  that point, was just a temp */
	}
}
