package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.IHashtable;
import com.calvavex.pdd.bt.client.java2d.Point2D;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * A link between two nodes of the graph. p1 and p2 are the drawn end points in map
 * coordinates: the centres of the two nodes, each clipped to its node's outline.
 */
public abstract class GConnLink extends GNetObject
{
	int mediaType;
	int mediaSpeed;
	boolean trunk = false;

	protected Point2D p1 = new Point2D();
	protected Point2D p2 = new Point2D();

	public GConnLink()
	{
		super();
	}

	public GConnLink(GConnLink c)
	{
		super(c);
		mediaType = c.mediaType;
		trunk = c.trunk;
		mediaSpeed = c.mediaSpeed;
		p1 = new Point2D(c.p1);
		p2 = new Point2D(c.p2);
	}

	public GConnLink(int xMediaType, int xSpeed)
	{
		super();
		mediaType = xMediaType;
		setMediaSpeed(xSpeed);
	}

	public GConnLink(String xName, int xMediaType, int xSpeed)
	{
		super(xName);
		mediaType = xMediaType;
		setMediaSpeed(xSpeed);
	}

	public abstract GNode getNode1();

	public abstract GNode getNode2();

	/**
	 * Connects this copy of template to the copies of its end nodes, looked up by id.
	 */
	public abstract void connect(GConnLink template, IHashtable nodes, IHashtable interfaces);

	/**
	 * The node at the other end from n, or null if n is neither end.
	 */
	public GNode getOtherNode(GNode n)
	{
		GNode n1 = getNode1();
		GNode n2 = getNode2();
		if (n == n1)
			return n2;
		if (n == n2)
			return n1;
		return null;
	}

	/**
	 * Places the end points at the node centres, clips each to its node's outline and sets the
	 * bounding box around the result.
	 */
	public void calcPoints()
	{
		GNode n1 = getNode1();
		GNode n2 = getNode2();
		if (n1 == null || n2 == null)
			return;
		n1.getCenter(p1);
		n2.getCenter(p2);
		n1.clipLine(p1, p2);
		n2.clipLine(p1, p2);
		if (boundRect == null)
			boundRect = new BoundRect();
		boundRect.set(p1.x, p1.y, p2.x, p2.y);
	}

	/**
	 * Sets the net id and passes it on to the end nodes that have none yet.
	 */
	public void assignNetId(int n)
	{
		setNetId(n);
		GNode n1 = getNode1();
		GNode n2 = getNode2();
		if (n1 != null && n1.getNetId() == 0)
			n1.assignNetId(n);
		if (n2 != null && n2.getNetId() == 0)
			n2.assignNetId(n);
	}

	public int getMediaType()
	{
		return mediaType;
	}

	public void setMediaType(int xMediaType)
	{
		mediaType = xMediaType;
	}

	public int getMediaSpeed()
	{
		return mediaSpeed;
	}

	public void setMediaSpeed(int xSpeed)
	{
		mediaSpeed = xSpeed;
		lineWidth = (float) Math.log(xSpeed) * 5f;
	}

	public boolean isTrunk()
	{
		return trunk;
	}

	public void setTrunk(boolean b)
	{
		trunk = b;
	}

	/**
	 * The point the annotation symbols are built around before they are turned and moved to
	 * the link ends: the centre of node 1.
	 */
	public Point2D determineAnnotationOriginPt()
	{
		Point2D c = new Point2D();
		GNode n1 = getNode1();
		if (n1 != null)
			n1.getCenter(c);
		return c;
	}

	/**
	 * The angle in radians of the line from node 1's centre to node 2's centre.
	 */
	public double determineLinkTheta()
	{
		Point2D c1 = new Point2D();
		Point2D c2 = new Point2D();
		GNode n1 = getNode1();
		GNode n2 = getNode2();
		if (n1 == null || n2 == null)
			return 0;
		n1.getCenter(c1);
		n2.getCenter(c2);
		return Math.atan2(c2.y - c1.y, c2.x - c1.x);
	}

	/**
	 * Draws the link symbols (duplex, resilience, trunk). Plain links have none.
	 */
	public void drawAnnotations(Graphics g, GraphTransform xform,
								GNode node1, GNode node2,
								Object ifc1, Object ifc2,
								Point2D linkStartPtD, Point2D linkEndPtD,
								double linkTheta, Point2D linkOriginD)
	{
	}

