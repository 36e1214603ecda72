package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

import java.awt.Color;
import java.awt.Graphics;

/**
 * This is the display for GLinks which are shared media.
 *
 */
public class GNetShared extends GNet {
    /**
     * Used both as the pipe rectangle's height and as the starting offset and margin when spacing
     * attached nodes along the pipe.
     */
    public static final float PIPE_HEIGHT = 50;

    public GNetShared() {
    }

    public GNetShared(GNetShared s) {
        super(s);
    }

    public GNetShared(String name, int id, int mediaType) {
        super(name, id, mediaType);
    }

    /**
     * Gets the description of this GLink, used for tool tips
     */
    public String getDescription() {
        String s = getName();
        return s + ", " + getMediaSpeed() + " Mbs " + ObjectTypes.getMediaTypeDescription(getMediaType());
    }

    /**
     * Clip a line which contains this object. The line has one or more endpoints
     * within boundRect. The endpoints get moved to clip the object so they are
     * entirely outside of the object.
     */
    public void clipLine(Point2D p1, Point2D p2) {
        /*
             * find the clip rectangle, then clip
             * consider the two points swappable
             */
        if (isIn(p1) && isIn(p2)) {
            // With both endpoints inside there is no outside point to clip toward, so the line is
            // left unchanged.
            return;
        }
        if (!isIn(p1) && !isIn(p2)) {
            return;
        }
        Point2D ppex, pnum;  // point to extend, point which is not moved

        if (isIn(p1)) {
            ppex = p1;
            pnum = p2;
        } else {
            ppex = p2;
            pnum = p1;
        }
        // The sector is taken for the endpoint that stays put. Bits 8 and 4 are tested before 1
        // and 2, so a diagonal sector snaps to a side end. A result of 0 leaves ppex unchanged.
        int result = GraphObject.calcClipSector(pnum, boundRect);

        if ((result & 8) != 0) {
            // Snaps to the middle of the left end rather than to where the line crosses the edge.
            ppex.x = boundRect.min.x;
            ppex.y = boundRect.min.y + boundRect.height() / 2.0f;
        } else if ((result & 4) != 0) {
            ppex.x = boundRect.max.x;
            ppex.y = boundRect.min.y + boundRect.height() / 2.0f;
        } else if ((result & 1) != 0) {
            // Reusing the fixed point's x makes the clipped segment vertical.
            ppex.x = pnum.x;
            ppex.y = boundRect.max.y;
        } else if ((result & 2) != 0) {
            ppex.x = pnum.x;
            ppex.y = boundRect.min.y;
        }
    }

    /**
     * Draw the object.  The caller must establish the paint mode
     * (paint or XOR) and the color translation.
     */
    public void draw(Graphics g, GraphTransform xform) {
        int px, py, pw, ph;     // link drawn rectangle

        px = (int) xform.transformX(boundRect.min.x);
        py = (int) xform.transformY(boundRect.min.y);

        int xmax = (int) xform.transformX(boundRect.max.x);
        int ymax = (int) xform.transformY(boundRect.max.y);

        // draw two lines and two end points
        g.drawLine(px, ymax, xmax, ymax);  // draw bottom line
        g.drawLine(px, py, xmax, py);  // draw top line
        // draw two circles at each end
        ph = py - ymax + 1;
        pw = ph;
        // Each end circle has the pipe height as its diameter and is centred on the end's x.
        // Example: px 100, ph 21 gives left x 90.
        g.drawOval(px - ph / 2, ymax, pw - 1, ph - 1);  // draw left end
        g.drawOval(xmax - ph / 2, ymax, pw - 1, ph - 1);  // draw right end
    }

