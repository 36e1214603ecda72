package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Node that stands for a nested GMap. It draws its own box, but searches, status, node lookup and
 * link geometry are passed on to that inner map.
 */
public class GSubMap extends GNet
{
    /**
     * Inset of the inner rectangle in standardNodeDraw. makeMap pads the metafile bounds by twice
     * this on every side, so the inset edge falls halfway between the outer edge and the metafile
     * picture.
     */
    static final float BASIC_MARGIN = 75;

    public static GMetaFileFactory mfFactory = new GMetaFileFactory("client/mfiles");

    /**
     * Stays null until makeMap or the copy constructor runs. Every delegating method below
     * dereferences it.
     */
    GMap map = null;
    
    Point2D premovePt = new Point2D();
    
    GraphTransform localtrans = new GraphTransform();
    GraphTransform drawtrans = new GraphTransform();

    GMetaFile metafile = mfFactory.getMF(1);
    
    /**
     * A value of -1 means not yet counted. Once computed, the count is reused, so links added
     * later are not seen unless this is set back to -1.
     */
    int m_numPlaceNodes = -1;

    public void postreceive()
    {
       super.postreceive();
       map.postreceive();
    }

    public GNetObject findDup(GNetObject obj)
    {
        return map.findDup(obj);
    }

    
    public void calcLinkGeom()
    {
        map.calcLinkGeom();
    }
    
    public GNode findNode(int netid)
    {
        return map.findNode(netid);
    }
    
    public void erase(Graphics g, GraphTransform trans)
    {
        int x1 = (int) trans.transformX(boundRect.min.x);
        int y1 = (int) trans.transformY(boundRect.min.y);
        int x2 = (int) trans.transformX(boundRect.max.x);
        int y2 = (int) trans.transformY(boundRect.max.y);
        // The top edge is y2 because the transformed max.y is the smaller screen y. The +1 on each
        // side also covers the outline pixel that drawRect paints past width and height.
        g.fillRect(x1, y2, (x2 - x1) + 1, (y1 - y2) + 1);
        eraseLabel(g, trans);
        for (int i = 0; i < getNumLinks(); i++) {
            GConnLink link = getLink(i);
            link.erase(g, trans);
        }
    }
    
    public GMap getMap()
    {
       return map;
    }
    
    protected void standardNodeDraw(Graphics g, GraphTransform trans,
                                    float zoomFactor) {
        Color fillcolor = selected ? SelectedFillColor : FillColor;
        drawOutRect(g, trans, boundRect, fillcolor);
        BoundRect r = new BoundRect(boundRect);
        float margin = BASIC_MARGIN;
        r.min.x += margin;
        r.min.y += margin;
        r.max.x -= margin;
        r.max.y -= margin;
        drawInsetRect(g, trans, r, dimmed ? DimColor : statusColor);
    }

    public void setStatusCategory(int val)
    {
        map.setStatusCategory(val);
    }

    public void applyTransform(GraphTransform trans)
    { 
        // apply it to submap
        super.applyTransform(trans);
        // localtrans takes the same transform, so the metafile drawn through drawtrans moves
        // together with boundRect.
        localtrans.concatenate(trans);
    }

    
    /**
     * Wraps link at node in a GConnMap to a GUpMap placed at newnode's center, and adds both to
     * the inner map. Always returns true.
     */
    private boolean createGUpMap(GNode node, GNode newnode, GConnLink link)
    {
       Vector tmpGUps = new Vector();
       boolean newGUpMap = false;

       // we need to create the GUpMap from this side to the new node
       GUpMap gup = findGup(tmpGUps, newnode);

       GUpMap gupmap = null;
       if (gup == null) {
          gupmap = GUpMapFactory.createUpMap();
          newGUpMap = true;
       } else {
          gupmap = gup;
       }
       
       Point2D pt = new Point2D();
       newnode.getCenter(pt);
       gupmap.placeCenter(pt.x, pt.y);

       GConnMap jump = new GConnMap(node, gupmap, link);
       // The jump replaces the link on node before the GUpMap and the inner map take it, so node
       // never holds both.
       node.replaceLink(link, jump);
       gupmap.addLink(jump);

       map.addLink(jump);

       if (newGUpMap == true) {
          map.addNode(gupmap);
          tmpGUps.addElement(gupmap);
       }

       return true;
    } 
        

