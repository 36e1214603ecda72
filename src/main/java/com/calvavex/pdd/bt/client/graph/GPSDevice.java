/*
 * Represents a network device as a drawable shape: a metafile icon sits inside a status box filled
 * with the status colour, surrounded by an outline polygon whose vertex layout is picked by the
 * generic type, with the name drawn above it. setSpecificType loads the icon, and setGenericType
 * then sizes the bounds through calcBoundRect and builds the model-space polygon, so the specific
 * type has to be set first. The float polygon, the status box and localtrans are moved together by
 * placeCenter, applyTransform and postreceive, while paint and draw project the polygon into the
 * int arrays on every call. Detail falls off with zoom: below a scale of 0.03 only a filled
 * polygon is drawn, above 0.06 the icon is added, and above 0.1 the label.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Concrete class GPSDevice draws each device's icon inside a status box,
 * surrounded by a polygon whose shape depends on the generic type, with the
 * name label above it.
 */

public class GPSDevice extends GDevice {

	public int specificType=0;
	public int genericType=0;
	public static final float BASIC_MARGIN = 25.0f; // applied twice
	public static final float INNER_WIDTH = 200.0f;
	public static final float EXTRA_MARGIN = 12.5f;

	/**
	 * Shared by every instance; setSpecificType asks it for the icon of a specific type.
	 */
	public static GMetaFileFactory mfFactory = new GMetaFileFactory("client/mfiles");
	GMetaFile metafile = null;
	/**
	 * Inner rectangle around the icon with one BASIC_MARGIN of padding and at least INNER_WIDTH
	 * wide; built by calcBoundRect and filled with the status colour in paint.
	 */
	BoundRect statusbox;

