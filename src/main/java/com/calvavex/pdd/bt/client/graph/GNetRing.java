package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

import java.awt.Color;
import java.awt.Graphics;

/**	Class to implement a Network Ring.  It subclasses its functionality
     from GNet.  
*/

public class GNetRing extends GNet
{

	/**
		Method to return a String that describes this instance of a GNetRing.
	 */
	public String getDescription()
	{
		StringBuffer retVal;
		String rName;
		
		rName = getName();
		retVal = new StringBuffer();
		retVal.append(rName);
		
		retVal.append(", ");	
		retVal.append(getMediaSpeed());
		
		retVal.append(" Mbs ");
		retVal.append(ObjectTypes.getMediaTypeDescription(getMediaType()));
		
		return retVal.toString();
		
		
	}

	// distance of the point from the elliptical edge of the ring
	public float edgeDistance(Point2D point)
	{
		// Returns the distance from the point to the ellipse, measured along the ray from the
		// ellipse centre. It is negative inside and positive outside. Points on either axis
		// through the centre are measured against the bounding box edges instead.
		double centerX, centerY, distX, distY, radX, radY, p, k, minXradius, minYradius, root;
		
		centerX = boundRect.min.x + boundRect.width()  / 2;
		centerY = boundRect.min.y + boundRect.height() / 2;
		distX = point.x - centerX;
		distY = point.y - centerY;
		if (distX == 0)
		{
			if (point.y > boundRect.max.y)
				return point.y - boundRect.max.y;
			else
				return boundRect.min.y - point.y; 
		}
		if (distY == 0)
		{
			if (point.x > boundRect.max.x)
				return point.x - boundRect.max.x;
			else
				return boundRect.min.x - point.x;
		}

		radX = boundRect.max.x - centerX;
		radY = boundRect.max.y - centerY;
		p = (distY / distX);
		// Here a and b are the semi-axes radX and radY, and p is the ray's slope. The ray meets
		// the ellipse where x² = a²b²/(b² + a²p²). For a circle of radius 100 with p = 1, this
		// gives x² = 5000.
		k = ((radX*radX)*(radY*radY)) / ((radY*radY)+((radX*radX)*(p*p)));
		minXradius = Math.sqrt(k);

		// The matching y² = a²b²/(b²/p² + a²) is also 5000 in that example. The root of the sum is
		// then the centre-to-edge length, 100.
		k = ((radX*radX)*(radY*radY)) / ((radY*radY)/(p*p) + (radX*radX));
		minYradius = Math.sqrt(k);

		root = Math.sqrt(minXradius*minXradius + minYradius*minYradius);
		
		return (float)(Math.sqrt(distX*distX + distY*distY) - root);
	}

	public void placeLine (GNetObject parent, float X, float Y, float  defaultSize) throws GPlacementException
	{
		
		// The ring is defaultSize - 350 wide and one fifth as high. For example, a defaultSize of
		// 1350 gives 1000 by 200.
		float mySpan = defaultSize - 350F;
		
		if (boundRect == null)
		{
			boundRect = new BoundRect (0F, 0F, mySpan, mySpan / 5F);
		}
		else
		{
			boundRect.max.x = boundRect.min.x + mySpan;
			boundRect.max.y = boundRect.min.y + mySpan / 5F;
		}
	
		placeCenter (X - defaultSize / 2F, Y);
		placed = true;
		
		int nn = getNumNodes();
		if (nn == 0)
			return;
			
		for (int i = 0; i < nn; i++)
		{
			GNode Node = getNode (i);

			if (Node.getPlaced() == false)
			{
				Node.placeLine (this, X, Y, defaultSize);
			}
		}

	}
	
	
	public float getRadialPlaceRadiusNeeded() throws GPlacementException
	{
		float selfradiusneeded;
		// The ring is marked placed only while it is being measured. The caller's flag is restored
		// before returning.
		boolean savestate = placed;

		placed = true;

		calcSize(GNetObject.PlaceRadial);
		
		selfradiusneeded = getDiameter() / 2;
		
		float maxradius = selfradiusneeded;
		
		int numEls = getNumNodes();
		// With no nodes this is infinite, but the loop does not run and the ring's own radius is
		// returned.
		double defaultAngleBetween = 2*Math.PI / numEls;
	
		for (int i = 0; i < numEls; i++)
		{
			GNode Node = getNode (i);

			if (Node.getPlaced() == false)
			{
				float curclusterradius = Node.getRadialPlaceRadiusNeeded();
				
				if (defaultAngleBetween < Math.PI)
				{
					// A child cluster of radius r fits in a wedge of angle θ when its centre is
					// r/sin(θ/2) out. For example, 4 children give θ = π/2 and r = 100 gives about
					// 141. Only 3 or more children give a wedge under π.
					curclusterradius /= (float) Math.sin(defaultAngleBetween/2);
				}

				float curradius; 
				if ((curradius = selfradiusneeded + curclusterradius) > maxradius)
				{
					maxradius = curradius;
				}
			}
		}

		placed = savestate;
		return maxradius;

	}