    public int deriveStatus()
    {
       // The node's own status is taken from the inner map, not from its links.
       setDerivedStatus(map.deriveStatus());
       return getCurrentStatusValue();
    }
    
    /**
     * Counts distinct user-data objects among neighbours. Neighbours with null user data are
     * skipped, and neighbours sharing one user object (by equals and hashCode) count once.
     */
    protected int getNumPlaceNodes()
    {
       if (m_numPlaceNodes == -1) {
          Hashtable visited = new Hashtable();
          Object userobject = null;
          int numplacenodes = 0;
    
          for (int i = 0; i < getNumLinks(); i++) {
             GConnLink link = getLink(i);
             GNetObject other = (GNetObject) link.getOtherNode(this);
             userobject = other.getUserData();
             if (userobject != null) {
    
                if (visited.get(userobject) == null) {
                   numplacenodes++;
                   visited.put(userobject, other);
                }
             }
          }
    
          m_numPlaceNodes = numplacenodes;
       }
    
       return m_numPlaceNodes;
    }
    
    public String getDescription()
    {
        return new StringBuffer().append("submap ").append(getName()).toString();
    }
    
    public void redraw(Graphics g, GraphTransform trans)
    {
        setDrawn(false);
        paint(g, trans);
    }
    
    public GSubMap()
    {
    }

    public GSubMap(GSubMap other)
    {
        super(other);
        // The inner map is a shared reference, but both transforms are copied, so a later
        // applyTransform on the copy leaves the original's localtrans alone.
        map = other.map;
        localtrans.setToTransform(other.localtrans);
        drawtrans.setToTransform(other.drawtrans);
    }

    public GSubMap(String userName, GMap parent, GMap orig)
    {
        name = userName;
        makeMap(parent, orig);
        // makeMap set this node to the parent's level + 1, so the nodes moved in (line 347) took
        // the inner level. This puts the node itself back at the parent's level.
        setLevel(parent.getLevel());        
	// Must follow makeMap, which creates the map.
	map.setName(userName);
    }

    public void paint(Graphics g, GraphTransform trans)
    {
        drawn = true;
        // Mode 2 draws only an XOR outline. Painting it a second time removes it.
        if (paintMode == 2) {
            g.setColor(getBackground());
            g.setXORMode(xorColor);
            draw(g, trans);
            return;
        }
        // Links go first so the node body covers their ends. Links already painted this pass are
        // skipped.
        for (int i = 0; i < getNumLinks(); i++) {
            GConnLink link = getLink(i);
            if (!link.getDrawn()) {
               link.paint(g, trans);
            }
        }
        drawtrans.setToTransform(trans);
        // Metafile coordinates go through localtrans (placement in the graph) and then the view
        // transform.
        drawtrans.concatenate(localtrans);

        // zoomFactor is the on-screen size of one graph unit, which picks full or low detail drawing.
        float zoomFactor = trans.scaleX(1.0f);

        if (zoomFactor > 0.06) {
            // full graphics case
            standardNodeDraw(g, trans, zoomFactor);
        } else {
            // low graphics case
            lowZoomNodeDraw(g, trans, zoomFactor);
        }
        metafile.draw(g, drawtrans);
        drawLabel(g, trans, zoomFactor, LABELPOS_NODECENTRE);
    }

    // create a jump from this net to another
    public boolean connectSubmaps(GSubMap dest, GNode thisnode, GNode destnode, GConnLink link)
    {
        GMap mfdmap = getParentMap();

        GConnMap jump = new GConnMap(dest, this, link);
        mfdmap.replaceLink(link, jump);
        addLink(jump);
        dest.addLink(jump);

        // change links originally connected to thisnode and destnode to point to
        // new gup map

        // switch into GUpMaps the links from underneath
        createGUpMap(thisnode, destnode, link);
        // The same original link is wrapped on both sides.
        dest.createGUpMap(destnode, thisnode, link);

       return true;
    }

