/*
 * Models one device node on a network map: it builds the node's outline from its icon bounds and
 * generic type, then draws, erases, moves and clips lines against it. Icons are loaded by specific
 * type or by an image file name. setGenericType (via calcBoundRect) builds boundRect, statusbox
 * and the float polygons in map coordinates. paint copies those polygons into the int cache in
 * screen coordinates before each shape is drawn. placeCenter, applyTransform and postreceive move
 * the polygons, statusbox and localtrans together, so these must stay in step whenever one
 * changes.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.App;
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

import javax.swing.GrayFilter;

public class GBTDevice extends GDevice implements ImageObserver {

	/**
	 * Map-unit margin used between the icon, the status box and the selection bounds.
	 */
	public static final float BASIC_MARGIN = 25f;
	/**
	 * Minimum width (200 map units) that calcBoundRect enforces on the status box.
	 */
	public static final float INNER_WIDTH = 8.0f * BASIC_MARGIN;
	public static final float EXTRA_MARGIN = BASIC_MARGIN / 2f;
	
	/**
	 * The icons are transient; readObject rebuilds all three after deserialization.
	 */
	transient Image m_nodeGIF = null;
	transient Image m_grayNodeGIF = null;
	transient Image m_selNodeGIF = null;
	
	/**
	 * Cleared by drawGIF after its first call; it comes back as true after deserialization.
	 */
	transient boolean m_bFirstDraw = true;
			      	
	// The float arrays are the real account of the polygon in map
	// coordinates - the "int" arrays are just a draw cache.

	BoundRect		statusbox;
	
	/**
	 * Both int arrays hold npolyPts screen points; several draw methods overwrite them in turn.
	 */
	int				polyXPts[], polyYPts[];  //cache
	/**
	 * Map-coordinate outline with npolyPts points, built by setGenericType.
	 */
	float			fpolyXPts[], fpolyYPts[];
	/**
	 * Inner status outline, built only for types 1, 3, 4 and 6; null until one of those is set.
	 */
	float			fstatusPolyXPts[]=null, fstatusPolyYPts[]=null;
			  				  
	/**
	 * Stays 0 until setGenericType runs with an icon loaded and a type from 0 to 6; any other type
	 * leaves it unchanged.
	 */
	int npolyPts;

	/**
	 * When set, it takes priority over the specific type for choosing the icon.
	 */
	String m_imageFileName=null;

	/**
	 * Builds "name, specific description generic description" from ObjectTypes.
	 */
	public String oldGetDescription() {
		String name = getName();
		String result = name + ", " + ObjectTypes.getSpecificDescription( getSpecificType() );
		result += (" " + ObjectTypes.getGenericDescription( getType() ) );
		return result;
	}
	
	/**
	 * Fills xs and ys with an octagon whose corners are cut at one fifth of the width and height.
	 * For a 0..100 box this gives x 20,80,100,100,80,20,0,0 and y 0,0,20,80,100,100,80,20, running
	 * along min.y first.
	 */
	private boolean createOctagon( BoundRect src, float[] xs, float[] ys ) {
		boolean bResult = true;
		
		// Returns false only when neither array has length 8.
		if ( xs.length != 8 && ys.length != 8 )
			return false;
			
		float w = src.width();
		float h = src.height();
		
		float xinc = w / 5.0f;
		float yinc = h / 5.0f;
				
		xs[0] = src.min.x + xinc;
		ys[0] = src.min.y;
		
		xs[1] = src.max.x - xinc;
		ys[1] = src.min.y;
		
		xs[2] = src.max.x;
		ys[2] = src.min.y  + yinc;
		 
		xs[3] = src.max.x;
		ys[3] =  src.max.y - yinc;
		
		xs[4] = src.max.x  - xinc;
		ys[4] = src.max.y;
		
		xs[5] = src.min.x + xinc;
		ys[5] = src.max.y;
		
		xs[6] = src.min.x;
		ys[6] = src.max.y - yinc;
		
		xs[7] = src.min.x;
		ys[7] = src.min.y  + yinc;
		
		return bResult;
	}
	
	/**
	 * Loads an image from the icons folder through the App singleton; returns null for a null
	 * name.
	 */
	protected Image loadGIF( String GIFRoot ) {

		Image result = null;
		
		Toolkit.getDefaultToolkit();
		App m_myApp = App.GetInstance();
		
		if ( GIFRoot != null ) { 
 			result = m_myApp.getImage("icons/" + GIFRoot);
		}
		return result;
		
	}
	
  /**
 *	Sets genericType and all draw params for the shape.
 *    @param  newGenericType   an int describing the type of node it will be
 */