	/**
	 * Screen-space vertices, overwritten on every draw and paint; the float arrays below hold the
	 * model-space vertices, and npolyPts counts how many of each are in use.
	 */
	int [] polyXPts;
	int [] polyYPts;
	float [] fpolyXPts;
	float [] fpolyYPts;
	int npolyPts;

/**
 * Takes the highest status value among the interfaces in ifVec, starting from 0, so a device with
 * no interfaces derives 0; the result goes through setDerivedStatus and the current status value
 * is returned.
 */
public
	int deriveStatus() {
		int theStatus=0;
		for (int i=0;i<ifVec.size();i++) {
			GConnInterface tempif = (GConnInterface)(ifVec.elementAt(i));
			int tempifStat = tempif.getCurrentStatusValue();
			if (tempifStat > theStatus) theStatus = tempifStat;

		}
		setDerivedStatus(theStatus);
		return getCurrentStatusValue();
	}

public String
	getDescription() {
		String s = getName();
		s = s + ", " + ObjectTypes.getSpecificDescription(getSpecificType());
		s = s + " " + ObjectTypes.getGenericDescription(getType());
		return s;
	}

/**
 * Outline only, used by paint in XOR mode; the screen arrays are refreshed from the model vertices
 * before drawing.
 */
public void draw(Graphics g,GraphTransform trans) {
		if (! visible) return;
		trans.transform(fpolyXPts,fpolyYPts,polyXPts,polyYPts,npolyPts);
		g.drawPolygon(polyXPts,polyYPts,npolyPts);
	}



public
	GPSDevice() {}

/**
 * The specific type is copied before the generic type so the metafile is loaded when
 * setGenericType builds the polygon; both transforms are then set to match the source.
 */
public
	GPSDevice(GPSDevice o) {
		super(o);
		setSpecificType(o.specificType);
		setGenericType(o.genericType);
		localtrans.setToTransform(o.localtrans);
		drawtrans.setToTransform(o.drawtrans);
	}

public
	GPSDevice(String name_in) {
		name = name_in;
	}

public
	GPSDevice(String name_in, int type_in, int specificType_in) {
		name = name_in;
		setSpecificType(specificType_in);
		setGenericType(type_in);
	}

/**
 * Sets drawn before anything else, even when invisible; in XOR mode it only traces the outline in
 * the background colour and returns.
 */
public void
	paint(Graphics g,GraphTransform gtrans) {
		drawn = true;
		if (! visible) return;	
		if (paintMode == 2) { // XOR mode
			g.setXORMode(xorColor);
			g.setColor(getBackground());
			draw(g,gtrans);
			g.setPaintMode(); 
			return;
		} 
		// Links not yet drawn are painted first, so the device body is drawn over their ends.
		int nLinks = getNumLinks();
		GConnLink theLink;
		for (int i=0;i<nLinks;i++) {
			theLink = getLink(i);
			if ( ! theLink.getDrawn() ) theLink.paint(g,gtrans);
		}
		// drawtrans maps the icon's own coordinates to the screen: the view transform followed by
		// the device's accumulated localtrans.
		drawtrans.setToTransform(gtrans);
		drawtrans.concatenate(localtrans);
		gtrans.transform(fpolyXPts,fpolyYPts,polyXPts,polyYPts,npolyPts);

		float scalefac = gtrans.scaleX(1.0f);
		if ((scalefac < 0.03) || dimmed) { // too small or dimmed: only a filled polygon
			Color tempc;
			if (selected) tempc = SelectedFillColor;
			else if (dimmed) tempc = DimColor;
			else tempc = statusColor;
			g.setColor(tempc);
			g.fillPolygon(polyXPts,polyYPts,npolyPts);
			return;
		}
		// The selection highlight extends 50 units beyond the bounds on every side; its height is
		// yU - yL and fillRect starts at yL, the screen row of the larger model y.
		if (selected) {
			int xL,yU,xR,yL,W,H;
			xL =  (int)gtrans.transformX(boundRect.min.x - 50.0f);
			yU = (int)gtrans.transformY(boundRect.min.y - 50.0f);
			xR = (int)gtrans.transformX(boundRect.max.x + 50.0f);
			yL = (int)gtrans.transformY(boundRect.max.y + 50.0f);
			W = xR - xL + 1;
			H = yU - yL + 1;
			g.setColor(this.SelectedFillColor);
			g.fillRect(xL,yL,W,H);
		}


        Color tempfillc = FillColor;
        Color templitec = LightColor;
        Color tempdarkc = DarkColor;
        g.setColor(tempfillc);
        g.fillPolygon(polyXPts,polyYPts,npolyPts);
        g.setColor(tempdarkc);
        int i;
        // The first half of the edges is drawn dark and the rest light, giving a bevel; with 4
        // vertices, edges 0-1 and 1-2 are dark, while 2-3 and the closing 3-0 are light.
        for (i=0;i<npolyPts-1;i++) {
        	if (i == npolyPts/2) g.setColor(templitec);
        	g.drawLine(polyXPts[i],polyYPts[i],polyXPts[i+1],polyYPts[i+1]);
		}
        // After the loop, i equals npolyPts-1, so this joins the last vertex back to vertex 0.
        g.drawLine(polyXPts[i],polyYPts[i],polyXPts[0],polyYPts[0]);



		drawInsetRect(g,gtrans,statusbox,statusColor);
		if ((scalefac > 0.06) && ( metafile != null)) metafile.draw(g,drawtrans);
        if (scalefac > 0.1) {
			int x,y;
			// The name is centred horizontally on the bounds and placed from the point 10 units
			// past min.y, shifted by the font ascent.
			x = (int)gtrans.transformX(boundRect.min.x + boundRect.width() / 2.0f);
			y = (int)gtrans.transformY(boundRect.min.y - 10.0f);
			FontMetrics metrics = g.getFontMetrics();
			int strH = metrics.getAscent();
			int strL = metrics.stringWidth(name);
			g.setColor(java.awt.Color.black);
			g.drawString(name,x - strL/2,y + strH);
		}
	}