    protected void lowZoomNodeDraw(Graphics g, GraphTransform trans, float zoomFactor)
    {
        Color fillcolor =
            selected ? SelectedFillColor : dimmed ? DimColor : statusColor;
        Color light = DarkColor;
        Color dark = Color.black;
        if (dimmed) {
            light = LightColor;
            dark = DarkColor;
        }

        // draw proxy rectangle
        if (zoomFactor < 0.06) {
            drawInsetRect(g, trans, getBoundRect(), fillcolor, light, dark);
        }
    }

    public void draw(Graphics g, GraphTransform t)
    {
        int x1 = (int) t.transformX(boundRect.min.x);
        int y1 = (int) t.transformY(boundRect.min.y);
        int x2 = (int) t.transformX(boundRect.max.x);
        int y2 = (int) t.transformY(boundRect.max.y);

        // Unlike erase, there is no +1: drawRect already spans width + 1 pixels.
        g.drawRect(x1, y2, x2 - x1, y1 - y2);
    }

    public String toString()
    {
        return new String("GSubMap: " + name + " " + connVec.size() +
                          " links " +
                          Float.toString(boundRect.min.x) + " " +
                          Float.toString(boundRect.min.y) + " " +
                          Float.toString(boundRect.max.x) + " " +
                          Float.toString(boundRect.max.y));
    }

    /**
     * Moves by a translation through applyTransform, so localtrans follows the box.
     */
    public void placeCenter(float x, float y)
    {
        float exisCenterX = boundRect.getCenterX();
        float exisCenterY = boundRect.getCenterY();
        float deltaX = x - exisCenterX;
        float deltaY = y - exisCenterY;
        GraphTransform t = new GraphTransform();
        t.setToTranslation(deltaX, deltaY);
        applyTransform(t);
    }
    