public void setGenericType(int newGenericType) {

		genericType = newGenericType;

		// calcBoundRect must run first, because the cases below read the new boundRect and
		// statusbox.
		calcBoundRect();

	  // Without an icon, calcBoundRect leaves the bounds untouched, so no polygon is built either.
	  if (m_nodeGIF != null) {
	  	
			switch (genericType) {
				case 0:
				case 5:
					npolyPts = 4;
					break;
				case 1:
					npolyPts = 4;
					break;
				case 2:
					npolyPts = 10;
					break;
				case 3:
				case 4:
				case 6:
					npolyPts = 8;
					break;
				}

			polyXPts = new int[npolyPts];  //cache
			polyYPts = new int[npolyPts];  //cache
			fpolyXPts = new float[npolyPts];  //real
			fpolyYPts = new float[npolyPts];  //real
			
			// Copy of the status box; only the ten-point case reads it.
			BoundRect statusMargin = new BoundRect( statusbox );
			
			switch (genericType) {
				case 0:
				case 5:
					// Plain rectangle on boundRect, corners in order (min,min), (max,min),
					// (max,max), (min,max).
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
					// Diamond through the edge midpoints. With the 250-unit icon, boundRect is
					// -125..375, giving (125,-125), (375,125), (125,375), (-125,125).
					float width = boundRect.width();
					float height = boundRect.height();
					fpolyXPts[0] = boundRect.min.x + width / 2f;
					fpolyYPts[0] = boundRect.min.y;
					fpolyXPts[1] = boundRect.max.x;
					fpolyYPts[1] = boundRect.min.y + height / 2f;
					fpolyXPts[2] = boundRect.min.x + width / 2f;
					fpolyYPts[2] = boundRect.max.y;
					fpolyXPts[3] = boundRect.min.x;
					fpolyYPts[3] = boundRect.min.y + height / 2f;
					
					fstatusPolyXPts = new float[npolyPts];
					fstatusPolyYPts = new float[npolyPts];
					
					// The status diamond pulls each vertex 25 units toward the centre, for example
					// (125,-125) becomes (125,-100).
					fstatusPolyXPts[0] =  fpolyXPts[0];
					fstatusPolyYPts[0] =  fpolyYPts[0] + 25f;
					
					fstatusPolyXPts[1] =  fpolyXPts[1] - 25f;
					fstatusPolyYPts[1] =  fpolyYPts[1];
					
					fstatusPolyXPts[2] =  fpolyXPts[2];
					fstatusPolyYPts[2] =   fpolyYPts[2] - 25f;
					
					fstatusPolyXPts[3] =  fpolyXPts[3] + 25f;
					fstatusPolyYPts[3] =  fpolyYPts[3];
					break;
				case 2:
					// Ten points: pointed at top and bottom mid-edges, with flat sides. With
					// boundRect -75..325 and statusbox -25..275, the first three points are
					// (-25,-50), (125,-75), (275,-50).
					fpolyXPts[0] = statusMargin.min.x;
					fpolyYPts[0] = statusMargin.min.y - BASIC_MARGIN;
					fpolyXPts[1] = boundRect.min.x + boundRect.width() / 2f;
					fpolyYPts[1] = boundRect.min.y;
					fpolyXPts[2] = statusMargin.max.x;
					fpolyYPts[2] = statusMargin.min.y - BASIC_MARGIN;
					fpolyXPts[3] = boundRect.max.x;
					fpolyYPts[3] = statusMargin.min.y;
					fpolyXPts[4] = boundRect.max.x;
					fpolyYPts[4] = statusMargin.max.y;
					fpolyXPts[5] = statusMargin.max.x;
					fpolyYPts[5] = statusMargin.max.y + BASIC_MARGIN;
					fpolyXPts[6] = boundRect.min.x + boundRect.width() / 2f;
					fpolyYPts[6] = boundRect.max.y;
					fpolyXPts[7] = statusMargin.min.x;
					fpolyYPts[7] = statusMargin.max.y + BASIC_MARGIN;
					fpolyXPts[8] = boundRect.min.x;
					fpolyYPts[8] = statusMargin.max.y;
					fpolyXPts[9] = boundRect.min.x;
					fpolyYPts[9] = statusMargin.min.y;
					break;
				case 3:
				case 4:
				case 6:
					fstatusPolyXPts = new float[npolyPts];
					fstatusPolyYPts = new float[npolyPts];
					
					// Outer octagon on boundRect; the status octagon uses the same box shrunk by
					// 25 on every side.
					createOctagon( boundRect, fpolyXPts, fpolyYPts );
					
					BoundRect statusBox = new BoundRect( boundRect );
					statusBox.min.x += BASIC_MARGIN;
					statusBox.max.x -= BASIC_MARGIN;
					statusBox.max.y -= BASIC_MARGIN;
					statusBox.min.y += BASIC_MARGIN;
					
					createOctagon( statusBox, fstatusPolyXPts, fstatusPolyYPts );
					break;
				}			
		
		}
		
	}
	
	public void erase(Graphics g, GraphTransform tx) {

	  if (!visible)  
			return;

		int xCache = -1, yCache = -1, h = 0, w = 0;
		int yMin;
		
		// A selected node is cleared 50 extra map units on each side as well.
		if (selected) {
			xCache = (int)tx.transformX(boundRect.min.x - BASIC_MARGIN * 2f);
			yMin   = (int)tx.transformY(boundRect.min.y - BASIC_MARGIN * 2f);
			w 			 = (int)tx.transformX(boundRect.max.x  + BASIC_MARGIN * 2f) - xCache + 1;
			yCache = (int)tx.transformY(boundRect.max.y + BASIC_MARGIN * 2f);
			// The height is computed as yMin - yCache, so the code relies on the transform
			// flipping y, with map min.y landing lower on screen.
			h 			 = yMin - yCache + 1;
		} else {
			xCache = (int)tx.transformX(boundRect.min.x);
			yMin   = (int)tx.transformY(boundRect.min.y);
			w 			 = (int)tx.transformX(boundRect.max.x) - xCache + 1;
			yCache = (int)tx.transformY(boundRect.max.y);
			h 			 = yMin - yCache + 1;
		}

		// Fills with whatever colour the caller set on g.
		g.fillRect(xCache, yCache, w, h);

		eraseLabel(g, tx);

	  int i, n;
	                  //erase the Device's connections
	  n = getNumLinks();
	  // Each attached link is erased too, since its end meets the node.
	  for(i=0; i<n; i++)
			 getLink(i).erase(g, tx);

	}
	
	/**
	 * The icon occupies 0..250 by 0..250 in map units, whatever its pixel size.
	 */
	protected BoundRect getGIFBoundRect() {
		return new BoundRect( 0f, 0f, MAP_GIF_WIDTH, MAP_GIF_HEIGHT );
	}
	
	/**
	 * Images are transient, so they are rebuilt after default reading, from the image file name
	 * when one is set and otherwise from the specific type.
	 * m_bFirstDraw comes back false, as Java sets transient fields to their defaults here.
	 */
	private synchronized void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		
		if ( m_imageFileName != null )
			initNodeGIF( m_imageFileName );
		else
			initNodeGIF( specificType );
	}
	
