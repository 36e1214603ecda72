/*
 * Draws a node shaped as an oval labelled "Back" that sits among the links of a map level. Its
 * bounds come from metafile 2 plus a margin on every side. Every move goes through placeCenter or
 * applyTransform, and each also adds the move to localtrans. paint combines the view transform
 * with localtrans into drawtrans, so the metafile picture follows boundRect. setStatusCategory
 * passes the category on to each attached link.
 */
package com.calvavex.pdd.bt.client.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class GUpMap extends GNet
{
    static final float BASIC_MARGIN = 75;

    public static GMetaFileFactory mfFactory = new GMetaFileFactory("client/mfiles");
    GraphTransform localtrans = new GraphTransform();
    GraphTransform drawtrans = new GraphTransform();

    GMetaFile metafile = mfFactory.getMF(2);
    
    public String getDescription()
    {
        return "Go back to parent map arrow";
    }
    
    public void redraw(Graphics g, GraphTransform trans)
    {
        setDrawn(false);
        paint(g, trans);
    }

    /**
     * Grows the metafile bounds by twice BASIC_MARGIN (150 units) per side; e.g. metafile x range
     * 0..100 becomes -150..250, a width of 400.
     */
    public GUpMap()
    {
       boundRect = new BoundRect(metafile.getBoundRect());
       boundRect.min.x -= BASIC_MARGIN * 2;
       boundRect.min.y -= BASIC_MARGIN * 2;
       boundRect.max.x += BASIC_MARGIN * 2;
       boundRect.max.y += BASIC_MARGIN * 2;
    }

    /**
     * Only localtrans is copied; drawtrans needs no copy because paint rebuilds it on every call.
     */
    public GUpMap(GUpMap other) 
    {                 
        super(other);  
        localtrans.setToTransform(other.localtrans);
    }

    public void paint(Graphics g, GraphTransform trans)
    {
        drawn = true;
        // Mode 2 draws only an XOR outline through draw, which leaves out the links, the fill and
        // the label.
        if (paintMode == 2) {
            g.setColor(getBackground());
            g.setXORMode(xorColor);
            draw(g, trans);
            return;
        }

        // Links go first, and only those not yet marked drawn, so a link shared with another node
        // is not painted twice in one pass.
        for (int i = 0; i < getNumLinks(); i++) {
            GConnLink link = getLink(i);
            if (!link.getDrawn()) {
               link.paint(g, trans);
            }
        }
        // Rebuilt on each paint because trans differs per view; the metafile must use the view
        // transform composed with this node's own accumulated moves.
        drawtrans.setToTransform(trans);
        drawtrans.concatenate(localtrans);

	    // standard node draw for GUpMap
        Color fillcolor = selected ? SelectedFillColor : FillColor;
        drawOutRect(g, trans, boundRect, fillcolor);
        BoundRect r = new BoundRect(boundRect);
        // Matches BASIC_MARGIN, so the inner oval leaves a 75-unit ring of the outer one showing.
        float margin = 75;
        r.min.x += margin;
        r.min.y += margin;
        r.max.x -= margin;
        r.max.y -= margin;
        drawInsetRect(g, trans, r, FillColor);

        metafile.draw(g, drawtrans);
	
		// zoomFactor is the screen size of one graph unit; below 0.05 the label would be
		// unreadable, so it is skipped.
		float zoomFactor = trans.scaleX(1.0f);
        if (zoomFactor > 0.05) {
            Font f = g.getFont();
            // Enlarged by 3 points here and restored below, so later drawing on the same Graphics
            // keeps its font.
            g.setFont(new Font(f.getName(), f.getStyle(), f.getSize() + 3));

            // string size, position, draw
            int center_x = (int) trans.transformX(boundRect.min.x + boundRect.width()/2);
            int center_y = (int) trans.transformY(boundRect.min.y + boundRect.height()/2); 
            FontMetrics fm = g.getFontMetrics();
            String s = "Back";
            int string_width = fm.stringWidth(s);
            int string_height = fm.getAscent();
            g.setColor(Color.black);
            // Half the string width is taken off x, and half the ascent is added to the baseline,
            // so the text sits roughly centred on the oval.
            g.drawString(s, center_x - string_width/2, center_y + string_height/2);

            // return font to previous
            g.setFont(f);
        }
    }


    public void draw(Graphics g, GraphTransform t)
    {
        int x1 = (int) t.transformX(boundRect.min.x);
        int y1 = (int) t.transformY(boundRect.min.y);
        int x2 = (int) t.transformX(boundRect.max.x);
        int y2 = (int) t.transformY(boundRect.max.y);

        // y2 is used as the top because the transform maps max.y to the smaller screen y, which
        // the height y1 - y2 also assumes.
        g.drawOval(x1, y2, x2 - x1, y1 - y2);
    }

    public String toString()
    {
        return new String("GUpMap: " + name + " " + connVec.size() + " links " +
                          Float.toString(boundRect.min.x) + " " +
                          Float.toString(boundRect.min.y) + " " +
                          Float.toString(boundRect.max.x) + " " +
                          Float.toString(boundRect.max.y)); 
     }

    /**
     * Records the old centre, lets the superclass move boundRect, then adds the same delta to
     * localtrans; e.g. moving from (100,100) to (300,50) adds translate(200,-50).
     */
    public void placeCenter(float x, float y)
    {
        float exisCenterX = boundRect.getCenterX();
        float exisCenterY = boundRect.getCenterY();

        super.placeCenter(x,y);

        // now care about localtransforms
       float newCenterX = boundRect.getCenterX();
       float newCenterY = boundRect.getCenterY();
       
       // whatever we used to center is encoded in the localtransform. so
       // it wouldn't be positioned at 0,0. when we want to reposition
       // we need to start with the previously used transform but
       // adjust the delta so it is at the correct place for the
       // new translation and where it previously was
       
       localtrans.translate(newCenterX - exisCenterX,
                            newCenterY - exisCenterY);
    }


    public void erase(Graphics g, GraphTransform trans)
    {
        int x1 = (int) trans.transformX(boundRect.min.x);
        int y1 = (int) trans.transformY(boundRect.min.y);
        int x2 = (int) trans.transformX(boundRect.max.x);
        int y2 = (int) trans.transformY(boundRect.max.y);
        // The +1 on width and height covers the right and bottom pixel of the outline.
        g.fillRect(x1, y2, (x2 - x1) + 1, (y1 - y2) + 1);
        for (int i = 0; i < getNumLinks(); i++) {
            GConnLink link = getLink(i);
            link.erase(g, trans);
        }
    }
    
    public void setStatusCategory(int val)
    {
        super.setStatusCategory(val);

        // set all the links
        for (int i = 0; i < getNumLinks(); i++) {
            getLink(i).setStatusCategory(val);
        }
    }

    
    public GNetObject copy()
    {
        return new GUpMap(this);
    }

    
    public void applyTransform(GraphTransform trans)
    {
        // localtrans gathers each applied transform so the metafile keeps moving with boundRect.
        super.applyTransform(trans);
        localtrans.concatenate(trans);
    }


    /**
     * The upper arc (0 to 180 degrees) is dark and the lower is light, which looks sunken;
     * drawOutRect swaps the colours to look raised.
     */
    void drawInsetRect(Graphics g, GraphTransform t,
                       BoundRect r, Color fillcolor)
    {
        int x1 = (int) t.transformX(r.min.x);
        int y1 = (int) t.transformY(r.min.y);
        int x2 = (int) t.transformX(r.max.x);
        int y2 = (int) t.transformY(r.max.y);
        int w = x2 - x1;
        int h = y1 - y2;

        g.setColor(fillcolor);
        g.fillOval(x1,y2, w, h);

        g.setColor(DarkColor);
        g.drawArc(x1, y2, w, h, 0, 180);

        g.setColor(LightColor);
        g.drawArc(x1, y2, w, h, 180, 180);
    }


    void drawOutRect(Graphics g, GraphTransform t,
                     BoundRect r, Color fillcolor)
    {
        int x1 = (int) t.transformX(r.min.x);
        int y1 = (int) t.transformY(r.min.y);
        int x2 = (int) t.transformX(r.max.x);
        int y2 = (int) t.transformY(r.max.y);
        int w = x2 - x1;
        int h = y1 - y2;

        g.setColor(fillcolor);
        g.fillOval(x1,y2,w,h); 

        g.setColor(LightColor);
        g.drawArc(x1, y2, w, h, 0, 180);

        g.setColor(DarkColor);
        g.drawArc(x1, y2, w, h, 180, 180);
    }
    
    public BoundRect getBoundRect()
    {
        return boundRect;
    }
    
}
