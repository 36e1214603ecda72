package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Status;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.BTObjectTypes;
import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Cloud type object
 */

public class GBTCloud extends GDevice implements ImageObserver {

	public static final float BASIC_MARGIN = (float) 25.0;
	public static final float INNER_WIDTH = (float) 200.0;
	public static final float EXTRA_MARGIN = (float) 12.5;

	protected boolean m_drawInset = false;
	protected boolean m_drawHighlight = false;
	protected boolean m_drawPoly = false;
	protected boolean m_drawTitleOnItem = true;

	// cloud title, before display, set to determineMainIfDescription
	protected String m_cloudTitle = null;
	// cloud gif to display in 2D view
	transient Image m_nodeGIF = null;
	transient Image m_selNodeGIF = null;
	transient boolean m_bFirstDraw = true;

	BoundRect statusbox;   // inscribed rectangle used for status

	/**
	 * Screen-coordinate buffers, refilled before each draw. drawInsetPoly also reuses them for the
	 * status polygon.
	 */
	int[] polyXPts;
	int[] polyYPts;
	/**
	 * World coordinates of the outline. The status polygon below uses the same point count
	 * npolyPts.
	 */
	float[] fpolyXPts;
	float[] fpolyYPts;
	int npolyPts;
	float[] fstatusPolyXPts = null;
	float[] fstatusPolyYPts = null;

	/**
	 * Return string describing node
	 */
	public String oldGetDescription() {
		String s = m_cloudTitle + ", ";
		s = s + ObjectTypes.getSpecificDescription(getSpecificType());
		s = s + " " + ObjectTypes.getGenericDescription(this.getType());

		return (s);
	}

