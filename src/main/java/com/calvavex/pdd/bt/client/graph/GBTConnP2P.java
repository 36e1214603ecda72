package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.Status;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.BTObjectTypes;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A point-to-point link drawn as a solid or dashed line, with optional duplex, resilience and
 * trunking symbols stepped inward from each end.
 */
public class GBTConnP2P extends GConnP2P
{
	// The following are symbol 'locations' and used as array offsets.
  static final int START		 = 0;
  static final int MIDDLE  	 = 1;
  static final int END		   = 2;
  static final int NUM_SYMBOL_TYPES = 3;

  // The following 'values' control which Annotations to draw.
  // The Annotations can be ORed together into a bit-mask.
  public static final int DUPLEX_SYMBOLS 	 =  1;
  public static final int RESILIENCE_SYMBOLS     =  2;
  public static final int TRUNKING_SYMBOLS       =  4;

  // The following are Array offsets used for symbol display control
  // in array m_symbolEnabled.
  private static final int DUPLEX_SYMBOLS_INDEX           = 0;
  private static final int RESILIENCE_SYMBOLS_INDEX       = 1;
  private static final int TRUNKING_SYMBOLS_INDEX         = 2;

  // The following array contains flags to indicate wether the corresponding
  // symbols should be displayed or not.
  private static boolean[] m_symbolEnabled = new boolean[NUM_SYMBOL_TYPES];

  private static boolean m_bInitSymbolStates = true;

  // The following define attributes of the symbols.
  static final int MAX_SYMBOL_HEIGHT  = 100; //pixels
  /**
   * Gap added between successive symbols at the same end of the link.
   */
  static final int SYMBOL_SPACING     = 20; // pixels
  static final int DUPLEX_BAR_HEIGHT  = 100;
  static final int INTER_BAR_SPACING  = 20;
  static final int RESMODE_SYMBOL_WIDTH = 50;
  static final int TRUNKING_HEIGHT    = 100;

	/**
	 * When true, the link is drawn and erased as a dashed line instead of a solid one.
	 */
	protected boolean m_bUserAdded = false;

	protected float m_symbLineScaleFactor = 1.0f;

  public static void setSymbolDisplayMask( int symbMask )
  {
    int indx;

    for( indx = 0; indx < NUM_SYMBOL_TYPES; indx++ )
    {
      // Bit indx of the mask enables symbol kind indx: 1 duplex, 2 resilience, 4 trunking.
      // Example: a mask of 5 enables duplex and trunking and disables resilience. Bits above 4 are
      // ignored.
      if( (symbMask & (int) Math.pow(2,indx) ) == (int) Math.pow(2,indx) )
      {
        m_symbolEnabled[indx] = true;
      }
      else
      {
        m_symbolEnabled[indx] = false;
      }
    }
  }

  public static int getSymbolDisplayMask()
  {
    int retMask = 0;
    int indx;

    for( indx = 0; indx < NUM_SYMBOL_TYPES; indx++ )
    {
      if( m_symbolEnabled[indx] )
      {
        // This symbol is enabled, so add to return value.
        retMask |= (int) Math.pow(2,indx);
      }
    }

    return( retMask );
  }

  // Erase a P2P link. Note: erasing the stats is handled in individual
  // object classes. This only need handle the link.
  //
  public void erase(Graphics g,GraphTransform xform) {
    if (visible == false) {
      return;
    }

    Point2D linkOriginD = determineAnnotationOriginPt();
    double linkTheta = determineLinkTheta();
    GNode node1;
    GNode node2;
    boolean bClear = true;

    node1 = getNode1();
    node2 = getNode2();

    if( m_bUserAdded )
    {
      // Erase the dashed line.
      drawUserAddedLine(g,xform,node1,node2,p1,p2,linkOriginD,linkTheta);
    }
    else
    {
      // The last argument true is the only difference from the solid line drawn in draw().
      scaleLine(g,xform,p1,p2,-1,true,bClear);
    }

    // Erase symbols.
    drawAnnotations(g,xform, node1, node2,
                          getIf1(), getIf2(),
                          p1, p2,
                          linkTheta,
                          linkOriginD);

  } // end of erase()

 /**
  * maps a status value to the color used to draw the link
  */
  public Color mapStatusToColor(int st) {
    Color statColor = null;
    // Status 6 is the one value not passed to Status.statusToColor.
    if( st == 6 ) {
      statColor = Status.COLOR_UNMONITORED_LINK;
    }
    else {
      statColor = Status.statusToColor(st);
    }
    return statColor;
  } // end of mapStatusToColor()