	// Moves the inside end point onto the polygon edge crossed by the line.
public void
	clipLine(Point2D p1,Point2D p2) {
		// Nothing to do unless exactly one end is inside; pIn is one of the caller's own points
		// and is the one moved.
		if (isIn(p1) && isIn(p2)) return;
		if ((!isIn(p1)) && (!isIn(p2))) return;
		Point2D pIn,pOut;
		if (isIn(p1)) {
			pIn = p1;
			pOut = p2;
		}
		else {
			pIn = p2;
			pOut = p1;
		}
		// The segment is written as y = m_line*x + c_line; for a vertical segment m_line is not
		// finite, and the first branch below is taken instead.
		float m_line = (pOut.y - pIn.y)/(pOut.x - pIn.x);
		float c_line = pOut.y - m_line*pOut.x;
		int i = 0;
		BoundRect tinybox = new BoundRect();
		// Walks each polygon edge, the last one wrapping back to vertex 0, and stops at the first
		// crossing that lies within both the segment's and the edge's boxes. Example: pIn (0,0),
		// pOut (10,10) and an edge from (5,-10) to (5,20) take the vertical-edge branch, giving xI
		// 5 and yI 5, so pIn becomes (5,5).
		while (i<npolyPts) {
			float x1_pI,y1_pI,x2_pI,y2_pI;
			x1_pI = fpolyXPts[i];
			y1_pI = fpolyYPts[i];
			i++;
			if (i == npolyPts) {
				x2_pI = fpolyXPts[0];
				y2_pI = fpolyYPts[0];
			}
			else {
				x2_pI = fpolyXPts[i];
				y2_pI = fpolyYPts[i];
			}
			float xI,yI;
			if (pOut.x == pIn.x) { // vertical line
				if (x2_pI - x1_pI == 0.0f) continue;
				float m_pI;
				if (y2_pI - y1_pI == 0.0f) m_pI = 0.0f;
				else m_pI = (y2_pI - y1_pI)/(x2_pI - x1_pI);
				float c_pI = y2_pI - m_pI*x2_pI;
				xI = pIn.x;
				yI = m_pI*xI + c_pI;
			}
			else if (x2_pI - x1_pI == 0.0f) { // polygon line vertical
				xI = x1_pI;
				yI = m_line*xI + c_line;
			}
			else {
				float m_pI;
				if (y2_pI - y1_pI == 0.0f) m_pI = 0.0f;
				else m_pI = (y2_pI - y1_pI)/(x2_pI - x1_pI);
				float c_pI = y2_pI - m_pI*x2_pI;
				if (m_pI == m_line) continue; // don't deal with parallel lines
				xI = (c_line - c_pI)/(m_pI - m_line);
				yI = m_line*xI + c_line;
			}
			tinybox.set(pIn.x,pIn.y,pOut.x,pOut.y);
			if (! tinybox.contains(xI,yI)) continue;
			tinybox.set(x1_pI,y1_pI,x2_pI,y2_pI);
			if (tinybox.contains(xI,yI)) {
				pIn.x = xI;
				pIn.y = yI;
				break;
			}
		}
	}

public String
	toString() {
		String s = "GPSDevice: " + name + " with " + getNumNodes() + " connections";
		return new String(s);
	}

/**
 * Measures how far super.placeCenter moved the centre of the bounds and shifts the polygon, the
 * status box and localtrans by the same amount, so they stay aligned with boundRect. Example: a
 * centre moved from (100,50) to (400,300) shifts every vertex by (300,250).
 */
public void
	placeCenter(float x_p,float y_p) {
		float xMid1 = boundRect.getCenterX();
		float yMid1 = boundRect.getCenterY();
		super.placeCenter(x_p,y_p);
		float xMid2 = boundRect.getCenterX();
		float yMid2 = boundRect.getCenterY();
		float xShift = xMid2 - xMid1;
		float yShift = yMid2 - yMid1;
		localtrans.translate(xShift,yShift);
		for (int i=0;i<npolyPts;i++) {
			fpolyXPts[i] += xShift;
			fpolyYPts[i] += yShift;
		}
		statusbox.min.x += xShift;
		statusbox.min.y += yShift;
		statusbox.max.x += xShift;
		statusbox.max.y += yShift;
	}

/**
 * Recomputes the bounds and the status box, then lays the polygon out on them: types 0 and 5 use
 * the bounds rectangle, 1 an octagon with cut corners, 2 ten points peaked at top and bottom
 * centre, 3 a hexagon peaked top and bottom, and 4 a hexagon peaked left and right. Without a
 * metafile it stops after calcBoundRect, which then does nothing.
 */
public void
	setGenericType(int type_in) {
		genericType = type_in;
		calcBoundRect();
		if (metafile == null) return;
		switch (genericType) {
			case 0:
			case 5:
				npolyPts=4;
				break;
			case 1:
				npolyPts=8;
				break;
			case 2:
				npolyPts=10;
				break;
			case 3:
			case 4:
				npolyPts=6;
				break;
		}
		// For a type outside the switch, npolyPts keeps its earlier value and the new arrays stay
		// all zero.
		polyXPts = new int[npolyPts];
		polyYPts = new int[npolyPts];
		fpolyXPts = new float[npolyPts];
		fpolyYPts = new float[npolyPts];
		BoundRect sbrect = new BoundRect(statusbox);
		switch (genericType) {
			case 0:
			case 5:
				fpolyXPts[0] = boundRect.min.x;
				fpolyYPts[0] = boundRect.min.y;
				fpolyXPts[1] = boundRect.max.x;
				fpolyYPts[1] = boundRect.min.y;
				fpolyXPts[2] = boundRect.max.x;
				fpolyYPts[2] = boundRect.max.y;
				fpolyXPts[3] = boundRect.min.x;
				fpolyYPts[3] = boundRect.max.y;
				break;
			case 1:
				// Octagon: the top and bottom edges span the status box width less EXTRA_MARGIN at
				// each end, the side edges span its height less the same, and the corners join
				// them diagonally.
				fpolyXPts[0] = sbrect.min.x + EXTRA_MARGIN;
				fpolyYPts[0] = boundRect.min.y;
				fpolyXPts[1] = sbrect.max.x - EXTRA_MARGIN;
				fpolyYPts[1] = boundRect.min.y;
				fpolyXPts[2] = boundRect.max.x;
				fpolyYPts[2] = sbrect.min.y + EXTRA_MARGIN;
				fpolyXPts[3] = boundRect.max.x;
				fpolyYPts[3] = sbrect.max.y - EXTRA_MARGIN;
				fpolyXPts[4] = sbrect.max.x - EXTRA_MARGIN;
				fpolyYPts[4] = boundRect.max.y;
				fpolyXPts[5] = sbrect.min.x + EXTRA_MARGIN;
				fpolyYPts[5] = boundRect.max.y;
				fpolyXPts[6] = boundRect.min.x;
				fpolyYPts[6] = sbrect.max.y - EXTRA_MARGIN;
				fpolyXPts[7] = boundRect.min.x;
				fpolyYPts[7] = sbrect.min.y + EXTRA_MARGIN;
				break;
			case 2:
				fpolyXPts[0] = sbrect.min.x;
				fpolyYPts[0] = sbrect.min.y - BASIC_MARGIN;
				fpolyXPts[1] = boundRect.min.x + boundRect.width()/2.0f;
				fpolyYPts[1] = boundRect.min.y;
				fpolyXPts[2] = sbrect.max.x;
				fpolyYPts[2] = sbrect.min.y - BASIC_MARGIN;
				fpolyXPts[3] = boundRect.max.x;
				fpolyYPts[3] = sbrect.min.y;
				fpolyXPts[4] = boundRect.max.x;
				fpolyYPts[4] = sbrect.max.y;
				fpolyXPts[5] = sbrect.max.x;
				fpolyYPts[5] = sbrect.max.y + BASIC_MARGIN;
				fpolyXPts[6] = boundRect.min.x + boundRect.width()/2.0f;
				fpolyYPts[6] = boundRect.max.y;
				fpolyXPts[7] = sbrect.min.x;
				fpolyYPts[7] = sbrect.max.y + BASIC_MARGIN;
				fpolyXPts[8] = boundRect.min.x;
				fpolyYPts[8] = sbrect.max.y;
				fpolyXPts[9] = boundRect.min.x;
				fpolyYPts[9] = sbrect.min.y;
				break;
			case 3:
				fpolyXPts[0] = boundRect.min.x;
				fpolyYPts[0] = sbrect.min.y;
				fpolyXPts[1] = boundRect.min.x + boundRect.width()/2.0f;
				fpolyYPts[1] = boundRect.min.y;
				fpolyXPts[2] = boundRect.max.x;
				fpolyYPts[2] = sbrect.min.y;
				fpolyXPts[3] = boundRect.max.x;
				fpolyYPts[3] = sbrect.max.y;
				fpolyXPts[4] = boundRect.min.x + boundRect.width()/2.0f;
				fpolyYPts[4] = boundRect.max.y;
				fpolyXPts[5] = boundRect.min.x;
				fpolyYPts[5] = sbrect.max.y;
				break;
			case 4:
				fpolyXPts[0] = sbrect.min.x;
				fpolyYPts[0] = boundRect.min.y;
				fpolyXPts[1] = sbrect.max.x;
				fpolyYPts[1] = boundRect.min.y;
				fpolyXPts[2] = boundRect.max.x;
				fpolyYPts[2] = boundRect.min.y + boundRect.height()/2.0f;
				fpolyXPts[3] = sbrect.max.x;
				fpolyYPts[3] = boundRect.max.y;
				fpolyXPts[4] = sbrect.min.x;
				fpolyYPts[4] = boundRect.max.y;
				fpolyXPts[5] = boundRect.min.x;
				fpolyYPts[5] = boundRect.min.y + boundRect.height()/2.0f;
				break;
		}
	}

/**
 * Clears with whatever colour the caller set on g: the bounds (50 units wider when selected,
 * matching the highlight in paint), then the label area, then each link. fillRect starts at y - h
 * + 1, which is the screen row of max.y.
 */
public void
	erase(Graphics g,GraphTransform gtrans) {
		if (! visible) return;
		int x,y,w,h;
		if (selected) {
			x = (int)gtrans.transformX(boundRect.min.x - 50.0f);
			y = (int)gtrans.transformY(boundRect.min.y - 50.0f);
			int xmax = (int)gtrans.transformX(boundRect.max.x + 50.0f);
			int ymax = (int)gtrans.transformY(boundRect.max.y + 50.0f);
			w = xmax - x + 1;
			h = y - ymax + 1;
		}
		else {
			x = (int)gtrans.transformX(boundRect.min.x);
			y = (int)gtrans.transformY(boundRect.min.y);
			int xmax = (int)gtrans.transformX(boundRect.max.x);
			int ymax = (int)gtrans.transformY(boundRect.max.y);
			w = xmax - x + 1;
			h = y - ymax + 1;
		}
		g.fillRect(x,y - h + 1,w,h);
        float scalefac = gtrans.scaleX(1.0f);
        if (scalefac > 0.1) {
			x = (int)gtrans.transformX(boundRect.min.x + boundRect.width() / 2.0f);
			y = (int)gtrans.transformY(boundRect.min.y - 10.0f);
			FontMetrics metrics = g.getFontMetrics();
			// Covers the full font height from y, the area where paint draws the label one ascent
			// below y.
			int strH = metrics.getHeight();
			int strL = metrics.stringWidth(name);
			g.fillRect(x - strL/2,y,strL,strH);
		}
		int nLinks = getNumLinks();
		GConnLink theLink;
		for (int i=0;i<nLinks;i++) {
			theLink = getLink(i);
			theLink.erase(g,gtrans);
		}
	}

public GNetObject
	copy() {
		return new GPSDevice(this);
	}

/**
 * Moves the model polygon and the status box in place by trans and adds trans to localtrans, so
 * the icon drawn through drawtrans follows them.
 */
public void
	applyTransform(GraphTransform trans) {
		super.applyTransform(trans);
		localtrans.concatenate(trans);
		trans.transform(fpolyXPts,fpolyYPts,fpolyXPts,fpolyYPts,npolyPts);
		trans.transform(statusbox,statusbox);
	}

/**
 * Falls back to metafile 0 when the type has none; if that also fails, metafile stays null, and
 * setGenericType and calcBoundRect then leave the bounds and the polygon unchanged.
 */
public void 
	setSpecificType(int type_in) {
		specificType = type_in;
		metafile = mfFactory.getMF(specificType);
		if (metafile == null) metafile = mfFactory.getMF(0);
		if (metafile != null) boundRect = getBoundRect();
	}

/**
 * Fills r with clr on screen and outlines it in two tones, dark on the min.x and max.y edges and
 * light on the other two; the fill starts at the transformed max.y, treated as the top row.
 */
void
	drawInsetRect(Graphics g, GraphTransform gtrans, BoundRect r, Color clr) {

		int intermin_x = (int)gtrans.transformX(r.min.x);
		int intermin_y = (int)gtrans.transformY(r.min.y);
		int intermax_x = (int)gtrans.transformX(r.max.x);
		int intermax_y = (int)gtrans.transformY(r.max.y);
		int wd = intermax_x - intermin_x;
		int ht = intermin_y - intermax_y;
		g.setColor(clr);
		g.fillRect(intermin_x,intermax_y,wd,ht);
        g.setColor(DarkColor);
        g.drawLine(intermin_x,intermin_y,intermin_x,intermax_y);
        g.drawLine(intermin_x,intermax_y,intermax_x,intermax_y);
		g.setColor(LightColor);
        g.drawLine(intermax_x,intermax_y,intermax_x,intermin_y);
        g.drawLine(intermax_x,intermin_y,intermin_x,intermin_y);
	}