    /**
     * Searches only tmpmaps. A GUpMap matches when its first link's underlying link ends at
     * destnode. GUpMaps without links are skipped. Returns null when nothing matches.
     */
    private GUpMap findGup(Vector tmpmaps, GNode destnode)
    {
       // do we have a GUpMap from the current point which
       // points to the dest node of the link parameter

       GUpMap findgup = null;

       // check map from locally created inter-destnode gup maps
       for (int i = 0; i < tmpmaps.size(); i++) {
          GUpMap gup = (GUpMap) tmpmaps.elementAt(i);
          if (gup.getNumLinks() > 0) {
             GConnMap conmap = (GConnMap) gup.getLink(0);

             // getOtherNode(gup) is the inner endpoint. The far end of the underlying link from
             // there is the node outside the submap.
             GNode othernode =
                conmap.getActualLink().
                   getOtherNode(conmap.getOtherNode(gup));

             if (othernode == destnode) {
                return gup;
             }
          }
       }

       return findgup;
    }
    
    
    public boolean makeMap(GMap parent, GMap orig)
    {
       // orig is the selection net from the original map.
       // what we do is remove those nodes from the original net and put them into
       // the submap (this).
       // for every node we look at its links. if a link points to a GUpMap
       // we make a link to a GUpMap within the submap (making the GUpMap if it
       // doesn't already exist within the submap). if the link points to a node
       // outside the selection which is in the parent map, we create a link from
       // the submap to that node and a link from the selected node to a GUpMap
       // within the submap

       Vector tmpGUps = new Vector();
       
       // New parent-level links into this submap. If there is more than one, they are marked as an
       // aggregate at the end.
       Vector morelinks = new Vector(); // this is for connection map case
       map = new GMap();
       map.setLevel(parent.getLevel() + 1);
       setLevel(parent.getLevel() + 1);
       
       map.setParentMap(parent);

       for (int i = 0; i < orig.getNumNodes(); i++) {
          
          // we don't allow gups from gups
          
          GNode onode = orig.getNode(i);
          // GUpMaps in the selection are neither moved nor have their links rewired.
          if (!(onode instanceof GUpMap)) {
             // Guards against moving a node twice when it is already in the inner map.
             if (map.find(onode) == false) {
                onode.setLevel(this.level);
                            
                parent.removeNode(onode);
                map.addNode(onode);
                
                if (onode instanceof GSubMap) {
                   GSubMap submap = (GSubMap) onode;
                   // A nested submap's inner map now hangs under the new map instead of the
                   // parent.
                   submap.getMap().setParentMap(this.map);
                }
             }
             // Removal is deferred until after the j loop, so onode's link indices stay stable
             // while it is walked.
             Vector linksToRemove = new Vector();
             // onode here is one of the nodes being placed in the submap
             
             for (int j = 0; j < onode.getNumLinks(); j++) {
                
                GConnLink link = onode.getLink(j);
                boolean newGUpMap = false;
                boolean doit = false;
                GNode othernode = link.getOtherNode(onode);

                // if this link is a GConnMap and it does not go to a
                // submap, or it starts at a submap, then we have a
                // connectivity path that requires the creation of gups
                if (link instanceof GConnMap) {
                   // instanceof binds tighter than ==, so this reads "other end is not a GSubMap".
                   if (othernode instanceof GSubMap == false)
                      doit = true;
                   
                   if (onode instanceof GSubMap)
                      doit = true;

                }
                
                // the connections made in this scenario for drilling
                if (doit == true) {

                   GConnMap jump = (GConnMap) link;

                   // possibilities
                   // 1.) onode is a GSubMap, one possible way to deal with this would be to make
                   // a GUpMap in the submap pointed at the GSubMap.
                   // 2.) othernode is a GUpMap, take this parent map GUpMap (and
                   // all of the connections it has) and put into this submap.
                   
                   if (othernode instanceof GUpMap) {
                      GUpMap othergup = (GUpMap) othernode;
                      GUpMap newgup = null;
                      // check if the gup we have is in this map.
                      // if a gup with the same name is already in the
                      // new submap, we use it also.
                      
                      newgup = (GUpMap) map.find(othergup.getName());
                           if (newgup == null) {
                           newgup = GUpMapFactory.createUpMap();
                           map.addNode(newgup);
                           newgup.setLevel(this.level);
                           newgup.setName(othergup.getName());
                               Point2D pt = new Point2D();
                               othergup.getCenter(pt);
                               newgup.placeCenter(pt.x, pt.y);
                           }

                      // Only acts while the parent still holds the link. A second pass over the
                      // same link through a circular path does nothing.
                      if (parent.containsLink(link)) { // apparently there can be case where we
                                          // have circular path to the same gup, and we
                                          // already hit the parent
                                                   
                      // the gup is just carried forward.
                      // if the old gup is left without any links,
                      // we need to remove it
                      
                      parent.removeLink(link);
                      GConnLink tmpnewlink = new GConnMap(onode, newgup, jump.getActualLink());
                      map.addLink(tmpnewlink);
                      onode.replaceLink(jump, tmpnewlink);
                      newgup.addLink(tmpnewlink);
                      tmpnewlink.calcPoints();
                                                          
                      // remove the link from the gup which used to
                      // point at the node selected
                      othergup.removeLink(jump);
                      // A parent GUpMap left with no links is taken out of the parent map.
                      if (othergup.getNumLinks() == 0) {
                         parent.removeNode(othergup);
                      }
                      }
                      }
                   else {

                      // othernode is the endpoint of the link
                      othernode = link.getOtherNode(onode);

                                   // Both ends are selected. The link moves into the inner map
                                   // when its first endpoint is handled; by the second endpoint
                                   // the other node is already inside, so the link is not moved
                                   // twice.
                                   if (orig.find(othernode) == true) {
                                           if (map.find(othernode) == false) {
                                                           parent.removeLink(link);
                                                   map.addLink(link);
                                                   }
                                   } else {
                                              // Far end is outside the selection. It is rewired to
                                              // this submap node, and the jump is queued for
                                              // removal from onode.
                                              GConnLink oldlink = jump.getActualLink();
                                              GConnLink newlink = new GConnMap(othernode, this, oldlink);
                                              
                                              // replace the jump with a new connmap from the
                                              // other node to this submap, keeping the actual link
                                              parent.replaceLink(link, newlink);
                                              addLink(newlink);
                                              
                                              // put a link from the other node to the new submap
                                              othernode.replaceLink(link, newlink);
                                              morelinks.addElement(newlink);
                                              linksToRemove.addElement(link);
                                           }
                                   
                   }

								}
								else {

                   // othernode is the endpoint of the link
                   
                   othernode = link.getOtherNode(onode);

                                   if (orig.find(othernode) == true) {
                                           if (map.find(othernode) == false) {
                                                           parent.removeLink(link);
                                                   map.addLink(link);
                                                   }
                                   } else {

                      // now we need to check if otherNode is in the parent
                      // map. if it is we want to create a gup here and re-arrow
                      if (parent.find(othernode)) {

                      // if the link is already a GConnMap, use its actual link
                                                    GConnLink oldlink = link;
                                                    // Unwraps an existing jump, so the new GConnMap
                                                    // refers to the underlying link rather than wrapping
                                                    // a wrapper.
                                                    if (link instanceof GConnMap)
                                                            oldlink = ((GConnMap)link).getActualLink();
                             
                                                   GConnMap newlink = new GConnMap(othernode, this, oldlink);
                             
                                                   // replace the link with a connmap from the
                                                   // other node to this submap
                                                   parent.replaceLink(link, newlink);
                                                   addLink(newlink);

                                                   // put a link from the other node to the new submap
                                                   othernode.replaceLink(link, newlink);
                                            morelinks.addElement(newlink);

                                            // do we have a GUpMap from the current point as
                                            // the destination
                                            GUpMap newgup = findGup(tmpGUps, othernode);
                             
                                            GUpMap tmpgup = null;
                                            if (newgup == null) {
                                                    tmpgup = GUpMapFactory.createUpMap();
                                                                    newGUpMap = true;
                                            } else {
                                                    tmpgup = newgup;
                                            }
                             
                                            Point2D pt = new Point2D();
                                            othernode.getCenter(pt);
                                            // The arrow sits where the outside node was.
                                            tmpgup.placeCenter(pt.x, pt.y);
                             
                                            GConnLink tmpconlink = new GConnMap(onode, tmpgup, oldlink);
                                            onode.replaceLink(link, tmpconlink);
                                            tmpgup.addLink(tmpconlink);
                                            map.addLink(tmpconlink);
                                            tmpconlink.calcPoints();
                                       
                                            // Only a newly created GUpMap is added; a reused one
                                            // is already in the map.
                                            if (newGUpMap == true) {
                                                     map.addNode(tmpgup);			  
                                                     tmpGUps.addElement(tmpgup);			  
                                 }
                      }
                                   }
								}
                
             }

          for (int j = 0; j < linksToRemove.size(); j++) {
             onode.removeLink((GConnLink) linksToRemove.elementAt(j));
          }
          }

       }

          // now set the bounds of the submap node, centered on the selection
      
       BoundRect orig_rect = orig.getBoundRect();
       float exisCenterX = orig_rect.getCenterX();
       float exisCenterY = orig_rect.getCenterY();

       // use the metafile bounds rather than the node rectangle, because the
       // metafile drawing is centered on them
       this.boundRect = new BoundRect(metafile.getBoundRect());
       // now extend it out for margins
       this.boundRect.min.x -= BASIC_MARGIN * 2;
       this.boundRect.min.y -= BASIC_MARGIN * 2;
       this.boundRect.max.x += BASIC_MARGIN * 2;
       this.boundRect.max.y += BASIC_MARGIN * 2;
       
       float mfCenterX = this.boundRect.getCenterX();
       float mfCenterY = this.boundRect.getCenterY();
	  
       // Centers the node on the selection's bounding box.
       super.placeCenter(exisCenterX, exisCenterY);

       float newCenterX = boundRect.getCenterX();
       float newCenterY = boundRect.getCenterY();
	 
       // the translation from the metafile position to the new
       // position gets pushed into the localtrans
       
       localtrans.translate(newCenterX - mfCenterX,
                                                newCenterY - mfCenterY);

       
       // after the links were moved and replaced, we have to recalc the positions
       for (int j = 0; j < this.getNumLinks(); j++) {			   		 

         GConnLink linkafteraug = getLink(j);
         linkafteraug.calcPoints();
       }

       // post arrangement procedures

       deriveStatus();
               
       // now mark the links as multiples
       if (morelinks.size() > 1) {
          for (int i = 0; i < morelinks.size(); i++) {       	
          GConnMap newlink = (GConnMap) morelinks.elementAt(i);
          newlink.setIsAggregateConnMap(this, morelinks);               	
          }
       }
       
       return true;
    }
    