 /**
  * iterate over link annotations
  */
  public void drawAnnotations(Graphics g,GraphTransform xform,
                              GNode node1, GNode node2,
                              Object ifc1, Object ifc2,
                              Point2D linkStartPtD,
                              Point2D linkEndPtD,
                              double linkTheta,
                              Point2D linkOriginD )
  {
    boolean bDupMode = m_symbolEnabled[DUPLEX_SYMBOLS_INDEX];
    boolean bResMode = m_symbolEnabled[RESILIENCE_SYMBOLS_INDEX];
    boolean bTrunks = m_symbolEnabled[TRUNKING_SYMBOLS_INDEX];

    if( visible == false )
    {
      return;
    }

    GConnInterface if1 = (GConnInterface)ifc1;
    GConnInterface if2 = (GConnInterface)ifc2;

    // Draw the symbols.
    if( linkOriginD == null )
    {
      // Get the midpoint of link by using the center of node1 as the
      // rotational center.
      Point2D centerPt = new Point2D();
      (getNode1()).getCenter(centerPt);

      linkOriginD = new Point2D((int) centerPt.x, centerPt.y);
    }

    // The symbol locations at each end are controlled by these
    // values.
    int[] offset = new int[2];
    // offset has only two slots: offset[START] is the distance already used at the node 1 end and
    // offset[MIDDLE] the one at the node 2 end. END is never an index here, as it would overflow
    // this two-slot array.
    offset[START]  = 0;
    offset[MIDDLE] = 0;

    // Draw the duplex modes symbols if enabled.
    if( bDupMode )
    {
      // Duplex, resilience and trunking symbols are drawn in this order, each reading and
      // advancing offset, so a later kind sits further in from its node. Reordering these calls
      // moves the symbols.
      drawDuplexModeSymbols(g,xform,node1,node2,if1,if2,
                            linkStartPtD,linkEndPtD,linkOriginD,
                            linkTheta,offset);
    }

    // Draw the resilience modes symbols if enabled.
    if( bResMode )
    {
      drawResModeSymbols(g,xform,node1,node2,if1,if2,
                            linkStartPtD,linkEndPtD,linkOriginD,
                            linkTheta,offset);
    }

    // Draw the trunking mode symbols if enabled.
    if( bTrunks )
    {
      drawTrunkingSymbols(g,xform,node1,node2,if1,if2,
                            linkStartPtD,linkEndPtD,linkOriginD,
                            linkTheta,offset);
    }

  } // end of drawAnnotations()

  private void determineBoundaryPoints( GraphTransform xform,
                                        GNode n1,GNode n2,
                                        Point2D linkStartPtD,Point2D linkEndPtD,
                                        Point2D pt1,Point2D pt2,
                                        double linkTheta,
                                        int offset)
  {
    Point2D c1 = new Point2D();
    Point2D c2 = new Point2D();
    Point2D d1 = new Point2D();
    Point2D d2 = new Point2D();

    float mediumLinkDist;
    float spacing = 30;

    if( offset == 0 )
    {
      spacing = 30;
    }
    else
    {
      spacing = 30 + (offset);
    }

    // Scale factor of the transform; the spacing is not scaled by it.
    float scale = xform.scaleX(1.0f);

    n1.getCenter(c1);
    n2.getCenter(c2);

    // Distance between the node centers.
    mediumLinkDist = calcDist(c1,c2);

    // Caluate the length of the spacing between the nodes and the actual
    // link.  The following assumes that node1's origin is equal to the end pt
    // of the medium's line.
    float DistanceBetweenNode1AndLink;
    DistanceBetweenNode1AndLink = calcDist(linkStartPtD,c1);
    float DistanceBetweenNode2AndLink;
    DistanceBetweenNode2AndLink = calcDist(linkEndPtD,c2);

    // Length of the line from the node we must draw is dist from
    // link plus the spacing.
    float modLen1 = DistanceBetweenNode1AndLink + spacing;
    // Both points are measured from node 1's center along linkTheta, so theta must point from node
    // 1 toward node 2. Example: centers 200 apart, link ending 20 from each center, offset 0: pt1
    // lies 50 and pt2 lies 150 from node 1's center. A larger offset moves each point further
    // toward the other node.
    float modLen2 = mediumLinkDist - DistanceBetweenNode2AndLink - spacing;

    float cx,cy;
    float xx= (float)Math.cos(linkTheta);
    float yy= (float)Math.sin(linkTheta);
    cx = modLen1 * xx;
    cy = modLen1 * yy;

    pt1.x = c1.x + cx;
    pt1.y = c1.y + cy;

    xx= (float)Math.cos(linkTheta);
    yy= (float)Math.sin(linkTheta);
    cx = modLen2 * xx;
    cy = modLen2 * yy;

    // pt2 is also based at c1; modLen2 already counts the distance from node 1.
    pt2.x = c1.x + cx;
    pt2.y = c1.y + cy;

  } // end of determineBoundaryPoints()