/**
 * Returning true tells AWT the observer still wants updates for img; nothing else is done with the
 * callback.
 */
public boolean imageUpdate(Image img, int infoflags, int x, int y, 
                               int width, int height) {
	return true;
	}
	
/**
 * Draws the full node: fill, bevel, status inset, then the icon.
 */
protected void standardNodeDraw
(
Graphics g, 
GraphTransform tx,
float scale
)
{
				
		g.setColor( selected ? SelectedFillColor : FillColor );
							
		// Uses the screen cache that paint just filled; drawInset below overwrites that cache, so
		// it has to come after this fill and after drawHighlight.
		g.fillPolygon(polyXPts, polyYPts, npolyPts);		
							
		if ( !selected) 
			drawHighlight( g, tx );
			
			  //draw the center inset
		drawInset( g, tx, dimmed ? DimColor : statusColor );

		if (scale > 0.060 ) {
			if (m_nodeGIF != null) {
				drawGIF(g, tx);
			} 
		} 
	}  
	
	/**
	 * Moves the node by tx. The float polygons and statusbox are transformed in place, and tx is
	 * also folded into localtrans.
	 */
	public void applyTransform( GraphTransform tx ) {
		super.applyTransform(tx);
		
		localtrans.concatenate(tx);
		tx.transform( fpolyXPts, fpolyYPts, fpolyXPts, fpolyYPts, npolyPts );
	
		if ( fstatusPolyXPts != null ) 
			tx.transform( fstatusPolyXPts, fstatusPolyYPts, fstatusPolyXPts, fstatusPolyYPts, npolyPts );	
		// statusbox is transformed into itself.
		tx.transform(statusbox, statusbox);
	}
	
	/**
	 * An explicit image file name keeps its icon; only without one is the icon reloaded by type.
	 */
	public void setSpecificType( int newSpecificType ) {
		specificType = newSpecificType;
		
		if ( m_imageFileName == null ) {
			initNodeGIF( newSpecificType );
			
			if ( m_nodeGIF != null )
				boundRect = getBoundRect();
		}
	}
	
	public GBTDevice() {
		
	}
	
	public GBTDevice( GBTDevice copyMe ) {
		super( copyMe );
		// The specific type is set before the generic type so that the icon exists; otherwise
		// setGenericType would build no polygons.
		setSpecificType( copyMe.specificType );
		setGenericType( copyMe.genericType );
		
		this.localtrans.setToTransform( copyMe.localtrans );
		this.drawtrans.setToTransform( copyMe.drawtrans );
	
	}
	
  public GBTDevice(String aName) {
	this.name = aName;
	}

	/**
	 * Same order as the copy constructor: icon first, then shape.
	 */
	public GBTDevice( String name, int generic, int specific ) {
		super();
		
		this.name = name;
		
		setSpecificType( specific );
		setGenericType( generic );
	}
	
	/**
	 * Shares the source's icon objects, then applies the image file name and types. The transforms
	 * are copied last, after the polygons have been rebuilt.
	 */
	public GBTDevice( GBTDevice copyMe, boolean copyGIFs ) {
		super(copyMe);
		
		this.m_nodeGIF = copyMe.m_nodeGIF;
		this.m_grayNodeGIF = copyMe.m_grayNodeGIF;
	
		setImageFileName( copyMe.m_imageFileName );	
	
		setSpecificType( copyMe.specificType );
		setGenericType( copyMe.genericType );
		
		this.localtrans.setToTransform( copyMe.localtrans );
		this.drawtrans.setToTransform( copyMe.drawtrans );
	}
		  //given world coordinates drawing transform g
  public void paint(Graphics g, GraphTransform tx) {

	// Marked drawn even when invisible.
	drawn = true;
	if (!visible) 
	  return;
	  
	// XOR mode draws only the outline, for rubber-banding, then restores paint mode.
	if (paintMode == XORMode) {
			g.setXORMode(xorColor);
			g.setColor(getBackground());
			draw(g, tx);
			g.setPaintMode();
			return;
			}
			
			int i, n;
	    //paint Links first

			n = getNumLinks();
			// Links are painted first, so the node covers their ends; links already drawn are
			// skipped.
			for(i=0; i<n; i++) {
        GConnLink thisLink;
        thisLink = getLink(i);
		    if (!thisLink.getDrawn())
				  thisLink.paint(g, tx);
			}

		// drawtrans becomes tx followed by localtrans.
		drawtrans.setToTransform( tx );
		drawtrans.concatenate( localtrans );
		
			  //scale drawing coords to screen coordinates
		tx.transform(fpolyXPts, fpolyYPts, polyXPts, polyYPts, npolyPts);
		// Screen length of one map unit; it picks the detail level below.
		float scale = tx.scaleX(1.0f);
	    
		// At exactly 0.060, lowZoomNodeDraw runs and its outline test (scale < 0.060) fails, so
		// only the fill is drawn.
		if ( scale > 0.060 ) {
			standardNodeDraw(g, tx, scale);
		}
		else {
			lowZoomNodeDraw( g, tx, scale );
		}
			
		drawLabel( g, tx, scale, LABELPOS_NODEBOTTOM );
	}
	
	/**
	 * Outline only, in the caller's current colour and mode.
	 */
	public void draw( Graphics g, GraphTransform tx ) {
		if (!visible)  // not visible
			return;
				
			 //scale drawing coords to screen coordinates
		tx.transform(fpolyXPts, fpolyYPts, polyXPts, polyYPts, npolyPts);
    g.drawPolygon( polyXPts, polyYPts, npolyPts);
	}	

	 //clip mappoint p1,p2 to our shape assuming other is outside (convex)
  public void clipLine(Point2D p1, Point2D p2) {

	// Acts only when exactly one endpoint is inside; otherwise both points are left unchanged.
	if (isIn(p1) && isIn(p2))  
			return; 

	if (!isIn(p1) && !isIn(p2))  
			return; 

	Point2D ip, op;
	// ip aliases the caller's point, so the caller's object is moved.
	if (isIn(p1)) {
	  ip = p1;  op = p2;  }
	else {
		ip = p2;  op = p1;  }

	float slope, intercept;
	// For a vertical line this float division gives an infinite or NaN value without throwing, and
	// the vertical branch below never reads it.
	slope = (op.y - ip.y) / (op.x - ip.x);  //the slope
	intercept = op.y - slope*op.x;

  int side;
  BoundRect box = new BoundRect();
	// Tests each polygon edge, wrapping from the last point back to point 0.
	for (side=0; side<npolyPts; side++) {
			float x1, y1, x2, y2;
			x1 = fpolyXPts[side];  y1 = fpolyYPts[side];
			if (side+1 == npolyPts) {
				x2 = fpolyXPts[0]; y2 = fpolyYPts[0];
				}
			else {
				x2 = fpolyXPts[side+1];  y2 = fpolyYPts[side+1];
				}
			float b,t,x=0,y=0;
			// For a vertical line, the crossing lies at x = ip.x on the side's line.
			if (op.x == ip.x) {   //vertical line
				if (x2 == x1)  //vertical map side, no clip
					continue; 
				b = (y2 == y1) ? 0 : (y2-y1)/(x2-x1);  //side slope
				t = y2 - b*x2;		//side yintercept
				x = ip.x;
        y = b*x + t;
				}
			else {  //sloped
				// For a vertical side, the crossing lies at x = x1 on the line's own equation.
				if (x2 == x1) { //a vertical side
					x = x1;
          y = slope*x + intercept;  //along side
					}
				else {
					b = (y2 == y1) ? 0 : (y2-y1)/(x2-x1);  //side slope
					t = y2 - b*x2;						//side yintercept
				  // Parallel lines have no single crossing.
				  if (slope == b)
            continue;
			  	x = (intercept - t) / (b - slope);
				  y = slope*x + intercept;  //along side
					}
				}
      // The crossing must lie within both the segment's box and the side's box. Example: a 0..100
      // square with ip (50,50) and op (150,50) skips the parallel bottom edge, and its right edge
      // gives (100,50).
      box.set(ip.x, ip.y, op.x, op.y);
			if (!box.contains(x, y))  
				  continue;
			box.set(x1, y1, x2, y2);
			if (box.contains(x, y)) {
				// Only the first matching edge is used; if none matches, ip stays put.
				ip.x = x;  ip.y = y;
				return;
				}
			}

	}
	
  	/**
  	 * After super moves boundRect, the centre shift is applied to localtrans, both polygons and
  	 * statusbox, so they stay in step with the bounds.
  	 */
  	public void placeCenter( float x, float y ) {
		float	oldCX = this.boundRect.getCenterX();
		float	oldCY = this.boundRect.getCenterY();
		
		super.placeCenter(x, y);
		
		float newCX = this.boundRect.getCenterX();
		float newCY = this.boundRect.getCenterY();
		
		float deltaX = newCX - oldCX;
		float deltaY = newCY - oldCY;
		
		localtrans.translate( deltaX, deltaY );
		

		for(int i=0; i < npolyPts; i++ ) {
			fpolyXPts[i] += deltaX;
			fpolyYPts[i] += deltaY;
			
			if ( fstatusPolyXPts != null ) {
				fstatusPolyXPts[i] += deltaX;
				fstatusPolyYPts[i] += deltaY;
			}
		}
		
		statusbox.min.x += deltaX;
		statusbox.min.y += deltaY;
		statusbox.max.x += deltaX;
		statusbox.max.y += deltaY;
	}
  
  /**
   * The count reported comes from getNumNodes.
   */
  public String toString() {
		String s;
		
		s = new String("GDevice: "+name+" with "+getNumNodes()+" connections");
		return s;
	}
	
	public static float getScaleFactor( GraphTransform tx ) {
		
		// Ratio of the icon's on-screen width to its 32-pixel size, as a percentage; if tx.scaleX
		// maps 250 map units to 32, the result is 100.
		return tx.scaleX( MAP_GIF_WIDTH ) / REAL_GIF_WIDTH * 100f;
	}
		
	/**
	 * Stores the name first, so later readObject and setSpecificType calls prefer it.
	 */
	public void setImageFileName( String fileName ) {
		m_imageFileName = fileName;
		initNodeGIF(fileName);
		
		if (m_nodeGIF != null )
			boundRect = getBoundRect();
	}
	
	/**
	 * Bevel lines for rectangle and diamond nodes; other types get none. Given the y flip, indices
	 * 0..3 of the rectangle are bottom-left, bottom-right, top-right and top-left on screen, so
	 * the white lines run along the top and left edges.
	 */
	void drawHighlight( Graphics g, GraphTransform tx ) {

		Color whiteColor = m_stockWhiteColor;
		Color blackColor = m_stockBlackColor;
		Color darkColor = DarkColor;

		switch ( this.genericType ) {
			case 0:
			case 5:
				g.setColor( whiteColor );
				g.drawLine(polyXPts[3] + 1, polyYPts[3] + 1, polyXPts[0] + 1, polyYPts[0] -2);
				g.drawLine(polyXPts[3] + 1, polyYPts[3] + 1, polyXPts[2] -2, polyYPts[2] + 1);

				g.setColor( blackColor );
				g.drawLine( polyXPts[2], polyYPts[2], polyXPts[1], polyYPts[1]);
				g.drawLine( polyXPts[1], polyYPts[1], polyXPts[0], polyYPts[0]);
				
				g.setColor( DarkColor );
				g.drawLine( polyXPts[2]-1, polyYPts[2] + 1, polyXPts[1]-1, polyYPts[1]-1);
				g.drawLine( polyXPts[1]-1, polyYPts[1]-1, polyXPts[0]+1, polyYPts[0]-1);

				break;
				
			case 1:
				g.setColor( whiteColor );
				g.drawLine( polyXPts[2], polyYPts[2] + 1, polyXPts[3] + 1, polyYPts[3] );
		    g.drawLine( polyXPts[3] + 1, polyYPts[3], polyXPts[0], polyYPts[0] -1 );
	
				g.setColor( blackColor );
				g.drawLine( polyXPts[2], polyYPts[2], polyXPts[1], polyYPts[1]);
				g.drawLine( polyXPts[1], polyYPts[1], polyXPts[0], polyYPts[0]);
			
				g.setColor( darkColor );
				g.drawLine( polyXPts[2], polyYPts[2] + 1, polyXPts[1] -1, polyYPts[1]);
		    g.drawLine( polyXPts[1] -1, polyYPts[1], polyXPts[0], polyYPts[0] -1 );
		    
			 	break;
			default:
		}
			
	}
	
	/**
	 * Types 0, 2 and 5 use a rectangular inset on statusbox; every other type uses the status
	 * polygon.
	 */
	void drawInset( Graphics g, GraphTransform tx, Color statusColor ) {
		switch ( this.genericType ) {
		case 0:
		case 2:
		case 5:
			drawInsetRect( g, tx, statusbox, statusColor );
			break;
		default:
			drawInsetPoly( g, tx, statusbox, statusColor );
		}			
		
	}
	
	/**
	 * Loads by file name from icons and falls back to the type 0 icon. The gray copy is built with
	 * Swing's GrayFilter, and the selected copy is a blue-masked version.
	 */
	protected void oldinitNodeGIF(  String nodeGIFname ) {
			
		m_nodeGIF = loadGIF( nodeGIFname );
		
		if ( m_nodeGIF == null ) 		
			m_nodeGIF = getGIF( 0 );
			
		m_grayNodeGIF = GrayFilter.createDisabledImage( m_nodeGIF );
			
		m_selNodeGIF = ColorMaskFilter.createMaskedImage(m_nodeGIF, Color.blue );
		
	}
	
	/**
	 * Draws segs consecutive edges from srcOffset, wrapping index 8 to 0. Offset 4 with 4 segs
	 * draws 4-5, 5-6, 6-7 and 7-0. The arrays need at least 8 points.
	 */
	private void shadeOctagon( Graphics g, int srcOffset, int segs, int[] srcX, int[] srcY, Color color ) {
		
		int srcIndex = srcOffset;
		int destIndex;
			
		g.setColor( color );
		for ( int j = 0; j < segs; j++, srcIndex++ ) {
			destIndex = srcIndex + 1 < 8 ? srcIndex + 1 : 0;							
			g.drawLine( srcX[ srcIndex ], srcY[ srcIndex ],
									srcX[ destIndex ], srcY[ destIndex ] );
		}
	}

	/**
	 * Shifts each vertex one pixel: y for indices 0, 1, 4 and 5, x for 2, 3, 6 and 7, with signs
	 * opposite to createInnerShadingOctagon.
	 */
	private void createOuterShadingOctagon( int[] srcXs, int[] srcYs,
																	int[] destXs, int[] destYs ) {
		
		// outer upper left shading
		destXs[0] = srcXs[0];		
		destYs[0] = srcYs[0] - 1;
		
		destXs[1] = srcXs[1];
		destYs[1] = srcYs[1] - 1;
		
		destXs[2] = srcXs[2] - 1;
		destYs[2] = srcYs[2];
		
		destXs[3] = srcXs[3] - 1;
		destYs[3] = srcYs[3];
		
		// outer lower right shading		
		destXs[4] = srcXs[4];
		destYs[4] = srcYs[4] + 1;
		
		destXs[5] = srcXs[5];
		destYs[5] = srcYs[5] + 1;
		
		destXs[6] = srcXs[6] + 1;
		destYs[6] = srcYs[6];
		
		destXs[7] = srcXs[7] + 1;
		destYs[7] = srcYs[7];
		
		
	}
	
	/**
	 * Shifts each vertex one pixel, with signs opposite to createOuterShadingOctagon.
	 */
	private void createInnerShadingOctagon( int[] srcXs, int[] srcYs,
																	int[] destXs, int[] destYs ) {

		// inner upper left 
		destXs[0] = srcXs[0];		
		destYs[0] = srcYs[0] + 1;
		
		destXs[1] = srcXs[1];
		destYs[1] = srcYs[1] + 1;
		
		destXs[2] = srcXs[2] + 1;
		destYs[2] = srcYs[2];
		
		destXs[3] = srcXs[3] + 1;
		destYs[3] = srcYs[3];
		
		// inner lower right		
		destXs[4] = srcXs[4];
		destYs[4] = srcYs[4] - 1;
		
		destXs[5] = srcXs[5];
		destYs[5] = srcYs[5] - 1;
		
		destXs[6] = srcXs[6] - 1;
		destYs[6] = srcYs[6];
		
		destXs[7] = srcXs[7] - 1;
		destYs[7] = srcYs[7];
	}
	public int deriveStatus() {

		// Starts at 0, so with no interfaces, or only negative values, the derived status is 0.
		int nStatus = 0;
		
		// take the highest status of the interfaces
		for(int i=0; i<ifVec.size(); i++) {
			GConnInterface thisIf = (GConnInterface) ifVec.elementAt(i);
			int i_Status = thisIf.getCurrentStatusValue();
			if ( i_Status > nStatus ) 
				nStatus = i_Status;
			}
				
		setDerivedStatus( nStatus	);
		
		// Returns the value read back through getCurrentStatusValue rather than nStatus.
		return getCurrentStatusValue();
	}

	/**
	 * Generic type description, a space, then the name.
	 */
	public String getDescription() {
		String result = ObjectTypes.getGenericDescription( this.getType() ) + " ";
		result += this.getName();

		return result;
	}
	
	/**
	 * Used at low zoom: the whole shape is filled with the status colour, since no inset or icon
	 * is drawn.
	 */
	protected void lowZoomNodeDraw( Graphics g, GraphTransform tx, float scale ) {

			Color darkColor = DarkColor;
			
			// Selection beats dimming, which beats the status colour.
			g.setColor( selected ? SelectedFillColor : dimmed ? DimColor : statusColor );
				
			g.fillPolygon( polyXPts, polyYPts, npolyPts );
		
		if ( !selected) {
			Color colorLine2L = darkColor, colorLine2D = Color.black;
				if (dimmed) {
					colorLine2L = LightColor;
					colorLine2D = DarkColor;
				}

		
			// Outline only below 0.060; paint sends exactly 0.060 here too.
			if ( scale < 0.060 ) {
			
				int i=0;
				
					g.setColor( colorLine2D );
			
					for (i=0; i < npolyPts-1; i++) 
						{ 
						// Edges from index npolyPts/2 onward switch to the light colour. For an
						// octagon, edges 0-1 to 3-4 are dark and 4-5 to 7-0 are light.
						if ( (i == npolyPts / 2 )  ) {
							g.setColor(colorLine2L); 
						}
									
					g.drawLine( polyXPts[i], polyYPts[i], polyXPts[i+1], polyYPts[i+1] );
	
					}
				
					// Closes the outline from the last point back to point 0.
					g.drawLine( polyXPts[i], polyYPts[i], polyXPts[0], polyYPts[0] );
	
			}
			
		}
	}
	
	/**
	 * Falls back to the type 0 icon when the type has none, then derives the gray and blue-masked
	 * copies.
	 */
	protected void initNodeGIF( int specific ) {
		
		m_nodeGIF = getGIF( specific );
		
		if ( m_nodeGIF == null )
			m_nodeGIF = getGIF( 0 );
			
		m_grayNodeGIF = GrayFilter.createDisabledImage( m_nodeGIF );
		
		m_selNodeGIF = ColorMaskFilter.createMaskedImage( m_nodeGIF, Color.blue );
	}
	
	/**
	 * Copies through the copy constructor, which reloads the icon by type.
	 */
	public GNetObject copy() {
		return new GBTDevice( this );
	}
	
	/**
	 * The type 0 fallback covers only the standard image. The gray and selected images still come
	 * from the factory by the same name.
	 */
	protected void initNodeGIF( String fileName ) {
		
		m_nodeGIF = m_gifFactory.getStandardImage( fileName );
		
		if ( m_nodeGIF == null )
			m_nodeGIF = getGIF( 0 );
			
		m_grayNodeGIF = m_gifFactory.getGrayedImage( fileName );
		m_selNodeGIF = m_gifFactory.getSelectedImage( fileName );
	}
	
	/**
	 * Maps the type to a file name through BTObjectTypes and loads it from icons. When it fails,
	 * it prints a message and returns null.
	 */
	protected Image getGIF( int specific ) {
		
		Image result = null;
		
		Toolkit.getDefaultToolkit();
		App m_myApp = App.GetInstance();
		
		String gifFileName = BTObjectTypes.getGIFFileName( specific );
		
		if ( gifFileName != null ) {
			result = m_myApp.getImage( "icons/" + gifFileName );
		}
		
		if ( result == null )
			System.out.println( "Unable to load gif for : " + gifFileName );
			
		return result;
	}
	
	protected void drawGIF( Graphics g, GraphTransform tx ) {
		
		tx.scaleX( 1.0f );
		tx.transformX( boundRect.min.x );
		tx.transformY( boundRect.max.y );
		this.m_nodeGIF.getWidth( this );
		this.m_nodeGIF.getHeight( this );
		
		// The icon goes in statusbox inset by 25 on each side. With statusbox -25..275, that is
		// 0..250, the icon's own map bounds.
		int left = (int) tx.transformX( statusbox.min.x + BASIC_MARGIN );
		int bottom = (int) tx.transformY( statusbox.min.y + BASIC_MARGIN );
		int right = (int) tx.transformX( statusbox.max.x - BASIC_MARGIN );
		int top = (int) tx.transformY( statusbox.max.y - BASIC_MARGIN );
		int width = right - left;
		int height = bottom - top;
		
		// Dimmed takes priority over selected.
		Image image = this.m_nodeGIF;
		if ( dimmed )
			image = m_grayNodeGIF;
		else if ( selected )
			image = m_selNodeGIF;
			
		// on the first draw also draw the gray and selected images
		if ( m_bFirstDraw ) {
			// On the first call the gray and selected images are also passed to drawImage at the
			// same spot; the chosen image is then drawn over them.
			g.drawImage( m_grayNodeGIF, left, top, width, height, this );
			g.drawImage( m_selNodeGIF, left, top, width, height, this );
			m_bFirstDraw = false;
		}
		
		g.drawImage( image, left, top, width, height, this );
	}
	
	/**
	 * Fills barBox with the status colour, then adds a bevel unless the node is selected.
	 */
	void drawInsetRect( Graphics g, GraphTransform tx, BoundRect barBox, Color statusColor ) {
		
		// As in erase, bottom comes from min.y and top from max.y.
		int left = (int) tx.transformX( barBox.min.x );
		int bottom = (int) tx.transformY( barBox.min.y );
		int right = (int) tx.transformX( barBox.max.x );
		int top = (int) tx.transformY( barBox.max.y );
		int width = right - left;
		int height = bottom - top;
		
		g.setColor( statusColor );
		g.fillRect( left, top, width, height );
		
		// Light and white along the right and bottom edges, dark along the left and top.
		if ( !selected ) {
			Color whiteColor = m_stockWhiteColor;
			
			g.setColor( LightColor );
			g.drawLine( right - 1, top, right - 1, bottom );
			g.drawLine( right, bottom - 1, left, bottom - 1 );
			
			g.setColor( whiteColor );
			g.drawLine( right, top, right, bottom );
			g.drawLine( right, bottom, left, bottom );
			
			g.setColor( DarkColor );
			g.drawLine( left, bottom, left, top );
			g.drawLine( left, top, right, top );
		}
	}
	
	/**
	 * Factory shared by all instances.
	 */
	public static GGIFFileFactory getGifFactory() {
		return m_gifFactory;
	}
	
	/**
	 * Maps the status polygon into the shared cache, so the outer outline is lost until it is
	 * transformed again.
	 */
	void drawInsetPoly( Graphics g, GraphTransform tx, BoundRect barBoxPoly, Color statusColor ) {
		//center inset in the status color
		tx.transform( fstatusPolyXPts, fstatusPolyYPts, polyXPts, polyYPts, npolyPts );
		
		g.setColor( statusColor );
		g.fillPolygon( polyXPts, polyYPts, npolyPts);

		// Selected nodes get the flat inset only.
		if ( selected ) 
			return;
							
		Color whiteColor = m_stockWhiteColor;
		Color blackColor = m_stockBlackColor;
		Color darkColor = DarkColor;
		
		switch ( this.genericType ) {
			case 3:
			case 4:
			case 6:
				int[] xInnerPoints = new int[8],  yInnerPoints = new int[8],
				      xOuterPoints = new int[8],  yOuterPoints = new int[8];
				// Octagon bevel: edges 4..7 of the inner outline are black, and a one-pixel inner
				// ring is white on edges 0..3 and dark on 4..7.
				shadeOctagon( g, 4, 4, polyXPts, polyYPts, Color.black );
				createInnerShadingOctagon( polyXPts, polyYPts, xInnerPoints, yInnerPoints );
				
				shadeOctagon( g, 0, 4, xInnerPoints, yInnerPoints, Color.white );
				shadeOctagon( g, 4, 4, xInnerPoints, yInnerPoints, darkColor );
				
				// Restores the outer outline in the cache so the outer ring can be shaded.
				tx.transform( fpolyXPts, fpolyYPts, polyXPts, polyYPts, npolyPts );
				shadeOctagon( g, 0, 4, polyXPts, polyYPts, Color.black );
				createOuterShadingOctagon( polyXPts, polyYPts, xOuterPoints, yOuterPoints );			
				shadeOctagon( g, 0, 4, xOuterPoints, yOuterPoints, darkColor );
				shadeOctagon( g, 4, 4, xOuterPoints, yOuterPoints, Color.white );
				
				break;
			// Diamond inset bevel, the reverse of drawHighlight's: black and dark lower edges,
			// white and light upper edges.
			case 1:
				g.setColor( blackColor );
				g.drawLine( polyXPts[2], polyYPts[2], polyXPts[3], polyYPts[3]);
				g.drawLine( polyXPts[3], polyYPts[3], polyXPts[0], polyYPts[0]);
				
				g.setColor( darkColor );
				g.drawLine( polyXPts[2], polyYPts[2] + 1, polyXPts[3] + 1, polyYPts[3] );
		    g.drawLine( polyXPts[3] + 1, polyYPts[3], polyXPts[0], polyYPts[0] -1 );
				
				g.setColor( whiteColor );
				g.drawLine( polyXPts[2], polyYPts[2], polyXPts[1], polyYPts[1]);
				g.drawLine( polyXPts[1], polyYPts[1], polyXPts[0], polyYPts[0]);
			
				g.setColor( LightColor );
				g.drawLine( polyXPts[2], polyYPts[2] + 1, polyXPts[1] -1, polyYPts[1] );
		    g.drawLine( polyXPts[1] -1, polyYPts[1], polyXPts[0], polyYPts[0] -1 );				
				break;
		}		
	}