    public GNetObject copy()
    {
        return new GSubMap(this);
    }

    public void clearNetId()
    {
       map.clearNetId();
    }
    
    // overload drawInsetRect to provide specific rect fill color
    void drawInsetRect(Graphics g, GraphTransform t, BoundRect r,
                       Color fillcolor, Color lightcolor, Color darkcolor)
    {
        int x1 = (int) t.transformX(r.min.x);
        int y1 = (int) t.transformY(r.min.y);
        int x2 = (int) t.transformX(r.max.x);
        int y2 = (int) t.transformY(r.max.y);
        int w = x2 - x1;
        int h = y1 - y2;

        g.setColor(fillcolor);
        g.fillRect(x1, y2, w, h);

        g.setColor(lightcolor);
        g.drawLine(x1, y1, x1, y2);
        g.drawLine(x1, y2, x2, y2);
        g.setColor(darkcolor);
        g.drawLine(x2, y2, x2, y1);
        g.drawLine(x2, y1, x1, y1);
    }

    void drawInsetRect(Graphics g, GraphTransform t, BoundRect r,
                       Color fillcolor)
    {
        int x1 = (int) t.transformX(r.min.x);
        int y1 = (int) t.transformY(r.min.y);
        int x2 = (int) t.transformX(r.max.x);
        int y2 = (int) t.transformY(r.max.y);
        int w = x2 - x1;
        int h = y1 - y2;

        g.setColor(fillcolor);
        g.fillRect(x1, y2, w, h);

        g.setColor(DarkColor);
        g.drawLine(x1, y1, x1, y2);
        g.drawLine(x1, y2, x2, y2);
        g.setColor(LightColor);
        g.drawLine(x2, y2, x2, y1);
        g.drawLine(x2, y1, x1, y1);
    }