	public void setGenericType(int gentype) {
		genericType = gentype;
		calcBoundRect();

		if (m_nodeGIF != null) {
			// Determine polyPts
			switch (genericType) {
				case 0: // rectangle
				case 5:
					npolyPts = 4;
					break;
				case 1:
					npolyPts = 4;
					break;
				case 2: // flattened rectangle with notch
					npolyPts = 10;
					break;
				case 3: // octagon
				case 4: // perspRect
					npolyPts = 8;
					break;
			}

			// Determine polygon points
			polyXPts = new int[npolyPts];
			polyYPts = new int[npolyPts];
			fpolyXPts = new float[npolyPts];
			fpolyYPts = new float[npolyPts];
			BoundRect statusbox = new BoundRect(this.statusbox);
			switch (genericType) {
				case 0:
				case 5:
					fpolyXPts[0] = (this.boundRect.min.x);
					fpolyYPts[0] = (this.boundRect.min.y);
					fpolyXPts[1] = (this.boundRect.max.x);
					fpolyYPts[1] = (this.boundRect.min.y);
					fpolyXPts[2] = (this.boundRect.max.x);
					fpolyYPts[2] = (this.boundRect.max.y);
					fpolyXPts[3] = (this.boundRect.min.x);
					fpolyYPts[3] = (this.boundRect.max.y);
					break;
				case 1:
					float w = this.boundRect.width();
					float h = this.boundRect.height();
					// Diamond vertices are the midpoints of the top, right, bottom and left sides.
					// Example: bounds 0..300 by 0..200 give (150,0), (300,100), (150,200),
					// (0,100).
					fpolyXPts[0] = (this.boundRect.min.x + w / 2);
					fpolyYPts[0] = (this.boundRect.min.y);
					fpolyXPts[1] = (this.boundRect.max.x);
					fpolyYPts[1] = (this.boundRect.min.y + h / 2);
					fpolyXPts[2] = (this.boundRect.min.x + w / 2);
					fpolyYPts[2] = (this.boundRect.max.y);
					fpolyXPts[3] = (this.boundRect.min.x);
					fpolyYPts[3] = (this.boundRect.min.y + h / 2);

					fstatusPolyXPts = new float[npolyPts];
					fstatusPolyYPts = new float[npolyPts];
					fstatusPolyXPts[0] = (fpolyXPts[0]);
					// Each status vertex moves BASIC_MARGIN toward the center along one axis. With
					// the example above this gives (150,25), (275,100), (150,175), (25,100).
					fstatusPolyYPts[0] = (fpolyYPts[0] + BASIC_MARGIN);
					fstatusPolyXPts[1] = (fpolyXPts[1] - BASIC_MARGIN);
					fstatusPolyYPts[1] = (fpolyYPts[1]);
					fstatusPolyXPts[2] = (fpolyXPts[2]);
					fstatusPolyYPts[2] = (fpolyYPts[2] - BASIC_MARGIN);
					fstatusPolyXPts[3] = (fpolyXPts[3] + BASIC_MARGIN);
					fstatusPolyYPts[3] = (fpolyYPts[3]);
					break;
				case 2:
					// Ten points: the notch tips at the middle of the top and bottom edges, and
					// vertical sides spanning the status box height at the outer x bounds.
					fpolyXPts[0] = (statusbox.min.x);
					fpolyYPts[0] = (statusbox.min.y - BASIC_MARGIN);
					fpolyXPts[1] = (this.boundRect.min.x + this.boundRect.width() / 2);
					fpolyYPts[1] = (this.boundRect.min.y);
					fpolyXPts[2] = (statusbox.max.x);
					fpolyYPts[2] = (statusbox.min.y - BASIC_MARGIN);
					fpolyXPts[3] = (this.boundRect.max.x);
					fpolyYPts[3] = (statusbox.min.y);
					fpolyXPts[4] = (this.boundRect.max.x);
					fpolyYPts[4] = (statusbox.max.y);
					fpolyXPts[5] = (statusbox.max.x);
					fpolyYPts[5] = (statusbox.max.y + BASIC_MARGIN);
					fpolyXPts[6] = (this.boundRect.min.x + this.boundRect.width() / 2);
					fpolyYPts[6] = (this.boundRect.max.y);
					fpolyXPts[7] = (statusbox.min.x);
					fpolyYPts[7] = (statusbox.max.y + BASIC_MARGIN);
					fpolyXPts[8] = (this.boundRect.min.x);
					fpolyYPts[8] = (statusbox.max.y);
					fpolyXPts[9] = (this.boundRect.min.x);
					fpolyYPts[9] = (statusbox.min.y);
					break;
				case 3:
				case 4:
					fstatusPolyXPts = new float[npolyPts];
					fstatusPolyYPts = new float[npolyPts];
					w = this.boundRect.width();
					h = this.boundRect.height();
					// Each corner is cut back by a quarter of the width and height. Example:
					// bounds of 400 by 200 give x4 = 100 and y4 = 50.
					float x4 = w / 4;
					float y4 = h / 4;
					fpolyXPts[0] = (this.boundRect.min.x + x4);
					fpolyYPts[0] = (this.boundRect.min.y);
					fpolyXPts[1] = (this.boundRect.max.x - x4);
					fpolyYPts[1] = (this.boundRect.min.y);
					fpolyXPts[2] = (this.boundRect.max.x);
					fpolyYPts[2] = (this.boundRect.min.y + y4);
					fpolyXPts[3] = (this.boundRect.max.x);
					fpolyYPts[3] = (this.boundRect.max.y - y4);
					fpolyXPts[4] = (this.boundRect.max.x - x4);
					fpolyYPts[4] = (this.boundRect.max.y);
					fpolyXPts[5] = (this.boundRect.min.x + x4);
					fpolyYPts[5] = (this.boundRect.max.y);
					fpolyXPts[6] = (this.boundRect.min.x);
					fpolyYPts[6] = (this.boundRect.max.y - y4);
					fpolyXPts[7] = (this.boundRect.min.x);
					fpolyYPts[7] = (this.boundRect.min.y + y4);

					fstatusPolyXPts[0] = (fpolyXPts[0]);
					fstatusPolyYPts[0] = (fpolyYPts[0] + BASIC_MARGIN);
					fstatusPolyXPts[1] = (fpolyXPts[1]);
					fstatusPolyYPts[1] = (fpolyYPts[1] + BASIC_MARGIN);
					fstatusPolyXPts[2] = (fpolyXPts[2] - BASIC_MARGIN);
					fstatusPolyYPts[2] = (fpolyYPts[2]);
					fstatusPolyXPts[3] = (fpolyXPts[3] - BASIC_MARGIN);
					fstatusPolyYPts[3] = (fpolyYPts[3]);
					fstatusPolyXPts[4] = (fpolyXPts[4]);
					fstatusPolyYPts[4] = (fpolyYPts[4] - BASIC_MARGIN);
					fstatusPolyXPts[5] = (fpolyXPts[5]);
					fstatusPolyYPts[5] = (fpolyYPts[5] - BASIC_MARGIN);
					fstatusPolyXPts[6] = (fpolyXPts[6] + BASIC_MARGIN);
					fstatusPolyYPts[6] = (fpolyYPts[6]);
					fstatusPolyXPts[7] = (fpolyXPts[7] + BASIC_MARGIN);
					fstatusPolyYPts[7] = (fpolyYPts[7]);
					break;
			}  // switch
		}  // if
	}