	/**
	 * Pads the icon bounds by BASIC_MARGIN and widens them to INNER_WIDTH around the same centre
	 * if they are narrower, saves the result as statusbox, then pads by BASIC_MARGIN again plus an
	 * extra that depends on the type. Example: icon (0,0)-(100,60) pads to (-25,-25)-(125,85);
	 * width 150 widens to (-50,-25)-(150,85) for statusbox; padding gives (-75,-50)-(175,110);
	 * type 1 then gives (-87.5,-62.5)-(187.5,122.5).
	 */
	protected void
	calcBoundRect() {
		if (metafile == null) return;
		// statusbox is rebuilt here, so don't rely on it within this method.
		BoundRect r_mf = metafile.getBoundRect();
		boundRect.min.x = r_mf.min.x - BASIC_MARGIN;
		boundRect.min.y = r_mf.min.y - BASIC_MARGIN;
		boundRect.max.x = r_mf.max.x + BASIC_MARGIN;
		boundRect.max.y = r_mf.max.y + BASIC_MARGIN;
		if (boundRect.width() < INNER_WIDTH) {
			float center = boundRect.min.x + boundRect.width()/2.0f;
			float halfwidth = INNER_WIDTH/2.0f;
			boundRect.min.x = center - halfwidth;
			boundRect.max.x = center + halfwidth;
		}
		statusbox = new BoundRect(boundRect);
		boundRect.min.x -= BASIC_MARGIN;
		boundRect.min.y -= BASIC_MARGIN;
		boundRect.max.x += BASIC_MARGIN;
		boundRect.max.y += BASIC_MARGIN;
		// Extra room for the parts that stick out past the padded status box: the octagon's
		// corners, the top and bottom peaks of types 2 and 3, and the side points of type 4.
		switch (genericType) {
			case 1:
				boundRect.min.x -= EXTRA_MARGIN;
				boundRect.min.y -= EXTRA_MARGIN;
				boundRect.max.x += EXTRA_MARGIN;
				boundRect.max.y += EXTRA_MARGIN;
				break;
			case 2:
			case 3:
				boundRect.min.y -= BASIC_MARGIN;
				boundRect.max.y += BASIC_MARGIN;
				break;
			case 4:
				boundRect.min.x -= BASIC_MARGIN;
				boundRect.max.x += BASIC_MARGIN;
				break;
		}
	}

	/**
	 * Once placed, it rebuilds the polygon and the status box at the metafile's own position, then
	 * translates them by the gap between the old and new min corners, which restores the placed
	 * position and the old bounds; localtrans becomes just that translation. Example: old min
	 * (300,200) and rebuilt min (-87.5,-62.5) give dx 387.5 and dy 262.5.
	 */
	public void
	postreceive() {
		super.postreceive();
		if (placed) {
			BoundRect oldbox = new BoundRect(boundRect);
			setGenericType(genericType);
			float dx = (oldbox.min.x - boundRect.min.x);
			float dy = (oldbox.min.y - boundRect.min.y);
			localtrans = new GraphTransform(1.0f,0.0f,0.0f,1.0f,dx,dy);
			localtrans.transform(fpolyXPts,fpolyYPts,fpolyXPts,fpolyYPts,npolyPts);
			localtrans.transform(statusbox,statusbox);
			boundRect = oldbox;
		}
	}
}