	/**
		Draw a ring for a media type.
		Take the transformed bounds, and draw oval.
	*/
	public void draw (Graphics g, GraphTransform gt)
	{
		int x, y, w, h, bx0, bx1, by0, by1;

		bx0 = (int)gt.transformX(boundRect.min.x);
		by0 = (int)gt.transformY(boundRect.min.y);
		bx1 = (int)gt.transformX(boundRect.max.x);
		by1 = (int)gt.transformY(boundRect.max.y);
		
		x = bx0;
		// The top edge comes from max.y, so h is positive only when transformY puts max.y above
		// min.y on screen.
		y = by1;
		w = bx1 - bx0;
		h = by0 - by1;
		
		g.drawOval(x, y, w, h);

		// media type 3 is drawn as a double ring

		if (mediaType == ObjectTypes.FDDI)
		{
			// The inner ring sits two line widths inside the outer one and is skipped once no
			// inside area is left.
			int xo = (int) gt.scaleX (lineWidth) * 2; // offset
			
			x += xo;
			y += xo;
			w -= xo * 2;
			h -= xo * 2;

			if (h > 1 && w > 1)	// only draw inner oval if there is a inside area
			{
				g.drawOval(x, y, w, h);
			}
		}
	}
	
	public GNetRing()
	{
		super();
	}

	public GNetRing (GNetRing C)
	{
		super (C);
	}



	public GNetRing (String xName, int xMediaType, int xSpeed)
	{
		super (xName, xMediaType, xSpeed);
	}


	/**	Clip the Line Segment to the RingBorder 

	@param p1 Start Point
	@param p2 End Point
	*/
	public void clipLine (Point2D p1, Point2D p2)
	{

		// if both points are in the box, then neither move

		if ((isIn(p1) && isIn(p2)))
		{
			// Both ends inside, or both outside, leave the segment unchanged. Otherwise the inside
			// end is moved in place onto the edge point toward the outside end.
			return;
		}
		
		// if both points outside then nothing to do

		else if (!(isIn(p1) || isIn(p2)))
		{
			return;
		}

		// otherwise clip the inside point to the edge
		else
		{
			Point2D pi, pf;
			if (isIn(p1))
			{
				pi = p1;
				pf = p2;
			}
			else
			{
				pi = p2;
				pf = p1;
			}
			// otherwise need to clip it
			Point2D pe = edgePoint(pf);
			pi.x = pe.x;
			pi.y = pe.y;
		}
	}