	/**
	 * Erase this node
	 *
	 * @param g         graphics context
	 * @param currtrans current graphics transform
	 */
	public void erase(Graphics g, GraphTransform currtrans) {
		int sxPts, syPts;
		int swidthPts, sheightPts;

		if (selected == true) {
			// A selected node is erased 2 * BASIC_MARGIN (50 units) beyond its bounds on every
			// side, so the wider selected drawing is cleared as well.
			sxPts = (int) currtrans.transformX(boundRect.min.x - BASIC_MARGIN * 2);
			syPts = (int) currtrans.transformY(boundRect.min.y - BASIC_MARGIN * 2);
			int exPts = (int) currtrans.transformX(boundRect.max.x + BASIC_MARGIN * 2);
			int eyPts = (int) currtrans.transformY(boundRect.max.y + BASIC_MARGIN * 2);
			swidthPts = exPts - sxPts + 1;
			// Screen y runs opposite to world y, so the world max.y maps to the smaller screen y.
			// Subtracting gives the height, and +1 keeps both end pixels.
			sheightPts = syPts - eyPts + 1;
		} else {
			sxPts = (int) currtrans.transformX(boundRect.min.x);
			syPts = (int) currtrans.transformY(boundRect.min.y);
			int exPts = (int) currtrans.transformX(boundRect.max.x);
			int eyPts = (int) currtrans.transformY(boundRect.max.y);
			swidthPts = exPts - sxPts + 1;
			sheightPts = syPts - eyPts + 1;
		}

		// Erase area
		g.fillRect(sxPts, syPts - sheightPts + 1, swidthPts, sheightPts);

		eraseLabel(g, currtrans);

		// Erase any links
		int nlinks = getNumLinks();
		for (int i = 0; i < nlinks; i++) {
			GConnLink link = getLink(i);
			link.erase(g, currtrans);
		}
	}

	/**
	 * Get an unscaled bounding box for just the GIF
	 */
	protected BoundRect getGIFBoundRect() {
		int width = m_nodeGIF.getWidth(this);
		int height = m_nodeGIF.getHeight(this);
		// getWidth/getHeight return -1 while the image is still loading, so this box can come out
		// one unit short of its final size.
		BoundRect res = new BoundRect(0,
				0,
				width + 218,
				height + 218);
		return res;
	}