protected void drawLabel
(
Graphics 	g, 
GraphTransform tx, 
float scale,
int labelPos
) 
{

		boolean bShow = true;

		// End station labels are hidden below 0.07 and m_labelRect is cleared.
		if (getGenericType() == BTObjectTypes.END_STATION
			&& scale < LARGELABEL_ENDSTATION_THRESHOLD) {
			bShow = false;
			m_labelRect = null;
		}
		
		if ( bShow )
			super.drawLabel( g, tx, scale, labelPos );
	}
	
	public void postreceive() {
		super.postreceive();
		
		// Only placed nodes are re-anchored.
		if (placed) {
			// Keeps the current extent while calcBoundRect recomputes the bounds from the icon.
			BoundRect saveExtent = new BoundRect(boundRect);
			calcBoundRect();
			float xOffset = saveExtent.min.x - this.boundRect.min.x;
			float yOffset = saveExtent.min.y - this.boundRect.min.y;
			// Offset from the fresh bounds to the saved ones. For example, saved min (1000,500)
			// and fresh (-50,-50) give (1050,550). localtrans is replaced by this translation
			// alone.
			localtrans = new GraphTransform(1f, 0f, 0f, 1f, xOffset, yOffset);
			localtrans.transform(fpolyXPts, fpolyYPts, fpolyXPts, fpolyYPts, npolyPts);
			if (fstatusPolyXPts != null) {
				localtrans.transform(fstatusPolyXPts, fstatusPolyYPts, fstatusPolyXPts, fstatusPolyYPts, npolyPts);
			}
			localtrans.transform(statusbox, statusbox);
			// The saved extent is restored after the geometry has been moved.
			boundRect = saveExtent;			
		}
	}
	