	public void paint (Graphics g, GraphTransform gt)
	{

		int x, y, w, h, bx0, bx1, by0, by1;
		Color fc;
		
		drawn = true;

		// In XOR mode, drawing the same outline a second time removes it again, which lets a
		// moving ring be redrawn without repainting behind it.
		if (paintMode == 2)	// motion paint
		{
			g.setColor(getBackground());
			g.setXORMode (xorColor);
			draw (g, gt);
			g.setPaintMode();
			return;
		}
		else
		{
			// Compute fill colors based on selected, dimmed & status

			if (selected)
			{
				g.setColor (SelectedFillColor);
			}
			else if (dimmed)
			{
				g.setColor (DimColor);
			}
			else
			{
				g.setColor (statusColor);
			}

			// Only the outer band uses the selection colour. The inner band of a double ring
			// always uses the status colour or the dim colour.
			fc = statusColor;
			
			if (dimmed)
				fc = DimColor;
			
			int lwpix;
			lwpix = (int) gt.scaleX (lineWidth);
			// At 3 pixels or more, the band is made by filling the full oval and then filling an
			// oval lwpix smaller in the background colour. Media type 3 repeats this for a second
			// band.
			if (lwpix < 3)	// just draw ring if small
			{	
				draw (g, gt);
			}
			else
			{	// solid colored ring
				
				bx0 = (int) gt.transformX(boundRect.min.x);
				by0 = (int) gt.transformY(boundRect.min.y);
				bx1 = (int) gt.transformX(boundRect.max.x);
				by1 = (int) gt.transformY(boundRect.max.y);


				// draw ring : x,y,w,h

				x = bx0;
				y = by1;
				w = bx1 - bx0;
				h = by0 - by1;
				
				g.fillOval(x, y, w, h);
				
				x += lwpix;		// move bounds in
				y += lwpix;
				w -= lwpix * 2;
				h -= lwpix * 2;

				// fill with background

				g.setColor(getBackground());
				g.fillOval(x, y, w, h);
				
				if (mediaType == ObjectTypes.FDDI)
				{
					x += lwpix;		// move bounds in
					y += lwpix;
					w -= lwpix * 2;
					h -= lwpix * 2;

					// fill with status color

					g.setColor(fc);
					g.fillOval(x, y, w, h);

					x += lwpix;		// move bounds in
					y += lwpix;
					w -= lwpix * 2;
					h -= lwpix * 2;

					// fill with background again

					g.setColor(getBackground());
					g.fillOval(x, y, w, h);
				}
			}		
			
		}
		
		// draw branches as needed

		for (int i = 0, ll=getNumLinks(); i<ll; i++)
		{	
			GConnLink GL = getLink(i);
			// A link can be reached from both of its ends, so it is painted only if the other end
			// has not already painted it.
			if (GL.getDrawn() == false)
			{
				GL.paint (g, gt);	
			}
		}
	}
	
	
	
	
	public String toString()
	{
		StringBuffer strb = new StringBuffer();
		strb.append("GNetRing: ");

		strb.append(name);
		strb.append(" with ");
		strb.append(getNumNodes());
		strb.append(" nodes");
		return new String(strb);
	}


	public boolean isIn (Point2D point)
	{
	    // This is true anywhere inside the ellipse, and up to one line width outside it, because
	    // edgeDistance is negative inside.
	    return (edgeDistance(point) < lineWidth);
	}

	
	public void erase (Graphics g, GraphTransform gt)
	{
		
		int x, y, w, h, bx0, bx1, by0, by1;

		bx0 = (int) gt.transformX(boundRect.min.x);
		by0 = (int) gt.transformY(boundRect.min.y);
		bx1 = (int) gt.transformX(boundRect.max.x);
		by1 = (int) gt.transformY(boundRect.max.y);


		// draw ring : x,y,w,h

		x = bx0 - 1;
		y = by1 - 1;
		// The erased oval is grown by one pixel on each side to cover rounding in the drawn
		// outline. It uses the current colour of g.
		w = bx1 - bx0 + 1 + 2;
		h = by0 - by1 + 1 + 2;

		g.fillOval(x, y, w, h);
		
		for (int i = 0, ll=getNumLinks(); i<ll; i++)
		{	
			GConnLink GL = getLink(i);
			GL.erase(g, gt);
		}
	}



	public boolean	isOn(Point2D point)
	{
		// Unlike isIn, this is true only within one line width on either side of the edge.
		float dist = edgeDistance(point);
		if (dist < 0)
		{
			dist = -dist;
		}
		return (dist < lineWidth);
	}