	public void paint(Graphics g, GraphTransform t)
	{
		drawn = true;
		if (!visible)
			return;

		if (paintMode == XORMode) {
			g.setXORMode(xorColor);
			g.setColor(getBackground());
			draw(g, t);
			g.setPaintMode();
			return;
		}

		g.setColor(selected ? SelectedFillColor : dimmed ? DimColor : statusColor);
		draw(g, t);

		Object ifc1 = null, ifc2 = null;
		if (this instanceof GConnP2P) {
			ifc1 = ((GConnP2P) this).getIf1();
			ifc2 = ((GConnP2P) this).getIf2();
		}
		drawAnnotations(g, t, getNode1(), getNode2(), ifc1, ifc2, p1, p2,
				determineLinkTheta(), determineAnnotationOriginPt());
	}

	/**
	 * Draws over the line in the current colour of g; the callers set the background colour.
	 */
	public void erase(Graphics g, GraphTransform t)
	{
		if (!visible)
			return;
		scaleLine(g, t, p1, p2, -1, true, true);
	}

	/**
	 * A plain line from p1 to p2.
	 */
	public void draw(Graphics g, GraphTransform t)
	{
		if (!visible)
			return;
		scaleLine(g, t, p1, p2, -1, true, false);
	}

	/**
	 * Draws the line pt1-pt2 (map coordinates) in the current colour of g.
	 *
	 * @param mod    when positive the line is first scaled about its middle by this factor
	 * @param clear  true for the link's own line, drawn with the link's width; false for a
	 *               symbol line, one pixel wide
	 * @param bClear widens the line by two pixels, so that the same call in the background
	 *               colour leaves no trace of the drawn line
	 */
	protected void scaleLine(Graphics g, GraphTransform xform, Point2D pt1, Point2D pt2,
							 float mod, boolean clear, boolean bClear)
	{
		float x1 = pt1.x, y1 = pt1.y, x2 = pt2.x, y2 = pt2.y;
		if (mod > 0) {
			float mx = (x1 + x2) / 2, my = (y1 + y2) / 2;
			x1 = mx + (x1 - mx) * mod;
			y1 = my + (y1 - my) * mod;
			x2 = mx + (x2 - mx) * mod;
			y2 = my + (y2 - my) * mod;
		}
		int sx1 = (int) xform.transformX(x1);
		int sy1 = (int) xform.transformY(y1);
		int sx2 = (int) xform.transformX(x2);
		int sy2 = (int) xform.transformY(y2);

		float width = 1;
		if (clear && lineWidth > 0)
			width = Math.abs(xform.scaleX(lineWidth));
		if (bClear)
			width += 2;
		if (width <= 1 || !(g instanceof Graphics2D)) {
			g.drawLine(sx1, sy1, sx2, sy2);
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke old = g2.getStroke();
		g2.setStroke(new BasicStroke(width));
		g2.drawLine(sx1, sy1, sx2, sy2);
		g2.setStroke(old);
	}

	/**
	 * True when p lies within radius (plus half the line width) of the segment p1-p2.
	 */
	public boolean isClose(Point2D p, float radius)
	{
		float tol = radius + (lineWidth > 0 ? lineWidth / 2 : 0);
		float dx = p2.x - p1.x;
		float dy = p2.y - p1.y;
		float len2 = dx * dx + dy * dy;
		float t = 0;
		if (len2 > 0)
			t = Math.max(0, Math.min(1, ((p.x - p1.x) * dx + (p.y - p1.y) * dy) / len2));
		float cx = p1.x + t * dx - p.x;
		float cy = p1.y + t * dy - p.y;
		return cx * cx + cy * cy <= tol * tol;
	}

	/**
	 * True when the segment p1-p2 lies entirely outside r.
	 */
	public boolean clip(BoundRect r)
	{
		if (super.clip(r))
			return true;
		if (p1.x != p2.x && p1.y != p2.y)
			clipped = isClipped(p1, p2, r);
		return clipped;
	}

	public void applyTransform(GraphTransform g)
	{
		super.applyTransform(g);
		g.transform(p1, p1);
		g.transform(p2, p2);
	}
}
