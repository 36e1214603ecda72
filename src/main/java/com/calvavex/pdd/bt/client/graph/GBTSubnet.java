package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Subnet symbol: a round node with an inset status-coloured oval, labelled with the shortened
 * subnet name.
 */
public class GBTSubnet extends GSubMap
{

    // Overrides
    public String getDescription()
    {
        return "subnet " + this.getName();
    }



    /** Redraws this object */
    public void redraw(Graphics g, GraphTransform t) 
	{
        // Clears the drawn flag before painting; paint sets it back to true.
        setDrawn(false);
        paint(g, t);
    }


    /** Construct this object */
    public GBTSubnet() 
	{
        super();
        initBoundRect();
    }
    

    
    /** Constructor. */
    public GBTSubnet(GBTSubnet n) 
	{
		super(n);
		initBoundRect();
    }



    /** Construct a Subnet with a label name */
    public GBTSubnet(String Name, GMap aUpMap, GMap aDownMap)
    {
        // The name is shortened before super receives it. A null Name throws NullPointerException
        // in initSubnetName.
        super(initSubnetName(Name), aUpMap, aDownMap);
        initBoundRect();
    }


    public void paint(Graphics g, GraphTransform t)
    {
        drawn = true;
        // when the box is being dragged around, handle those 
        // quickly without doing any state checking
        if (paintMode == XORMode) 
		{
            // In XOR mode, drawing the same outline twice restores the pixels, so a drag can wipe
            // the previous outline by drawing it again.
            g.setColor(this.getBackground());    
            g.setXORMode(xorColor);
            draw(g, t);
            return;    
        }

        // draw the incoming/outgoing edges first so they will be 
        // underneath the object
        GConnLink tempLink;
        int numEdges = getNumLinks();
        for(int i=0; i<numEdges; i++) 
		{  
			// Every link must be a GConnLink; any other type throws ClassCastException.
			tempLink = getLink(i);
            if (!tempLink.getDrawn()) 
                tempLink.paint(g, t);
        }

        drawtrans.setToTransform(t);
        drawtrans.concatenate(localtrans);
        float sf = t.scaleX(1.0f);


		// Below a scale of 0.06 only the plain oval is drawn, without the inset oval.
		if (sf > 0.06)
        	standardZoomNodeDraw(g, t, sf);
		else
			lowZoomNodeDraw(g, t, sf);

 	   drawLabel(g, t, sf, LABELPOS_NODECENTRE);
	}



    /** draw this object */
    protected void lowZoomNodeDraw(Graphics g, GraphTransform t, float sf)
    {
        Color innerFillColor = statusColor;
        boolean outlineMode = true;
        Color topArcColor = GNetObject.DarkColor, bottomArcColor = Color.black;


        // Dimmed takes precedence over selected. A selected subnet is filled without the two-tone
        // outline.
        if(dimmed)
        {
            innerFillColor = DimColor;
            topArcColor = GNetObject.LightColor;
            bottomArcColor = GNetObject.DarkColor;
        }
        else if(selected)
        {
            innerFillColor = GNetObject.SelectedFillColor;
            outlineMode = false;
        }
				 

        drawOutRect(g, t, boundRect, innerFillColor, outlineMode,
                     topArcColor, bottomArcColor);
    }
    

    
    /** Draws the outline of the object. */
    public void draw(Graphics g, GraphTransform t) 
	{
        final int x1 = (int)t.transformX(boundRect.min.x);
        final int y1 = (int)t.transformY(boundRect.min.y);
        final int x2 = (int)t.transformX(boundRect.max.x);
        final int y2 = (int)t.transformY(boundRect.max.y);
        // The transform flips y, so y2 is the top edge and y1 - y2 the height.
        g.drawOval(x1, y2, x2-x1, y1-y2);
    }
    

    
    /**
       Clip the line so that it ends at the edge of the object, round symbol.
     */
    public void clipLine(Point2D pt0, Point2D pt1)
    {
        // Only a line with exactly one end inside is changed, and that end point is moved in
        // place.
        if(isIn(pt0) && isIn(pt1))
            return;
        if(!isIn(pt0) && !isIn(pt1))
            return;

        // partially in, partially out: move the inside point to the edge
        Point2D inPt;
        if(isIn(pt0))
        {
            inPt = pt0;
        }
        else
        {
            inPt = pt1;
        }
        double dx = (inPt == pt0) ? (pt1.x - pt0.x) : (pt0.x - pt1.x);
        double dy = (inPt == pt0) ? (pt1.y - pt0.y) : (pt0.y - pt1.y);

        double angle = Math.atan2(dy, dx);
        
		// Radius is half the width: 275 for the default 550-wide rect. The offset points from
		// the inside end toward the outside end.
		float radius = getBoundRect().width()/2f;
        inPt.x += radius * Math.cos(angle);
        inPt.y += radius * Math.sin(angle);

    }


    
    /**
       Making the inital boundRect for this object.
     */   
    private void initBoundRect()
    {
        // stylized(bloated) Rect
        boundRect = new BoundRect(0, 0, 250, 250);
        // Bloated by 150 on each side: (0,0)-(250,250) becomes (-150,-150)-(400,400).
        boundRect.min.x -= 150;
        boundRect.min.y -= 150;
        boundRect.max.x += 150;
        boundRect.max.y += 150;
    }