  /**
   * only on GBTConnP2P
   * @return true if the user added this GBTConnP2P.
   */
  public boolean isUserAdded() {
    return m_bUserAdded;
  } // end of isUserAdded()

	public String getToolTipText( Point2D pt ) {
    String descr = "";

    GNode node1;
    GNode node2;
    GNode nearNode;
    float dist1,dist2;

    Point2D n1_centerpt = new Point2D();
    Point2D n2_centerpt = new Point2D();

    // Get the node which is closet to the point of the Tool Top click.
    node1 = getNode1();
    node2 = getNode2();

    node1.getCenter(n1_centerpt);
    node2.getCenter(n2_centerpt);

    // dist1 and dist2 are assigned here and reused below. At equal distances node 2 is taken.
    if( (dist1 = calcDist(pt,n1_centerpt)) < (dist2 = calcDist(pt, n2_centerpt)) ) {
      nearNode = node1;
    }
    else {
      nearNode = node2;
    }

    GNetObject closeNode = null;
    GConnInterface closeIfc = null;
    if( dist1 < dist2 ) {
      closeIfc = getIf1();
      closeNode = node1;
    }
    else {
      closeIfc = getIf2();
      closeNode = node2;
    }

     // Get and use the Tool Tip Text of the closet device for the
    // link's tool tip text.
    String toolTip = null;
    // A device end shows its interface's tooltip; any other end shows the node's name.
    if( closeNode instanceof GDevice ) {
      toolTip = closeIfc.getToolTipText();
    }
    else {
      toolTip = closeNode.getName();
    }


    descr += "Link: " + toolTip;

		return descr;
	} // end of getToolTipText()


	// deriveStatus()
	// Derives the status of this object on the basis of the status of the
  // interfaces it is linked to.
	// @return int - The current status of this object.
	public int deriveStatus() {
  	int status = 0;

  	// The link takes the larger of its two interface status values: 2 and 5 give 5.
  	status = Math.max( if1.getCurrentStatusValue(), if2.getCurrentStatusValue() );

  	setDerivedStatus(status);

  	return( getCurrentStatusValue() );
  } // end of deriveStatus()


  public String getDescription() {
    String descr = "link" + " ";

    descr = descr + getNode1().getName();
    descr = descr + " to ";
    descr = descr + getNode2().getName();

    return descr;
  } // end of getDescription()

	public String toString() {
	  return new String("GBTConnP2P: " + name + " ID " + id + " if1 " + if1 + " if2 " + if2 );
	} // end of toString()


  public GBTConnP2P() {
    super();

    // Set default symbol states on first construction.
    if( m_bInitSymbolStates )
    {
      initSymbolStates();
      m_bInitSymbolStates = false;
    }
  } // end of GBTConnP2P() constructor

  /**
   * Only the constructors given a speed set m_symbLineScaleFactor; this one and the other two
   * without a speed keep 1.0.
   */
  public GBTConnP2P(GBTConnP2P gbc)	{
  	super(gbc);
  	m_bUserAdded = gbc.m_bUserAdded;

    if( m_bInitSymbolStates )
    {
      initSymbolStates();
      m_bInitSymbolStates = false;
    }
	} // end of GBTConnP2P() constructor w/Gbtconn

  public GBTConnP2P(GConnP2P gc)	{
  	super(gc);

    if( m_bInitSymbolStates )
    {
      initSymbolStates();
      m_bInitSymbolStates = false;
    }
	} // end of GBTConnP2P() constructor w/GConnP2P

	public GBTConnP2P(int type,int speed)	{
  	super(type,speed);

    if( m_bInitSymbolStates )
    {
      initSymbolStates();
      m_bInitSymbolStates = false;
    }

    m_symbLineScaleFactor = getSymbLineScaleFactor( speed );
  } // end of GBTConnP2P() constructor typePlusMediaSpeed

