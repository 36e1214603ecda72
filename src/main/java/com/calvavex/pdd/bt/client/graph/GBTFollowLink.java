package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.java2d.Point2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
	Follow link symbol: the endpoint of a map link, labelled with the node
	and the map found at the other end of the link.
 */
public class GBTFollowLink extends GUpMap implements ImageObserver
{
    /**
     * Transient: after deserialization both images are null and m_bFirstDraw is false, so the null
     * check in standardNodeDraw leaves the icon out.
     */
    protected transient Image     m_nodeGIF   = null;
    protected transient Image     m_selNodeGIF = null;
    protected transient boolean   m_bFirstDraw = true;
    
    // Overrides
    public String getDescription() {
        return "follow link symbol";
    }

    

    /** Redraws this object */
    public void redraw(Graphics g, GraphTransform t) {
        // Clears the drawn flag before painting; paint sets it back to true.
        setDrawn(false);
        paint(g, t);
    }

    

    /** Construct this object */
    public GBTFollowLink() 
	{
        super();

        initBoundRect();

		String GIFname = "followlink.gif";
		initNodeGIF(GIFname);
    }
    

    
    /** Constructor. */
    public GBTFollowLink(GUpMap n) 
	{
		super(n);
		initBoundRect();

		String GIFname = "followlink.gif";
		initNodeGIF(GIFname);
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

		// Below a scale of 0.06 only the plain oval is drawn, with no inset oval or icon.
		if (sf > 0.06)
        	standardNodeDraw(g, t, sf);
		else
			lowZoomNodeDraw(g, t, sf);
		
        // The label is filled in from the first link. With no links, determineName gives an empty
        // string.
        if (name == null)
        		this.setName(determineName());
        drawLabel(g, t, sf, LABELPOS_NODEBOTTOM);
	}