    /**
     * Draw the whole GNetShared so it looks like a pipe with a set of nodes
     * hung off the bottom.
     */
    public void paint(Graphics g, GraphTransform xform) {
        int px, py, pw, ph; // location, drawn rectangle
        Color fillColor;
        Color lightColor;
        Color darkColor;

        // Set before the XOR branch, so an outline-only draw also counts as drawn.
        drawn = true;

        /*
             * Run the code to draw GNetShared as an XOR line.  The draw code
             * is the same, but the colors are a little different.
             */

        if (paintMode == 2) {
            g.setXORMode(xorColor);
            g.setColor(getBackground());
            draw(g, xform);
            // Restores paint mode so later drawing by the caller is not XORed.
            g.setPaintMode();
            return;
        }

        // no XOR, paint the thing normally
        int i1, i2;

        if (selected) {
            fillColor = GNet.SelectedFillColor;
            lightColor = GNet.SelectedLightColor;
            darkColor = GNet.SelectedDarkColor;
        } else {
            fillColor = statusColor;
            lightColor = GNet.LightColor;
            darkColor = GNet.DarkColor;
        }
        // override, dim the object for csoptions
        if (dimmed) {
            // Dimming wins over selection and status colours.
            fillColor = lightColor = darkColor = GNet.DimColor;
        }

        // transform both corners of the bounding rectangle into screen coordinates
        i1 = (int) xform.transformX(boundRect.max.x);
        i2 = (int) xform.transformY(boundRect.max.y);
        px = (int) xform.transformX(boundRect.min.x);
        py = (int) xform.transformY(boundRect.min.y);
        pw = i1 - px + 1;
        ph = py - i2 + 1;

        // left cylinder cap
        g.setColor(lightColor);
        g.drawOval(px - ph / 2, i2, ph - 1, ph - 1);
        g.setColor(fillColor);
        // The fill is one pixel larger than the outline above, so it covers the outline's inner
        // edge.
        g.fillOval(px - ph / 2, i2, ph, ph);
        // pipe edges light and dark, then fill
        g.setColor(lightColor);
        g.drawLine(px, i2, i1, i2);
        g.setColor(darkColor);
        g.drawLine(px, py, i1, py);
        g.setColor(fillColor);
        // Inset by one pixel so the light top and dark bottom edges stay visible.
        g.fillRect(px + 1, i2 + 1, pw - 2, ph - 2);
        // draw the right end of the pipe
        g.setColor(darkColor);
        // Drawn after the body so the dark right cap overlaps the pipe's right end.
        g.fillOval(i1 - ph / 2, i2, ph, ph);

        // draw the links 
        g.setColor(Color.black);
        for (int ii = 0; ii < getNumLinks(); ++ii) {
            GConnLink l = getLink(ii);
            // Links already drawn in this pass are skipped so a shared link is painted once.
            if (!l.getDrawn()) {
                l.paint(g, xform);
            }
        }
    }


    /**
     * Produce a printable representation of this diagram object.
     */
    public String toString() {
        String buf = new String("GNetShared: " + name + " with " + getNumNodes() +
                " nodes");

        return buf;
    }

    public void erase(Graphics g, GraphTransform xform) {
        int px, py;

        px = (int) xform.transformX(boundRect.min.x);
        py = (int) xform.transformY(boundRect.min.y);   // raw top and bottom

        int xmax = (int) xform.transformX(boundRect.max.x);
        int ymax = (int) xform.transformY(boundRect.max.y);

        int h = py - ymax + 1;
        int w = xmax - px + 1;

        // The area is widened by a pixel on each side to cover the outline and edge pixels. xmax
        // is not shifted, so the right oval uses the original end.
        px -= 1;       // extra pixel on the left
        ymax -= 1;  // get extra pixel on top of cylinder
        w += 2;
        h += 2;               // get extra pixels all around pipe
        g.fillRect(px, ymax, w, h);    // erase the whole rectangle
        // erase two ovals at the ends
        g.fillOval(px - h / 2, ymax, h, h);
        g.fillOval(xmax - h / 2, ymax, h, h);


        // erase the links
        for (int ii = 0; ii < getNumLinks(); ++ii) {
            GConnLink l = getLink(ii);
            l.erase(g, xform);
        }
    }


    /*   ---- Geometry construction methods -----
         * These built all the geometric parameters which are necessary to
         * display the object.  This should leave only the actual drawing to be
         * done, in the Paint Section.
         */

    /**
     * Place a node radially.  The calling routine provides the angle from the center
     * of the network node, and the distance of the drawn rectangle's
     * center from the center of the network node.
     */
    public void placeRadial(GNode outsideNode, float cx, float cy, double theta)
            throws GPlacementException {
        setPlaceAngle(theta);
        placeCenter(cx, cy);
        // Set before the children are placed, so they see this pipe as already placed.
        placed = true;
        // offset to the center of the first pipe key
        float ox = boundRect.min.x + PIPE_HEIGHT;
        float L = ox;//lobeLeftKey;
        float R = ox;//lobeRightKey;
        float key_diam = 150f;

        int numSubNets = getNumNodes();
        for (int ii = 0; ii < numSubNets; ++ii) {
            GNode thisNode = getNode(ii);

            if (!thisNode.getPlaced()) {
                float keyRad = (key_diam + thisNode.getBoundRect().width()) / 2.0f;

                // odd nodes hang below the pipe, even nodes above it
                if ((ii % 2) != 0) {
                    L += (keyRad);              //move left
                    float px = L;
                    float py;
                    // A node with a single sub-node is offset by key_diam plus half its height.
                    // Others are offset by their own radial radius.
                    if (thisNode.getNumNodes() == 1) {
                        py = boundRect.max.y + key_diam + thisNode.getBoundRect().height() / 2.0f;
                    } else {
                        py = boundRect.max.y + thisNode.getRadialPlaceRadiusNeeded();
                    }

                    thisNode.placeRadial(this, px, py, Math.PI / 2);  // 90 degrees
                    L += (keyRad);
                } else {
                    R += (keyRad);
                    float px = R;
                    float py;
                    if (thisNode.getNumNodes() == 1) {
                        py = boundRect.min.y - key_diam - thisNode.getBoundRect().height() / 2.0f;
                    } else {
                        py = boundRect.min.y - thisNode.getRadialPlaceRadiusNeeded();
                    }

                    thisNode.placeRadial(this, px, py, 3 * Math.PI / 2);   //270 degrees
                    R += (keyRad);
                }
            }
        }
    }