  public GBTConnP2P(String id,int type,int speed)	{
  	super(id,type,speed);

    if( m_bInitSymbolStates )
    {
      initSymbolStates();
      m_bInitSymbolStates = false;
    }

    m_symbLineScaleFactor = getSymbLineScaleFactor( speed );
  } // end of GBTConnP2P() constructor withNameTypePlusMediaSpeed

  public GBTConnP2P(int type,int speed,GConnInterface if1,GConnInterface if2)
  {
  	super(type,speed);

    if( m_bInitSymbolStates )
    {
      initSymbolStates();
      m_bInitSymbolStates = false;
    }
  	this.if1 = if1;
  	this.if2 = if2;

    m_symbLineScaleFactor = getSymbLineScaleFactor( speed );
  } // end of GBTConnP2P() constructor ifPlusTypePlusSpeed


  /**
   * Speeds 100 and 1000 give 0.85 and 0.5; 10 and any other speed give 1.0. The result is passed
   * as the mod argument of every symbol line.
   */
  private float getSymbLineScaleFactor( int speed )
  {
    float scaleFactor = 1.0f;

    switch( speed )
    {
      case 10:
      {
        scaleFactor = 1.0f;
        break;
      }

      case 100:
      {
        scaleFactor = 0.85f;
        break;
      }

      case 1000:
      {
        scaleFactor = 0.50f;
        break;
      }

      default:
      {
        scaleFactor = 1.0f;
        break;
      }
    }

    return( scaleFactor );
  } // end of getSymbLineScaleFactor()

 /**
  * this is used to add offsets to the basic point coords as we draw the
  * annotations
  */
  private GraphTransform getxlateTransform(Point2D pt1,Point2D pt2) {
		// The translation by pt2 minus pt1 moves pt1 onto pt2: pt1 (10,10) and pt2 (40,30) give
		// (30,20).
		float x2 = pt2.x;
		float y2 = pt2.y;
		float x1 = pt1.x;
		float y1 = pt1.y;
		float dx = x2 - x1;
		float dy = y2 - y1;

		GraphTransform gxf = new GraphTransform();
		gxf.translate(dx,dy);

		return gxf;
  } // getxlateTransform()


 /**
  * this scales a line as well as draws it
  */
  private void scaleLine(Graphics g,GraphTransform xform,
                         Point2D pt1,Point2D pt2,float mod,boolean clear) {
    scaleLine(g,xform,pt1,pt2,mod,clear,false);
  } // end of scaleLine()


  /**
   * Draws only the link line, dashed when user-added; the symbols come from drawAnnotations, which
   * erase also calls. Nothing is drawn while the link is not visible.
   */
  public void draw(Graphics g,GraphTransform xform)
  {
    if (visible == false)  {
      return;
    }
    Point2D linkOriginD = determineAnnotationOriginPt();
    double theta = determineLinkTheta();
    GNode node1 = getNode1();
    GNode node2 = getNode2();

    if( m_bUserAdded )
    {
      // Draw a dashed line.
      drawUserAddedLine( g, xform, node1,node2,p1,p2, linkOriginD,theta, false );
    }
    else
    {
      // Draw a solid line.
      scaleLine(g,xform,p1,p2,-1,true);
    }
  } // end of draw()



  private void initSymbolStates()
  {
    int indx;

    for( indx = 0; indx < NUM_SYMBOL_TYPES; indx++ )
    {
      m_symbolEnabled[indx] = true;
    }
  } // end of initSymbolStates()