    /**
     * A light top and left edge with a dark bottom and right edge give a raised look. The
     * four-argument drawInsetRect swaps them for a sunken look.
     */
    void drawOutRect(Graphics g, GraphTransform t, BoundRect r,
                     Color fillcolor)
    {
        int x1 = (int) t.transformX(r.min.x);
        int y1 = (int) t.transformY(r.min.y);
        int x2 = (int) t.transformX(r.max.x);
        int y2 = (int) t.transformY(r.max.y);
        int w = x2 - x1;
        int h = y1 - y2;

        g.setColor(fillcolor);
        g.fillRect(x1, y2, w, h); 

        g.setColor(LightColor);
        g.drawLine(x1, y1, x1, y2); // light, light
        g.drawLine(x1, y2, x2, y2);

        g.setColor(DarkColor);
        g.drawLine(x2, y2, x2, y1); // dark, dark
        g.drawLine(x2, y1, x1, y1);
    }

    public BoundRect getBoundRect()
    {
        return boundRect;
    }

    public GNetObject find(Point2D pt, float fuzz)
    {
        return map.find(pt, fuzz); // search within the submap
    }

    public GNetObject find(int ID)
    {
        return map.find(ID); // search within the submap
    }

    public GNetObject find(String str)
    {
        return map.find(str); // search within the submap
    }

    public GNetObject find(Object obj)
    {
        return map.find(obj); // search within the submap
    }

    public void find(Object obj, Vector vec)
    {
        map.find(obj, vec); // search within the submap
    }

    public boolean find(GNode node)
    {
        return map.find(node); // search within the submap
    }

    public Vector find(String pattern, int limit, boolean restrict)
    {
        return map.find(pattern, limit, restrict); // search within the submap
    }

    public void find(Hashtable found, Vector v)
    {
        map.find(found, v); // search within the submap
    }

    /**
     * Union of the inner nodes' bounds, leaving out GUpMaps. With no such nodes, the reset
     * rectangle is returned unchanged.
     */
    public BoundRect getExplodeRect()
    {
    	BoundRect ebr = new BoundRect();
    	ebr.reset();
    	for (int i = 0; i < getMap().getNumNodes(); i++) {
    		GraphObject g = getMap().getNode(i);
    		if (!(g instanceof GUpMap))
    			ebr.setMinMax(g.getBoundRect());
    	}
    	return ebr;    			 
    }

}