	private synchronized void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		// Transient images are not restored by deserialization, so they are reloaded from
		// specificType.
		initNodeGIF(specificType);
	}

	/**
	 * Generate description for cloud, based on the media types of its links
	 */
	protected String determineMainIfDescription() {
		String ret = "?";

		// iterate all links to see if the type is same
		boolean different = false;

		// -1 means no link has been seen yet. With no links, or with all links of type 6, the
		// result is "?". Mixed types give "Various". Otherwise the common type's description is
		// returned.
		int prevType = -1;
		int nlinks = getNumLinks();
		for (int i = 0; i < nlinks; ++i) {
			int currType = getLink(i).getMediaType();
			if (prevType == -1) {
				prevType = currType;
			} else if (currType != prevType) {
				different = true;
				break;
			}
		} // for... links
		if (different) {
			ret = "Various";
		} else {
			if (prevType == -1) {
				prevType = 6;
			}
			if (prevType == 6) {
				ret = "?";
			} else {
				ret = BTObjectTypes.getMediaTypeDescription(prevType);
			}
		}
		return ret;
	}

	/**
	 * Image observer callback; always asks for further updates.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return true;
	}

	/**
	 * Draw device based on the generic type
	 */
	protected void standardNodeDraw(Graphics g, GraphTransform currtrans, float scaleFactor) {
		// Uses the same 0.06 zoom threshold as paint; below it the GIF is too small to show.
		if (scaleFactor > 0.06 && m_nodeGIF != null) {
			drawGIF(g, currtrans);
		}
	}

	/**
	 * Map status from gstat to status colors.
	 * Status 6 maps to the unmonitored node color.
	 */
	public Color mapStatusToColor(int gstatstatus) {
		Color c = null;
		if (gstatstatus == 6) {
			c = Status.COLOR_UNMONITORED_NODE;
		} else {
			c = Status.statusToColor(gstatstatus);
		}
		return c;
	}

	/**
	 * Append transform to current transform
	 */
	public void applyTransform(GraphTransform trans) {
		super.applyTransform(trans);

		// Transform local polygon
		localtrans.concatenate(trans);
		// Points are transformed in place, so the world coordinates accumulate every applied
		// transform.
		trans.transform(fpolyXPts, fpolyYPts, fpolyXPts, fpolyYPts, npolyPts);

		// Transform status polygon
		if (fstatusPolyXPts != null) {
			trans.transform(fstatusPolyXPts, fstatusPolyYPts, fstatusPolyXPts, fstatusPolyYPts, npolyPts);
		}

		// Transform status rect
		trans.transform(statusbox, statusbox);
	}

	public void setSpecificType(int stype) {
		specificType = stype;
		initNodeGIF(stype);

		if (m_nodeGIF != null) {
			boundRect = getBoundRect();
		}
	}

	/** Draw the link highlight rect */
	void drawHighlight(Graphics g, GraphTransform currtrans) {
		Color highlightRect = new Color(255, 255, 255);
		Color shadow = new Color(0, 0, 0);

		// Reads the screen points from the last transform in paint; only the rectangle and diamond
		// shapes get highlight lines.
		switch (genericType) {
			case 0: // rectangle
			case 5:
				g.setColor(highlightRect);
				g.drawLine(polyXPts[3] + 1,
						polyYPts[3] + 1,
						polyXPts[0] + 1,
						polyYPts[0] - 2);
				g.drawLine(polyXPts[3] + 1,
						polyYPts[3] + 1,
						polyXPts[2] - 2,
						polyYPts[2] + 1);
				g.setColor(shadow);
				g.drawLine(polyXPts[2], polyYPts[2], polyXPts[1], polyYPts[1]);
				g.drawLine(polyXPts[1], polyYPts[1], polyXPts[0], polyYPts[0]);
				g.setColor(DarkColor);
				g.drawLine(polyXPts[2] - 1, polyYPts[2] + 1, polyXPts[1] - 1, polyYPts[1] - 1);
				g.drawLine(polyXPts[1] - 1, polyYPts[1] - 1, polyXPts[0] + 1, polyYPts[0] - 1);
				break;
			case 1:
				g.setColor(highlightRect);
				g.drawLine(polyXPts[2], polyYPts[2] + 1, polyXPts[3] + 1, polyYPts[3]);
				g.drawLine(polyXPts[3] + 1, polyYPts[3], polyXPts[0], polyYPts[0] - 1);
				g.setColor(shadow);
				g.drawLine(polyXPts[2], polyYPts[2], polyXPts[1], polyYPts[1]);
				g.drawLine(polyXPts[1], polyYPts[1], polyXPts[0], polyYPts[0]);
				g.setColor(DarkColor);
				g.drawLine(polyXPts[2], polyYPts[2] + 1, polyXPts[1] - 1, polyYPts[1]);
				g.drawLine(polyXPts[1] - 1, polyYPts[1], polyXPts[0], polyYPts[0] - 1);
				break;
		}  // switch
	}


	/**
	 * Draw the inset for device.
	 */
	void drawInset(Graphics g, GraphTransform currtrans, Color fillColor) {
		switch (genericType) {
			case 0: // rectangle
			case 5:
				// Rectangles inset the status box itself; every other shape uses the status
				// polygon.
				drawInsetRect(g, currtrans, statusbox, fillColor);
				break;
			default:
				drawInsetPoly(g, currtrans, statusbox, fillColor);
				break;
		}
	}

	/**
	 * Derive the status as the worst status of all interfaces.
	 */
	public int deriveStatus() {
		// Use worst aggregated value for status
		int worst = 0;

		// Check interface ordered list
		for (int i = 0; i < ifVec.size(); ++i) {
			GConnInterface iface = (GConnInterface) ifVec.elementAt(i);
			int istatus = iface.getCurrentStatusValue();
			if (istatus > worst) {
				worst = istatus;
			}
		}
		setDerivedStatus(worst);
		return getCurrentStatusValue();
	}

	public String getDescription() {
		// If no title has been computed yet, the text starts with "null".
		String s = m_cloudTitle + " ";
		s = s + ObjectTypes.getSpecificDescription(getSpecificType());
		s = s + " " + getName();
		return (s);
	}

	/**
	 * Draw device at low zoom using simple polygon.
	 */
	protected void lowZoomNodeDraw(Graphics g, GraphTransform currtrans, float scaleFactor) {
		Color fillColor = GNetObject.FillColor, shadowColor = GNetObject.DarkColor,
				lineColor = Color.black;

		if (selected) fillColor = GNetObject.SelectedFillColor;
		else if (dimmed) {
			shadowColor = GNetObject.LightColor;
			lineColor = GNetObject.DarkColor;
			fillColor = GNetObject.DimColor;
		} else {
			fillColor = statusColor;
			shadowColor = GNetObject.DarkColor;
		}

		g.setColor(fillColor);
		g.fillPolygon(polyXPts, polyYPts, npolyPts);
		if (!selected) {
			// paint calls this only when the scale is at most 0.06, so at exactly 0.06 the polygon
			// is filled without an outline.
			if (scaleFactor < 0.06) {
				g.setColor(lineColor);
				int i = 0;
				for (i = 0; i < npolyPts - 1; i++) {
					// The first half of the edges uses lineColor and the rest shadowColor. With 8
					// points, edges 0-3 use lineColor, and edges 4-6 plus the closing edge use
					// shadowColor.
					if (i == npolyPts / 2) {
						g.setColor(shadowColor);
					}
					g.drawLine(polyXPts[i],
							polyYPts[i],
							polyXPts[i + 1],
							polyYPts[i + 1]);
				}
				// After the loop i is npolyPts - 1, so this draws the closing edge back to vertex
				// 0.
				g.drawLine(polyXPts[i], polyYPts[i], polyXPts[0], polyYPts[0]);
			}
		}
	}

	/**
	 * Constructor
	 */
	public GBTCloud() {
		super();
	}

	/**
	 * Copy constructor
	 */
	public GBTCloud(GBTCloud node) {
		super(node);
		// The geometry is rebuilt from the copied types rather than copied point by point. The
		// transforms are copied afterwards.
		setSpecificType(node.specificType);
		setGenericType(node.genericType);
		localtrans.setToTransform(node.localtrans);
		drawtrans.setToTransform(node.drawtrans);
	}

	/**
	 * Constructor with name
	 */
	public GBTCloud(String name) {
		super();
		this.name = name;
		// The specific type is set first because it loads the GIF. setGenericType builds no
		// polygon without one.
		setSpecificType(BTObjectTypes.CLOUD);
		setGenericType(BTObjectTypes.UNKNOWN_GENERIC);
	}

	/**
	 * Constructor with name
	 */
	public GBTCloud(String name, int generictype, int specificType) {
		super();
		this.name = name;
		// As in the name constructor, the specific type loads the GIF before setGenericType
		// builds the polygon.
		setSpecificType(specificType);
		setGenericType(generictype);
	}


	/**
	 * Paint this node
	 *
	 * @param g         graphics context
	 * @param currtrans current graphics transform
	 */
	public void paint(Graphics g, GraphTransform currtrans) {
		drawn = true;

		// If selected during move, draw as selected & return
		if (paintMode == XORMode) {
			g.setXORMode(xorColor);
			g.setColor(getBackground());
			draw(g, currtrans);
			g.setPaintMode();
			return;
		}

		// Paint all links first so that the link doesn't draw over
		// the internals of the cloud.
		int nlinks = getNumLinks();
		for (int i = 0; i < nlinks; i++) {
			GConnLink link = getLink(i);
			if (!link.getDrawn()) {
				link.paint(g, currtrans);
			}
		}

		// Transform to screen
		drawtrans.setToTransform(currtrans);
		drawtrans.concatenate(localtrans);
		// Screen coordinates go into the int buffers. drawHighlight and lowZoomNodeDraw read them,
		// so this must run before those calls.
		currtrans.transform(fpolyXPts, fpolyYPts, polyXPts, polyYPts, npolyPts);

		// Compute zoom factor for this pass
		float scaleFactor = currtrans.scaleX(1);

		// If selected, draw selected highlight
		Color fillColor = GNetObject.FillColor;
		if (selected) {
			fillColor = GNetObject.SelectedFillColor;
		}

		if (m_drawPoly) {
			g.setColor(fillColor);
			g.fillPolygon(polyXPts, polyYPts, npolyPts);
		}

		if (!selected && m_drawHighlight) {
			drawHighlight(g, currtrans);
		}

		if (m_drawInset) {
			Color inset = ((dimmed) ? GNetObject.DimColor : statusColor);
			drawInset(g, currtrans, inset);
		}

		if (scaleFactor > 0.06) {
			standardNodeDraw(g, currtrans, scaleFactor);
		} else {
			lowZoomNodeDraw(g, currtrans, scaleFactor);
		}

		// Draw the label.
		String oldName = getName();
		if (m_drawTitleOnItem) {
			if (m_cloudTitle == null) {
				m_cloudTitle = determineMainIfDescription();
			}
			// drawLabel prints the node name, so the name is swapped for the title while the label
			// is drawn and then restored.
			setName(m_cloudTitle);
			drawLabel(g, currtrans, scaleFactor, LABELPOS_NODECENTRE);
			setName(oldName);
		}
	}

	/**
	 * Basic object outlines
	 */
	public void draw(Graphics g, GraphTransform currtrans) {
		// Transform to screen
		currtrans.transform(fpolyXPts, fpolyYPts, polyXPts, polyYPts, npolyPts);

		g.drawPolygon(polyXPts, polyYPts, npolyPts);
	}

	/**
	 * Clip the specified line segment so that it doesn't cross over the
	 * polygon.
	 */
	public void clipLine(Point2D start, Point2D end) {
		// Links are clipped only when the polygon outline is drawn.
		if (m_drawPoly) {
			clipLineForPoly(start, end);
		}
	}

	/**
	 * Return string describing device
	 */
	public String toString() {
		return (new String("GDevice: " + name + " with " + getNumNodes() + " connections"));
	}

	/**
	 * Place node with center at new location.
	 */
	public void placeCenter(float x, float y) {
		int i;
		// Save current center point
		float savex = boundRect.getCenterX();
		float savey = boundRect.getCenterY();

		// Set new center point
		super.placeCenter(x, y);

		// Compute displacement from old to new center
		float newx = boundRect.getCenterX();
		float newy = boundRect.getCenterY();

		// Translate local transform by new displacement
		float dx = newx - savex;
		float dy = newy - savey;
		localtrans.translate(dx, dy);

		// Displace polygon points
		for (i = 0; i < npolyPts; i++) {
			fpolyXPts[i] += dx;
			fpolyYPts[i] += dy;
			if (fstatusPolyXPts != null) {
				fstatusPolyXPts[i] += dx;
				fstatusPolyYPts[i] += dy;
			}
		}

		statusbox.min.x += dx;
		statusbox.min.y += dy;
		statusbox.max.x += dx;
		statusbox.max.y += dy;
	}

	protected void initNodeGIF(int specificType) {
		m_nodeGIF = getGIF(specificType);
		// Falls back to the GIF for specific type 0; m_nodeGIF can still be null if that fails
		// too.
		if (m_nodeGIF == null) {
			m_nodeGIF = getGIF(0);
		}
		// The selected image is a blue-masked version of the normal one.
		m_selNodeGIF = ColorMaskFilter.createMaskedImage(m_nodeGIF, Color.blue);
	}

	/**
	 * Create copy of node
	 */
	public GNetObject copy() {
		return (new GBTCloud(this));
	}

	/**
	 * Clip the line segment to a polygon: the end point inside the
	 * polygon is moved to where the segment crosses the polygon edge.
	 */
	public void clipLineForPoly(Point2D inPt, Point2D outPt) {
		int i;
		float s, b;
		Point2D ip, op;

		if (isIn(inPt) && isIn(outPt))
			return;            // both ends are within the polygon.
		if (!isIn(inPt) && !isIn(outPt))
			return;            // neither end is within the polygon.

		if (isIn(inPt)) {
			ip = inPt;
			op = outPt;
		} else {
			ip = outPt;
			op = inPt;
		}

		// Only the inside end (ip) is moved, and it is the caller's own Point2D, so the caller
		// sees the clipped point. For a vertical segment this float division gives infinity or NaN
		// rather than an exception; the op.x == ip.x branch below avoids using s in that case.
		s = (op.y - ip.y) / (op.x - ip.x);    // slope
		b = op.y - s * op.x;        // y intercept
		BoundRect rect = new BoundRect();

		i = 0;

		while (i < npolyPts) {
			float lastX = fpolyXPts[i];
			float lastY = fpolyYPts[i];
			float interX;
			float interY;

			i++;
			// The last edge runs from the final vertex back to vertex 0.
			if (i == npolyPts) {
				interX = fpolyXPts[0];
				interY = fpolyYPts[0];
			} else {
				interX = fpolyXPts[i];
				interY = fpolyYPts[i];
			}

			float crossX;
			float crossY;
			if (op.x == ip.x) { // Check vertical line
				if (interX == lastX) {
					continue;    // skip parallel lines.
				}
				float ms;
				if (interY == lastY) {
					ms = 0;
				} else {
					ms = (interY - lastY) / (interX - lastX);
				}
				float mb = interY - ms * interX;
				crossX = ip.x;
				crossY = ms * crossX + mb;
			} else {
				if (interX == lastX) {
					crossX = lastX;
					crossY = s * crossX + b;
				} else {
					float ms;
					if (interY == lastY) {
						ms = 0;
					} else {
						ms = (interY - lastY) / (interX - lastX);
					}
					float mb = interY - ms * interX;

					if (ms != s) {
						// Solves s*x + b = ms*x + mb for the edge line. Example: segment (0,0) to
						// (10,10) against edge (0,5) to (10,5) gives crossX = 5, crossY = 5.
						crossX = (b - mb) / (ms - s);    // intersection
						crossY = s * crossX + b;
					} else {
						continue;        // parallel lines.
					}
				}
			}

			rect.set(ip.x, ip.y, op.x, op.y);
			// A crossing counts only if it lies within both the segment's and the edge's bounding
			// rectangles; the first edge that passes both ends the search.
			if (rect.contains(crossX, crossY) == false)  // if not between endpoints.
				continue;

			rect.set(lastX, lastY, interX, interY);
			if (rect.contains(crossX, crossY)) {
				ip.x = crossX;
				ip.y = crossY;
				break;
			}
		}

	}

	/**
	 * (Protected) Get an image for the specific type.
	 */
	protected Image getGIF(int specificType) {
		Image ret = null;
		Toolkit.getDefaultToolkit();
		App app = App.GetInstance();
		String GIFFileName = BTObjectTypes.getGIFFileName(specificType);
		if (GIFFileName != null) {
			ret = app.getImage("icons/" + GIFFileName);
		}
		if (ret == null) {
			System.out.println("Unable to load gif for : " + GIFFileName);
		}
		return ret;
	}

	/**
	 * Draw device GIF
	 *
	 * @param g          Graphics object
	 * @param transform  Coordinate transform
	 */
	protected void drawGIF(Graphics g, GraphTransform transform) {
		transform.scaleX(1);

		transform.transformX(boundRect.min.x);
		transform.transformY(boundRect.max.y);

		int w = m_nodeGIF.getWidth(this);
		int h = m_nodeGIF.getHeight(this);

		// get rectangle for gif
		int x1 = (int) transform.transformX(statusbox.min.x + BASIC_MARGIN);
		int y1 = (int) transform.transformY(statusbox.min.y + BASIC_MARGIN);
		int x2 = (int) transform.transformX(statusbox.max.x - BASIC_MARGIN);
		int y2 = (int) transform.transformY(statusbox.max.y - BASIC_MARGIN);

		// Scale GIF to the inner status area
		w = x2 - x1;
		h = y1 - y2;

		Image image;
		if (selected) {
			image = m_selNodeGIF;
		} else {
			image = m_nodeGIF;
		}

		if (m_bFirstDraw) {
			// The first draw also renders the selected image once
			g.drawImage(m_selNodeGIF, x1, y2, w, h, this);
			m_bFirstDraw = false;
		}
		g.drawImage(image, x1, y2, w, h, this);
	}

	/**
	 * Draw default inset
	 *
	 * @param g              Graphics object
	 * @param transform      Coordinate transform
	 * @param rect           Rectangular area in which to draw
	 */
	void drawInsetRect(Graphics g, GraphTransform transform, BoundRect rect, Color fillColor) {
		// Shift drawing origin to upper left
		int insetX1Pts = (int) transform.transformX(rect.min.x);
		int insetY1Pts = (int) transform.transformY(rect.min.y);
		int insetX2Pts = (int) transform.transformX(rect.max.x);
		int insetY2Pts = (int) transform.transformY(rect.max.y);
		int width = insetX2Pts - insetX1Pts;
		// y is flipped on screen, so insetY2Pts is the top row of the fill.
		int height = insetY1Pts - insetY2Pts;

		g.setColor(fillColor);
		g.fillRect(insetX1Pts, insetY2Pts, width, height);

		if (!selected) {
			Color highlight = new Color(255, 255, 255);
			// Draw dirty-light shadow
			g.setColor(LightColor);
			g.drawLine(insetX2Pts - 1,
					insetY2Pts,
					insetX2Pts - 1,
					insetY1Pts);
			g.drawLine(insetX2Pts,
					insetY1Pts - 1,
					insetX1Pts,
					insetY1Pts - 1);

			// Draw highlight
			g.setColor(highlight);
			g.drawLine(insetX2Pts, insetY2Pts, insetX2Pts, insetY1Pts);
			g.drawLine(insetX2Pts, insetY1Pts, insetX1Pts, insetY1Pts);

			// Draw shadow
			g.setColor(DarkColor);
			g.drawLine(insetX1Pts, insetY1Pts, insetX1Pts, insetY2Pts);
			g.drawLine(insetX1Pts, insetY2Pts, insetX2Pts, insetY2Pts);
		}
	}

	/**
	 * (protected) Calculate the bounding rectangle for the net object.
	 */
	protected void calcBoundRect() {
		if (m_nodeGIF != null) {
			BoundRect gifBox = this.getGIFBoundRect();

			boundRect.min.x = gifBox.min.x - BASIC_MARGIN;
			boundRect.min.y = gifBox.min.y - BASIC_MARGIN;
			boundRect.max.x = gifBox.max.x + BASIC_MARGIN;
			boundRect.max.y = gifBox.max.y + BASIC_MARGIN;
			// if it's too small to grow the black rectangle, then grow
			// the bounding box
			if (boundRect.width() < INNER_WIDTH) {
				// 100 => 1/2 of INNER_WIDTH
				float hwidth = (float) 100;
				float centerx = boundRect.min.x + boundRect.width() / 2;
				boundRect.min.x = centerx - hwidth;
				boundRect.max.x = centerx + hwidth;
			}
			statusbox = new BoundRect(boundRect);

			// expand the boundrect around the status box
			boundRect.min.x -= BASIC_MARGIN;
			boundRect.min.y -= BASIC_MARGIN;
			boundRect.max.x += BASIC_MARGIN;
			boundRect.max.y += BASIC_MARGIN;
			// adjust bounding rect for the shape
			switch (genericType) {
				case 1: // diamond
					boundRect.min.y -= 3 * BASIC_MARGIN;
					boundRect.max.y += 3 * BASIC_MARGIN;
					boundRect.min.x -= 3 * BASIC_MARGIN;
					boundRect.max.x += 3 * BASIC_MARGIN;
					break;
				case 2: // flattened rectangle with notch
				case 3: // octagon
					boundRect.min.y -= BASIC_MARGIN;
					boundRect.max.y += BASIC_MARGIN;
					boundRect.min.x -= BASIC_MARGIN;
					boundRect.max.x += BASIC_MARGIN;
					break;
				case 4: // perspRect
					boundRect.min.x -= BASIC_MARGIN;
					boundRect.max.x += BASIC_MARGIN;
					break;
			}

		}
	}

	/** Draw the device inset polygon */
	void drawInsetPoly(Graphics g, GraphTransform currtrans, BoundRect box, Color col) {
		Color shadow;
		Color highlightEdge;

		// Transform to screen
		currtrans.transform(fstatusPolyXPts, fstatusPolyYPts, polyXPts, polyYPts, npolyPts);

		g.setColor(col);
		g.fillPolygon(polyXPts, polyYPts, npolyPts);
		if (!selected) {
			highlightEdge = new Color(255, 255, 255);
			shadow = new Color(0, 0, 0);
			Color shadow2 = DarkColor;

			switch (genericType) {
				case 1:
					g.setColor(shadow);
					g.drawLine(polyXPts[2], polyYPts[2], polyXPts[3], polyYPts[3]);
					g.drawLine(polyXPts[3], polyYPts[3], polyXPts[0], polyYPts[0]);
					g.setColor(shadow2);
					g.drawLine(polyXPts[2], polyYPts[2] + 1, polyXPts[3] + 1, polyYPts[3]);
					g.drawLine(polyXPts[3] + 1, polyYPts[3], polyXPts[0], polyYPts[0] - 1);
					g.setColor(highlightEdge);
					g.drawLine(polyXPts[2], polyYPts[2], polyXPts[1], polyYPts[1]);
					g.drawLine(polyXPts[1], polyYPts[1], polyXPts[0], polyYPts[0]);
					g.setColor(LightColor);
					g.drawLine(polyXPts[2], polyYPts[2] + 1, polyXPts[1] - 1, polyYPts[1]);
					g.drawLine(polyXPts[1] - 1, polyYPts[1], polyXPts[0], polyYPts[0] - 1);
					break;
			} // switch
		}
	}

	public void postreceive() {
		super.postreceive();

		if (placed) {
			BoundRect prevBoundRect = new BoundRect(boundRect);
			calcBoundRect();
			// The shift needed to move the freshly computed geometry back onto the previous
			// bounds. The previous bounds are restored afterwards, so the node stays where it was.
			float deltaX = prevBoundRect.min.x - boundRect.min.x;
			float deltaY = prevBoundRect.min.y - boundRect.min.y;
			localtrans = new GraphTransform(1, 0, 0, 1, deltaX, deltaY);

			localtrans.transform(fpolyXPts, fpolyYPts, fpolyXPts, fpolyYPts, npolyPts);
			if (fstatusPolyXPts != null) {
				localtrans.transform(fstatusPolyXPts, fstatusPolyYPts, fstatusPolyXPts, fstatusPolyYPts, npolyPts);
			}
			localtrans.transform(statusbox, statusbox);
			boundRect = prevBoundRect;
		}

	}
}