/**
 * Needs an icon, otherwise nothing changes. The layers are: icon bounds plus 25 gives statusbox,
 * at least 200 wide; statusbox plus 25 gives boundRect; then type-specific padding is added.
 */
protected void calcBoundRect() {
	
	  //first, figure the bounding box (boundRect) around this shape
		
	if (m_nodeGIF != null) {
		
			//bounds are the image bounds plus the margin
		BoundRect realBounds = getGIFBoundRect();
		
		// With the 0..250 icon this gives -25..275, width 300, so the widening below does not
		// trigger.
		boundRect.min.x = realBounds.min.x - BASIC_MARGIN;
		boundRect.min.y = realBounds.min.y - BASIC_MARGIN;
		boundRect.max.x = realBounds.max.x + BASIC_MARGIN;
		boundRect.max.y = realBounds.max.y + BASIC_MARGIN;	
		
		// A narrower box is centred and widened to 200. Width 150 centred at 125 becomes 25..225.
		if ( boundRect.width() < INNER_WIDTH ) {
		
			float min_size = INNER_WIDTH / 2f;
			float center_x = boundRect.min.x + boundRect.width() / 2f;
			boundRect.min.x = center_x - min_size;
			boundRect.max.x = center_x + min_size;
		}
				
			// status box is the drawn box showing internal status
		statusbox = new BoundRect(boundRect);
			//increase boundRect for selection box
		boundRect.min.x -= BASIC_MARGIN;
		boundRect.min.y -= BASIC_MARGIN;
		boundRect.max.x += BASIC_MARGIN;
		boundRect.max.y += BASIC_MARGIN;
		
		// Extra room for the outline shapes. Type 1 adds 75 on each side (-125..375), types 2 and
		// 3 add 25 (-75..325), and type 4 widens only in x.
		switch (genericType) {
		  case 1:
			boundRect.min.y -= BASIC_MARGIN * 3;
			boundRect.max.y += BASIC_MARGIN * 3;
			boundRect.min.x -= BASIC_MARGIN * 3;
			boundRect.max.x += BASIC_MARGIN * 3;
			break;
			case 2:
			case 3:
				boundRect.min.y -= BASIC_MARGIN;
				boundRect.max.y += BASIC_MARGIN;
				boundRect.min.x -= BASIC_MARGIN;
				boundRect.max.x += BASIC_MARGIN;
				break;                    
			case 4:
				boundRect.min.x -= BASIC_MARGIN;
				boundRect.max.x += BASIC_MARGIN;
				break;
		}							
	}
}
	
	/**
	 * Scale below which end station labels are not drawn.
	 */
	protected static final double LARGELABEL_ENDSTATION_THRESHOLD = .07;
	
	/**
	 * Map-unit size given to every icon.
	 */
	protected static final int MAP_GIF_WIDTH = 250;
  	protected static final int MAP_GIF_HEIGHT = 250;
  	
  	/**
  	 * Pixel size of the icon images, used by getScaleFactor.
  	 */
  	protected static final int REAL_GIF_WIDTH = 32;
  	protected static final int REAL_GIF_HEIGHT = 32;
  	
  	/**
  	 * Created once and shared by every device.
  	 */
  	protected static GGIFFileFactory m_gifFactory = new GGIFFileFactory(  );
  	
  	/**
  	 * Stock white and black used for bevels.
  	 */
  	protected static Color m_stockWhiteColor = new Color( 255, 255, 255 );
	protected static Color m_stockBlackColor = new Color(   0,   0,   0 );
}