    /**
     * Place a line network. This draws the line as we place the box.  The line goes
     * horizontally through the center of the rectangle.
     */
    public void placeLine(GNetObject fromObj, float x, float y, float pipeHeight)
            throws GPlacementException {
        // Example: pipeHeight 1000 gives a pipe 650 wide.
        float w = pipeHeight - 350f;

        if (boundRect == null) {
            boundRect = new BoundRect(0, 0, w, PIPE_HEIGHT);
        } else {
            // resize the existing rectangle, keeping its origin
            boundRect.max.x = boundRect.min.x + w;    // x origin + width
            boundRect.max.y = boundRect.min.y + PIPE_HEIGHT;
        }
        // The centre is shifted left by half of pipeHeight from x.
        placeCenter(x - pipeHeight / 2, y);

        placed = true;
        int numSubNets = getNumNodes();
        if (numSubNets == 0) {
            return;
        }

        for (int ii = 0; ii < numSubNets; ++ii) {
            GNode thisNode = getNode(ii);
            if (!thisNode.getPlaced()) {

                // compute a reasonable placement for this node
                thisNode.placeLine(this, x, y, pipeHeight);
            }
        }
    }

    /**
     * Return the maximum radius from the center which I require, including
     * the space needed by my unplaced subnetworks.
     */
    public float getRadialPlaceRadiusNeeded()
            throws GPlacementException {
        float ld = PIPE_HEIGHT;
        float L = 0;
        float R = 0;
        float rd = PIPE_HEIGHT;
        float key_diam = 150f;
        float finalRad;

        boolean isPlaced = placed;
        placed = true;     // to avoid circular loops

        for (int jj = 0; jj < getNumNodes(); ++jj) {
            GNode thisNode = getNode(jj);

            if (!thisNode.getPlaced()) {
                // key_diam is set by the caller.
                float keyRad = (key_diam + thisNode.getBoundRect().width()) / 2.0f;

                if ((jj % 2) != 0) {
                    if (keyRad > L) {
                        L = keyRad;
                    }
                    // Each side adds a full key diameter per node, while L and R keep only the
                    // largest keyRad on each side.
                    ld += keyRad * 2.0f;
                } else {
                    if (keyRad > R) {
                        R = keyRad;
                    }
                    rd += keyRad * 2.0f;
                }
            }
        }

        // width needed by hanging subnets
        ld += 50;
        rd += 50;

        float q4Rad = ld > rd ? ld : rd;
        // height needed by hanging networks
        final int objHt = 50;
        final int spacing = 150;
        // Example with no unplaced nodes: ld = rd = 100 and q1Rad = 200. finalRad is sqrt(40000 +
        // 10000), about 223.6, so 111.8 is returned.
        float q1Rad = objHt + L + R + spacing;
        finalRad = (float) Math.sqrt(q1Rad * q1Rad + q4Rad * q4Rad);

        // store the computed width and pipe height in the bounding rectangle
        boundRect.min.x = 0;
        boundRect.min.y = 0;
        boundRect.max.x = q4Rad;
        boundRect.max.y = objHt;

        // Restores the caller's placement state, since the true value was only needed during the
        // loop.
        placed = isPlaced;
        return finalRad / 2;
    }

    /**
     * Return the space needed along the tree axis to place myself and my
     * subnetworks.
     * This is done by simply running the radial placement routine, which sizes
     * the bounding rectangle, and returning its width.
     */
    public float getTreePlaceSpaceNeeded(Point2D treeAxis)
            throws GPlacementException {
        // The return value is discarded. The call is made only to resize boundRect.
        getRadialPlaceRadiusNeeded();
        return (boundRect.width());
    }

    /**
     * Copy constructor.  Uses the base class copy constructor
     */
    public GNetObject copy() {
        return ((GNetObject) new GNetShared(this));
    }
}