		/**	Compute the point of the edge at which the line through the
		center of the RingBox and the given point will intersect.
		@param point Point through which the line is drawn
		@return Point on the edge at which the lines intercepts
		*/
	public Point2D edgePoint	( Point2D point )
	{
		Point2D retVal = new Point2D();

		double oWidth = boundRect.min.x + boundRect.width()  / 2;
		double oHeight = boundRect.min.y + boundRect.height() / 2;
		double nWidth = point.x - oWidth;
		double nHeight = point.y - oHeight;

		// Check for the trivial cases (lines along the X and Y axis)	
		if ( nWidth == 0 )
		{
			retVal.x	= point.x;
			if ( point.y > boundRect.max.y )
				retVal.y = boundRect.max.y;
			else
				retVal.y = boundRect.min.y;
		}
		else if ( nHeight == 0 )
		{
			retVal.y	= point.y;
			if ( point.x > boundRect.max.x )
				retVal.x = boundRect.max.x;
			else
				retVal.x = boundRect.min.x;
		}
		else  
		{
			// Otherwise, we have to compute the intersection
			double radWidth = boundRect.max.x - oWidth;
			double radHeight = boundRect.max.y - oHeight;
			double ratio = nHeight / nWidth;
			// From x²/a² + y²/b² = 1 with y = ratio·x. The signs are put back below from the
			// direction of the point relative to the centre.
			double nnWidth = 1/(1/(radWidth*radWidth) + (ratio*ratio)/(radHeight*radHeight));
			double nnHeight = 1/(1/(ratio*ratio*radWidth*radWidth) + (1/(radHeight*radHeight)));
			double eWidth = Math.sqrt(nnWidth);
			double eHeight = Math.sqrt(nnHeight);
			if ( nWidth < 0 )
			{	
				eWidth = -eWidth;
			}
			if ( nHeight < 0 ) 
			{
				eHeight = -eHeight;
			}
			retVal.x = (float) (eWidth + oWidth);
			retVal.y = (float) (eHeight + oHeight);
		}

		return retVal;
	}
	
	



	
	public void placeRadial(GNode parent, float X, float Y,  double placementAngle) throws GPlacementException
	{

		double angle;
		float radius, minradius, selfradius, arcdiameter;


		setPlaceAngle (placementAngle);
		placeCenter(X, Y);
		placed = true;
		
		int numEls;
		
		numEls = getNumNodes();
		if (numEls == 0)
			return;
			
		angle = 0;

		double defaultAngleBetween = 2*Math.PI / numEls;
		
	
		if (parent != null)	// don't calc if we are at top
		{
			// calc the OTHER base angle if we are visited after parent
			int ix;
			
			ix = indexOf(parent);
			
			// Points back toward the parent, opposite the angle at which this ring was placed. It
			// is then shifted by the parent's slot index so that slot faces the parent.
			angle = placementAngle + Math.PI;

			// normalize angle so it is 0-2pi
			
			while (angle > 2 * Math.PI)
			{
				angle -= 2 * Math.PI;
			}
	
			angle -= (ix * defaultAngleBetween);
			
			// make sure we start in 0-2pi
			
			while (angle < 0)
			{
				angle += 2 * Math.PI;
			}
			
		}
		
		selfradius = getDiameter() / 2;

	
		for (int i = 0; i < numEls; i++)
		{
			GNode Node = getNode (i);

			if (Node.getPlaced() == false)
			{

				float curclusterradius = Node.getRadialPlaceRadiusNeeded();

				radius = curclusterradius + selfradius;
				
				minradius = radius;

				// if the max angle is less than 180, adjust radius even more

				if (defaultAngleBetween < Math.PI)
				{
					// A child cluster's centre needs at least r/sin(θ/2) from the ring centre so
					// that neighbours in adjacent slots do not overlap.
					arcdiameter = curclusterradius / (float) Math.sin(defaultAngleBetween/2);
					if (arcdiameter > minradius)
						minradius = arcdiameter;
				}

				Node.placeRadial(this,
							X + minradius * (float) Math.cos(angle),
							Y + minradius * (float) Math.sin(angle),
							angle);

			}
			// The angle advances even for already placed nodes, so the slots stay evenly spaced.
			angle += defaultAngleBetween;
		}
	}



	public GNetObject copy ()
	{
		return new GNetRing (this);
	}
	

	/**
		Initialize the bounds of the GNetRing for radial placement.

		@param type int See GNetObject placement types
	*/

	public void calcSize(int type)
	{
		float bw = 0F;
		
		if (type == PlaceRadial)
		{
			// The circumference holds one node diameter per node, so bw = NodeDiameter·n/π. For 10
			// nodes this is about 796. Up to 6 nodes fall below the floor of two node diameters,
			// which is 500.
			bw = NodeDiameter * getNumNodes() / (2*(float)Math.PI) * 2f;
			if (bw < NodeDiameter*2)
				bw = NodeDiameter*2;


			if (boundRect == null)
			{
				boundRect = new BoundRect (0F, 0F, bw, bw);
			}
			else
			{
				boundRect.max.x = boundRect.min.x + bw;
				boundRect.max.y = boundRect.min.y + bw;
			}		
		}
	}

	public float getTreePlaceSpaceNeeded (Point2D nextPoint) throws GPlacementException
	{
		float spaceNeeded = 0F;
		
			
		// Called for its side effect: it sizes boundRect through calcSize(PlaceRadial). Its return
		// value is discarded in favour of the width.
		spaceNeeded = getRadialPlaceRadiusNeeded();
		
		spaceNeeded = boundRect.width ();
		
		return spaceNeeded;
	}

	

	
}