    /** draw this object */
    protected void lowZoomNodeDraw(Graphics g, GraphTransform t, float sf)
    {
        Color innerFillColor = statusColor;
        boolean outlineMode = true;
        Color topArcColor = GNetObject.DarkColor, bottomArcColor = Color.black;


        // Dimmed takes precedence over selected. A selected symbol is filled without the two-tone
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
    public void draw(Graphics g, GraphTransform t) {
        final int x1 = (int)t.transformX(boundRect.min.x);
        final int y1 = (int)t.transformY(boundRect.min.y);
        final int x2 = (int)t.transformX(boundRect.max.x);
        final int y2 = (int)t.transformY(boundRect.max.y);
        // The transform flips y, so transformY(max.y) is the top edge. The oval starts at y2 and
        // is y1 - y2 tall.
        g.drawOval(x1, y2, x2-x1, y1-y2);
    }
    
    protected Image loadGIF(String filename)
	{
    	Image	ret = null;
		Toolkit.getDefaultToolkit();
		App an_app = App.GetInstance();
		// A null filename gives null; other names are looked up under icons/ through App.
		if ( filename != null)
	 		ret = an_app.getImage("icons/"+filename);
  	 	return ret;
	}

    
    /** For debugging. */
    public String toString()
    {
        return new String("GBTFollowLink: " +name + " " 
           + Integer.toString(connVec.size()) + " links "
           + Float.toString(boundRect.min.x) + " "
           + Float.toString(boundRect.min.y) + " "
           + Float.toString(boundRect.max.x) + " "
           + Float.toString(boundRect.max.y));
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
        
		// Radius is half the width: with the default 550-wide rect it is 275. The offset points
		// from the inside end toward the outside end.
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
        // Bloated by 150 on each side: (0,0)-(250,250) becomes (-150,-150)-(400,400), which is 550
        // wide.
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


    /** 
       Get the bounding rectangle of this object, *without* the connection
       lines, using Java2D coordinates and a fixed symbol size.
     */
    protected BoundRect getGIFBoundRect()
    {
		BoundRect 	boundRect;

    	m_nodeGIF.getWidth(this);
    	m_nodeGIF.getHeight(this);
    	
	    float	x_min, y_min, x_max, y_max;

        x_min = 0f;
        y_min = 0f;
		// Fixed 250 by 250 at the origin, regardless of the image size and the bloated boundRect.
		x_max = x_min + 250;
		y_max = y_min + 250;
        
         boundRect = new BoundRect(x_min, y_min, x_max, y_max);

        return boundRect;
	}

    
    /**
       ImageObserver callback; always asks for further updates.
     */
	public boolean imageUpdate(Image img, int infoflags,
                               int x, int y, int width, int height)
	{
		// Returning true keeps AWT sending updates for this image; nothing is repainted here.
		return true;
	}
    

    
    /** Draw the graphic representation of this object. */
    protected void standardNodeDraw(Graphics g, GraphTransform t, float sf)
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
        // Inset 25 units from each side: the default rect gives an inner oval of
        // (-125,-125)-(375,375).
        final float strokeWidth = 25f;
        insetRect.min.x += strokeWidth;
        insetRect.min.y += strokeWidth;
        insetRect.max.x -= strokeWidth;
        insetRect.max.y -= strokeWidth;
        Color innerFillColor = this.statusColor;
        if (dimmed)
            innerFillColor = DimColor;
        else if (selected)
              innerFillColor = GNetObject.SelectedFillColor;
              

        // integrated Status Color into the icon itself
        drawInsetRect(g, t, insetRect, innerFillColor, outlineMode);

        // m_nodeGIF is null when no image was loaded or after deserialization; the icon is then
        // skipped.
        if(sf > 0.06 && m_nodeGIF != null)
            drawGIF(g, t);

    }


    protected void initNodeGIF(String GIFname)
	{
	 	m_nodeGIF = loadGIF(GIFname);
        m_selNodeGIF = ColorMaskFilter.createMaskedImage( m_nodeGIF,  Color.blue );
	}

   protected void drawGIF(Graphics g, GraphTransform t)
    {
        t.scaleX(1.0f);
        t.transformX(boundRect.min.x);
        t.transformY(boundRect.max.y);

        m_nodeGIF.getWidth(this);
        m_nodeGIF.getHeight(this);

		// the icon sits inside the inset oval
		final float inset = 37.5f;

        // Inset 37.5 units: with the default rect the icon spans (-112.5,-112.5)-(362.5,362.5),
        // inside the 25-unit inset oval.
        int x1 = (int)t.transformX(boundRect.min.x + inset);
        int y1 = (int)t.transformY(boundRect.min.y + inset);
        int x2 = (int)t.transformX(boundRect.max.x - inset);
        int y2 = (int)t.transformY(boundRect.max.y - inset);
        int GIF_width = x2 - x1;
        int GIF_height = y1 - y2;	// Java2D coordinates

	// On the first call the selected image is drawn once and then covered by the current image at
	// the same place. This makes this object an observer of the selected image from the start.
	if (m_bFirstDraw)
	{
		g.drawImage(m_selNodeGIF, x1, y2, GIF_width, GIF_height, this);
		m_bFirstDraw = false;
	}

	Image to_draw_img = ( selected ) ? m_selNodeGIF : m_nodeGIF;
	g.drawImage(to_draw_img, x1, y2, GIF_width, GIF_height, this);
    }	
    

    /** Makes a copy of this object */
    public GNetObject copy()
    {
        // The copy constructor rebuilds the bound rect and reloads the icon, so the copy always
        // gets the default size.
        return new GBTFollowLink(this);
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

    private String determineName()
    {
    	String 	ret = "";
    	
    	// The first link must be a GConnMap. The name is the node at the far end followed by its
    	// map in brackets, as node(map).
    	if ( this.getNumLinks() > 0)
    	{
    		GConnMap firstLink = (GConnMap)this.getLink(0);
    		GNetObject otherNode = firstLink.getActualLink().getOtherNode(firstLink.getOtherNode(this));
    		GMap otherMap = otherNode.getParentMap();
    		
    		ret = otherNode.getName() + "(" + otherMap.getName() + ")";
    	}
    	return ret;
    }




}