  /**
   * length of the link between its end points; the transform is not used
   */
   float calcDist(GraphTransform xform) {
     float x1 = p1.x;
     float y1 = p1.y;

     float x2 = p2.x;
     float y2 = p2.y;
     float tv;

     if (x1 > x2) {
       tv = x1;
       x1 = x2;
       x2 = tv;

       tv = y1;
       y1 = y2;
       y2 = tv;
     }

    float dist = (float)Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) );

    return dist;
   } // end of calcDist()

   /**
    * calculate the distance between two points
    */
   public static float calcDist(Point2D pt1,Point2D pt2) {
     float x1 = pt1.x;
     float y1 = pt1.y;

     float x2 = pt2.x;
     float y2 = pt2.y;
     float tv;

     if (x1 > x2) {
       tv = x1;
       x1 = x2;
       x2 = tv;

       tv = y1;
       y1 = y2;
       y2 = tv;
     }

     float dist = (float)Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) );

     return dist;
   } // end of calcDist()

   public void setUserAdded(boolean bState) {
     m_bUserAdded = bState;
   } // end of setUserAdded()


  /**
   * Draws a chevron of two lines at each end of a trunk link, from 50 above and 50 below the
   * origin to a tip 25 along the link; node 1's tip points along linkTheta and node 2's the
   * opposite way. Each drawn chevron moves its end's offset by twice SYMBOL_SPACING, 40 in all.
   * Nothing is drawn and the offsets stay unchanged when isTrunk() is false.
   */
  private void drawTrunkingSymbols( Graphics g,
                                    GraphTransform xform, GNode  n1, GNode n2,
                                    GConnInterface  if1, GConnInterface  if2,
                                    Point2D linkStartPt, Point2D linkEndPt,
                                    Point2D originPt, double linkTheta, int[] offset )
  {
    // These indicate which symbol of the which node is to draw.
    boolean bDrawNode1Symbol = true;
    boolean bDrawNode2Symbol = true;

    // Get the offsets.
    int offsetNode1 = offset[START];
    int offsetNode2 = offset[MIDDLE];

    if( !isTrunk() )
    {
      // Not a trunk, so no trunk symbols are to be drawn.
      bDrawNode1Symbol = false;
      bDrawNode2Symbol = false;
    }

    // The size of the trunking symbol created here
    // is an experimental value.
    //
    Point2D trunkPt = new Point2D(originPt.x, originPt.y);
    Point2D pt1 = new Point2D(originPt.x, originPt.y + 50f);
    Point2D pt2 = new Point2D(originPt.x, originPt.y - 50f);
    Point2D pt3 = new Point2D(originPt.x + 25f, originPt.y);
    final int PLOY_SIZE = 4;
    Point2D[] trunkPts = new Point2D[PLOY_SIZE];
    Point2D[] newPts = new Point2D[PLOY_SIZE];

    // The first point is the pivot only; the lines use points 1, 2 and 3.
    trunkPts[0] = trunkPt;
    trunkPts[1] = pt1;
    trunkPts[2] = pt2;
    trunkPts[3] = pt3;

    if( bDrawNode1Symbol )
    {
      // First scale the spacing increment.
      offsetNode1 += SYMBOL_SPACING;

      // Get the boundary points.
      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           trunkPts,trunkPt,newPts,
                           START,offsetNode1,
                           linkTheta );
      scaleLine(g,xform, newPts[1],newPts[3], m_symbLineScaleFactor, false );
      scaleLine(g,xform, newPts[2],newPts[3], m_symbLineScaleFactor, false );

      // Now scale the spacing for the next symbol.
      offsetNode1 += SYMBOL_SPACING;
    }

    if( bDrawNode2Symbol )
    {
      // Reverse the direction of the semilune.
      offsetNode2 += SYMBOL_SPACING;
      // trunkPts[3] is replaced only after node 1's chevron is drawn, so node 1 keeps the forward
      // tip.
      pt3 = new Point2D(originPt.x - 25f, originPt.y);
      trunkPts[3] = pt3; // re-init that overwritten pt.

      // Now translate the symboles to the end of connection.
      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           trunkPts,trunkPt,newPts,
                           END,offsetNode2,
                           linkTheta );

      scaleLine(g,xform, newPts[1],newPts[3], m_symbLineScaleFactor, false );
      scaleLine(g,xform, newPts[2],newPts[3], m_symbLineScaleFactor, false );

      // Now scale the spacing for the next symbol.
      offsetNode2 += SYMBOL_SPACING;
    }

    // Place the new offsets into the array.
    offset[START]  = offsetNode1;
    offset[MIDDLE] = offsetNode2;

  } // end of drawTrunkingSymbols()


	public GNetObject copy() {
	  return new GBTConnP2P(this);
	}

  /**
   *this routine translates, rotates, shifts the given 'points' from origin
   *to pivot and returns a port equivalent to pivot. the points array is
   *not modified. the transformed points are placed into the modifiable
   *out array.
   */
  public void transformAnnotation(Graphics g, GraphTransform gxf,
                                  GNode n1,GNode n2,Point2D pt1,Point2D pt2,
                                  Point2D origin,Point2D[] points,Point2D pivot,Point2D[] out,
                                  int nodeSymbol, int offset, double theta )
  {

    // out must be at least as long as points. Entries already in out are overwritten in place;
    // null entries are filled with new points.
    int n = points.length; // == out.length
    float[] x = new float[n];
    float[] y = new float[n];
    float[] xt = new float[n];
    float[] yt = new float[n];
    for (int i=0;i<n;i++) {
      x[i] = points[i].x;
      y[i] = points[i].y;
    }

    GraphTransform gxf_origin = new GraphTransform();
    gxf_origin.translate(-origin.x,-origin.y);
    GraphTransform gxf_rotate = new GraphTransform();
    gxf_rotate.rotate(theta);
    GraphTransform gxf_restore = new GraphTransform();
    gxf_restore.translate(origin.x,origin.y);

    Point2D connPt1 = new Point2D();
    Point2D connPt2 = new Point2D();
    Point2D pivotPt = new Point2D();

    // Determine the boundary points between the nodes and the connection.
    determineBoundaryPoints(gxf,n1,n2,pt1,pt2,connPt1,connPt2,theta,offset);

    // Determine which of these points to use and set it as the pivot point.
    if( nodeSymbol == START )
    {
      pivotPt = connPt1;
    }
    else
    {
      pivotPt = connPt2;
    }

    GraphTransform gxf_pivot;
    gxf_pivot = getxlateTransform(pivot,pivotPt);
    try {
      // The appends build the chain in this order: move origin to (0,0), rotate by theta, move
      // back, then shift pivot onto the chosen boundary point. Every caller passes a pivot with
      // the origin's coordinates, so the symbol is rotated about its own origin and then centered
      // on the boundary point.
      gxf_origin.append(gxf_rotate);
      gxf_origin.append(gxf_restore);
      gxf_origin.append(gxf_pivot);
    }
    catch (Exception ex) {
    }

    gxf_origin.transform(x,y,xt,yt,n);
    for (int i = 0;i < n;i++) {
      if (out[i] == null) {
        out[i] = new Point2D();
      }
      out[i].x = xt[i];
      out[i].y = yt[i];
    }
  } // end of transformAnnotation()

  private void drawUserAddedLine( Graphics g, GraphTransform xform,
                                  GNode n1,GNode n2,Point2D pt1,Point2D pt2,
                                  Point2D originPt,double linkTheta) {
    drawUserAddedLine( g, xform, n1, n2, pt1, pt2, originPt, linkTheta, true );
  } // end of drawUserAddedLine()

  private void drawUserAddedLine( Graphics g, GraphTransform xform,
                                  GNode n1,GNode n2,Point2D pt1,Point2D pt2,
                                  Point2D originPt,double linkTheta,
                                  boolean bClear) {

    int numPts;
    int spacing = 30;
    Vector MidPoints = new Vector();
    // The length comes from the p1 and p2 fields through calcDist(xform), not from the pt1 and pt2
    // parameters.
    float connLength = calcDist(xform);

    // Init the initial spacing.
    int startSpacing  = 0;

    // Calculate the number of points on the line which occur within
    // the length at the specified spacing.
    numPts = 0;
    // One point per 30 units of link length, rounded up: a length of 95 gives points at offsets 0,
    // 30, 60 and 90, and a length of 0 gives none.
    for( startSpacing = 0; startSpacing < connLength; startSpacing += spacing )
    {
      numPts++;
    }

    // Translate and rotate all mid points and add them to the vector.
    int indx;
    int currSpacing = 0;
    for( indx = 0; indx < numPts; indx++, currSpacing += spacing )
    {
      // A fresh out array each pass makes transformAnnotation allocate a new Point2D, so each
      // point kept in MidPoints is a distinct object. Reusing one array would overwrite the stored
      // points in place.
      Point2D[] tempPts = new Point2D[1];
      Point2D[] resultingPt = new Point2D[1];

      tempPts[0] = originPt;

      // Points are measured from the node 1 end of the link.
      transformAnnotation( g,xform,n1,n2,
                           pt1,pt2,
                           originPt,
                           tempPts,originPt,resultingPt,
                           START, currSpacing,
                           linkTheta );

      MidPoints.addElement( resultingPt[0] );
    }// end of for loop.


 		// Segments between consecutive points alternate drawn and skipped, starting with drawn,
 		// which gives dashes 30 units long. Fewer than two points draw nothing.
 		boolean aboutToDrawGap = false;
    // "connect the dots" by scaling 2 points at all times.
    for ( indx = 0; indx < (MidPoints.size() - 1); indx++ )
    {
  		if( aboutToDrawGap )
 	  	{
   			aboutToDrawGap = false;
    	}
   	  else
      {
        // We will draw this line segment, so remember to set the GAP
        // flag at the next point.
        aboutToDrawGap = true;

        scaleLine( g,xform,
                   (Point2D) MidPoints.elementAt(indx),
                   (Point2D) MidPoints.elementAt(indx+1),
                   -1f, true, bClear );
    	}
   	}

  } // end of drawUserAddedLine()

  /**
   * One bar across the link is drawn at an end in duplex mode 0, and a second bar SYMBOL_SPACING
   * further in for any mode other than 0 and 2. Example from offset 0: a two-bar end draws at 0
   * and 20 and leaves the offset at 40, a one-bar end leaves it at 20, and mode 2 leaves it
   * unchanged.
   */
  private void drawDuplexModeSymbols( Graphics g,
                                      GraphTransform xform, GNode  n1, GNode n2,
                                      GConnInterface  if1, GConnInterface  if2,
                                      Point2D linkStartPt, Point2D linkEndPt,
                                      Point2D originPt, double linkTheta, int[] offset )
  {
    // These indicate which symbol of the which node is to draw.
    boolean bDrawNode1BlockSymbol  = true;
    boolean bDrawNode2BlockSymbol  = true;
    boolean bDrawNode1BraceSymbol  = true;
    boolean bDrawNode2BraceSymbol  = true;

    // These indicate wether a symbol was drawn for the node, so the
    // spacing for the next symbol has to be added.
    boolean bDrewNode1Symbol = false;
    boolean bDrewNode2Symbol = false;

    // Get the offsets.
    int offsetNode1 = offset[START];
    int offsetNode2 = offset[MIDDLE];

    int node1DuplexMode = if1.getDuplexMode();
    int node2DuplexMode = if2.getDuplexMode();

    // Duplex mode 2 draws no duplex symbols.
    if( node1DuplexMode == 2 )
    {
      bDrawNode1BlockSymbol = false;
      bDrawNode1BraceSymbol = false;
    }

    if( node2DuplexMode == 2 )
    {
      bDrawNode2BlockSymbol = false;
      bDrawNode2BraceSymbol = false;
    }

    // Duplex mode 0 draws a single bar only.
    if( node1DuplexMode == 0 )
    {
      bDrawNode1BraceSymbol = false;
    }

    if( node2DuplexMode == 0 )
    {
      bDrawNode2BraceSymbol = false;
    }

    // The bars are drawn across the link, centered on it.
    Point2D duplexPt = new Point2D( originPt.x, originPt.y );
    Point2D pt1 = new Point2D( originPt.x, originPt.y + DUPLEX_BAR_HEIGHT/2 );
    Point2D pt2 = new Point2D( originPt.x, originPt.y - DUPLEX_BAR_HEIGHT/2 );

    final int PLOY_SIZE = 3;
    Point2D[] duplexPts = new Point2D[PLOY_SIZE];
    Point2D[] newPts1 = new Point2D[PLOY_SIZE];
    Point2D[] newPts2 = new Point2D[PLOY_SIZE];

    duplexPts[0] = duplexPt;
    duplexPts[1] = pt1;
    duplexPts[2] = pt2;

    if( bDrawNode1BlockSymbol )
    {
      bDrewNode1Symbol = true;

      // Get the boundary points.
      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           duplexPts,duplexPt,newPts1,
                           START,offsetNode1,
                           linkTheta );

      // newPts1 is reused for the second bar; each line is drawn before its points are
      // overwritten.
      scaleLine(g,xform, newPts1[1],newPts1[2], m_symbLineScaleFactor, false );
    }

    if( bDrawNode2BlockSymbol )
    {
      bDrewNode2Symbol = true;

      // Now translate the symboles to the opposite end of connection.
      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           duplexPts,duplexPt,newPts2,
                           END,offsetNode2,
                           linkTheta );

      scaleLine(g,xform, newPts2[1],newPts2[2], m_symbLineScaleFactor, false );
    }

    if( bDrawNode1BraceSymbol )
    {
      bDrewNode1Symbol = true;

      // First scale the spacing increment.
      offsetNode1 += SYMBOL_SPACING;

      // Get the boundary points.
      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           duplexPts,duplexPt,newPts1,
                           START,offsetNode1,
                           linkTheta );

      scaleLine(g,xform, newPts1[1],newPts1[2], m_symbLineScaleFactor, false );
    }

    if( bDrawNode2BraceSymbol )
    {
      bDrewNode2Symbol = true;

      // Now translate the symboles to the opposite end of connection.
      offsetNode2 += SYMBOL_SPACING;

      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           duplexPts,duplexPt,newPts2,
                           END,offsetNode2,
                           linkTheta );

      scaleLine(g,xform, newPts2[1],newPts2[2], m_symbLineScaleFactor, false );
    }

    // Now scale the spacing for the next symbol.
    if( bDrewNode1Symbol )
    {
      offsetNode1 += SYMBOL_SPACING;
    }

    if( bDrewNode2Symbol )
    {
      offsetNode2 += SYMBOL_SPACING;
    }

    // Place the new offsets into the array.
    offset[START]  = offsetNode1;
    offset[MIDDLE] = offsetNode2;

  } // end of drawDuplexModeSymbols()

  /**
   * At most one end gets a filled circle: node 1's end if its mode is non-zero, otherwise node
   * 2's. A drawn circle moves that end's offset by width/2 plus SYMBOL_SPACING, 25 + 20 = 45.
   */
  private void drawResModeSymbols( Graphics g,
                                   GraphTransform xform, GNode  n1, GNode n2,
                                   GConnInterface  if1, GConnInterface  if2,
                                   Point2D linkStartPt, Point2D linkEndPt,
                                   Point2D originPt, double linkTheta, int[] offset )
  {
    // These indicate which symbol of the which node is
    // to draw.
    boolean bDrawNode1Symbol = false;
    boolean bDrawNode2Symbol = false;

    // Get the offsets.
    int offsetNode1 = offset[START];
    int offsetNode2 = offset[MIDDLE];

    // Only one resilience symbol is drawn; node 1's mode takes
    // precedence over node 2's.
    if( if1.getResilienceMode() != 0 )
    {
      bDrawNode1Symbol = true;
    }
    else if( if2.getResilienceMode() != 0 )
    {
      bDrawNode2Symbol = true;
    }

    int width = RESMODE_SYMBOL_WIDTH;

    // The symbols are to be drawn with the center of the circle
    // on the link line.
    Point2D pt0 = new Point2D(originPt.x, originPt.y);
    final int PLOY_SIZE = 1;
    Point2D[] pts = new Point2D[PLOY_SIZE];
    Point2D[] newPts1 = new Point2D[PLOY_SIZE];
    Point2D[] newPts2 = new Point2D[PLOY_SIZE];

    pts[0] = pt0;

    // The circle size follows the transform's x scale: at scale 0.5 the 50-unit width gives a
    // 25-pixel diameter.
    int diam = (int) xform.scaleX( width );

    // Get the x and y coord for the mid-point of the connection.
    int x;
    int y;
    if( bDrawNode1Symbol )
    {
      // Incorporate the width of this line into the offset.
      offsetNode1 += width/2;

      // Transform the points to the new location.
      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           pts,pt0,newPts1,
                           START,offsetNode1,
                           linkTheta );

      // The placed center is converted to device coordinates; fillOval takes the top-left corner
      // of the bounding box, hence the half-diameter shifts on x and y.
      x = (int) xform.transformX(newPts1[0].x);
      y = (int) xform.transformY(newPts1[0].y);

      // Subtract the radius from the y coord.
      y -= diam/2;

      g.fillOval( x - diam/2, y, diam, diam );

      //  Now scale the spacing for the next symbol.
      offsetNode1 += SYMBOL_SPACING;
    }

    if( bDrawNode2Symbol )
    {
      // Incorporate the width of this line into the offset.
      offsetNode2 += width/2;

      // Transform the points to the new location.
      transformAnnotation( g,xform, n1,n2,
                           linkStartPt,linkEndPt,
                           originPt,
                           pts,pt0,newPts2,
                           END,offsetNode2,
                           linkTheta );

      x = (int) xform.transformX(newPts2[0].x);
      y = (int) xform.transformY(newPts2[0].y);

      // Subtract the radius from the y coord.
      y -= diam/2;

      g.fillOval( x - diam/2, y, diam, diam );

      // Now scale the spacing for the next symbol.
      offsetNode2 += SYMBOL_SPACING;
    }

    // Place the new offsets into the array.
    offset[START]  = offsetNode1;
    offset[MIDDLE] = offsetNode2;
  } // end of drawResModeSymbols()

  /**
   * return a String that describes the object in 1 line
   */
  public String oldGetDescription() {
    // Example: the name, then ", 100 Mbs ", then the media type description.
    String descr = getName() + ", " + getMediaSpeed()+" Mbs " + BTObjectTypes.getMediaTypeDescription(getMediaType());
    return descr;
  } // end of oldGetDescription()
}