    /** Tell the object to erase itself. */
    public void erase(Graphics g, GraphTransform t)
    {
        final int x1 = (int)t.transformX(boundRect.min.x);
        final int y1 = (int)t.transformY(boundRect.min.y);
        final int x2 = (int)t.transformX(boundRect.max.x);
        final int y2 = (int)t.transformY(boundRect.max.y);
        // One pixel is added each way because drawOval covers width+1 by height+1 pixels, while
        // fillRect covers only width by height.
        g.fillRect(x1, y2, x2-x1 + 1, y1-y2 + 1);

        // erase the label
        eraseLabel(g, t);


        // erase all of the links for this object
        int numLinks = getNumLinks();
        for(int i=0; i<numLinks; i++)
            getLink(i).erase(g, t);
    }


    

    /** Makes a copy of this object */
    public GNetObject copy()
    {
        // The copy constructor resets boundRect, so the copy always gets the default size.
        return new GBTSubnet(this);
    }
    

    /** Applies the view transform */
    public void applyTransform(GraphTransform tr)
    {
        super.applyTransform(tr);
    }

    void drawInsetRect(Graphics g, GraphTransform t, BoundRect br,
                       Color fillColor, boolean outlineMode)
    {
        // draws a filled oval inside the given rectangle
        final int x1 = (int)t.transformX(br.min.x);
        final int y1 = (int)t.transformY(br.min.y);
        final int x2 = (int)t.transformX(br.max.x);
        final int y2 = (int)t.transformY(br.max.y);
        final int width = x2 - x1;
        final int height = y1 - y2;

        g.setColor(fillColor);
        g.fillOval(x1, y2, width, height);

        if(outlineMode)
        {
            g.setColor(GNetObject.DarkColor);
            g.drawArc(x1, y2, width, height, 0, 180);

            g.setColor(GNetObject.LightColor);
            g.drawArc(x1, y2, width, height, 180, 180);
        }
    }
    

    void drawOutRect(Graphics g, GraphTransform t, BoundRect br,
                     Color fillColor, boolean outlineMode, Color topColor,
                     Color botColor)
    {
        // draws a filled oval inside the given rectangle
        final int x1 = (int)t.transformX(br.min.x);
        final int y1 = (int)t.transformY(br.min.y);
        final int x2 = (int)t.transformX(br.max.x);
        final int y2 = (int)t.transformY(br.max.y);
        final int width = x2 - x1;
        final int height = y1 - y2;

        g.setColor(fillColor);
        g.fillOval(x1, y2, width, height);

        if(outlineMode)
        {
            g.setColor(topColor);
            g.drawArc(x1, y2, width, height, 0, 180);

            g.setColor(botColor);
            g.drawArc(x1, y2, width, height, 180, 180);
        }
    }


    /** Draw the graphic representation of this subnet object. */
    protected void standardZoomNodeDraw(Graphics g, GraphTransform t, float sf)
    {
        Color fillColor;
        
    	if ( selected )
    		fillColor = GNetObject.SelectedFillColor;
    	else
    		fillColor = GNetObject.FillColor;
    		
    	final boolean outlineMode = !selected;


        drawOutRect(g, t, boundRect, fillColor, outlineMode,
                    GNetObject.LightColor, GNetObject.DarkColor);
        BoundRect insetRect = new BoundRect(boundRect);
        // Inset 25 units from each side: the default rect gives (-125,-125)-(375,375).
        final float strokeWidth = 25f;
        insetRect.min.x += (strokeWidth);
        insetRect.min.y += (strokeWidth);
        insetRect.max.x -= (strokeWidth);
        insetRect.max.y -= (strokeWidth);
        // Dimmed gives a white inner oval. Otherwise the status colour is kept, even when
        // selected.
        Color innerFillColor = dimmed ? Color.white : this.statusColor;
        drawInsetRect(g, t, insetRect, innerFillColor, outlineMode);
    }


	private static String initSubnetName(String Name)
	{
		String ret = new String(Name);

		// keep the name up to the first "/" and abbreviate the rest
        int i = Name.indexOf("/");
        // Everything after the first slash is replaced, so "a/b/c" becomes "a/...". A name without
        // a slash is kept unchanged.
        if ( i != -1)
        {
        	ret = Name.substring(0, i+1);
        	ret = ret + "...";
        }
        return ret;
	}


}
