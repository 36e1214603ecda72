package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * A graph node. Subclass of GNetObject.
 * It can be linked to by links of class GConnLink.
 *
 */
public abstract class GNode extends GNetObject
{
	float radiusNeeded = 0.0f;
	private double placeAngle = -1.0;
	protected int nodesOnLastPlace = 0;	//for radial views
	protected static final double LARGELABEL_RANGE_START = 0.03;
	protected static final double LARGELABEL_RANGE_END = 0.17;
	protected static Font m_largeLabelFont = null;
	protected Rectangle m_labelRect = null;
	protected static final int LABELPOS_NODEBOTTOM = 1;
	protected static final int LABELPOS_NODECENTRE = 2;
	protected static final double LOWZOOM_THRESHOLD = 0.06;
	/**
	 * -1 means no place radius has been computed yet.
	 */
	private float m_placeRadiusVal = -1;
	private boolean m_calcVisited = false;
	private boolean m_adjustVisited = false;
	private BoundRect m_placeRect;
	private int m_parentIndex = -1;
	private boolean m_rAdjustPending = false;
	private boolean m_recalcPlaceRval = false;

   public GNode() {}

  /**
   * Creates an instance of <code>GNode</code> from another one.
   */
	public GNode(GNode n)
	{
		super(n);
	}

  	/**
  	 * Determines out of place links to see if their respective nodes'
  	 * rvals need adjusting.
  	 */
	public void determineOutOfPlaceR(double spacing, double theta,
									  int parentIndex)
	{
		int nodesToAdjust;
		Vector nodesWithProblems = null;
		Vector<Integer> v_indexes = null;
		float[] valArray = null;
		float rMargin = -1.0f, minVal = -1.0f;

		int numNodes = getNumPlaceNodes();

		//create valArray
		valArray = new float[numNodes];
		for(int i = 0; i < numNodes; i++)
		{
			GNode node = getNode(i);
			if(i == parentIndex || !node.isVisible())
			{
				// -1 marks the parent slot and hidden children, so neither is flagged nor taken as
				// the minimum.
				valArray[i] = -1;
				continue;
			}
			float val = node.getPlaceRadiusVal();
			valArray[i] = val;

			if(minVal == -1)
				minVal = val;
			else if(val < minVal)
				minVal = val;
		}

		//determine nodes with unacceptable r vals
		rMargin = (float) (1.5 * minVal);
		nodesWithProblems = new Vector();
		v_indexes = new Vector();
		for(int i = 0; i < numNodes; i++)
		{
			float val = valArray[i];
			if(val == -1)
				continue;
			if(val > rMargin)
			{
				GNode n = getNode(i);
				nodesWithProblems.addElement(getNode(i));
				v_indexes.addElement(new Integer(i));
				// All flags are set before any search runs, so a search that meets a pending
				// neighbour marks its node for the second pass.
				n.setrAdjustPending(true);
			}
		}

		//adjust rvals of nodes with problems
		nodesToAdjust = nodesWithProblems.size();
		for(int i = 0; i < nodesToAdjust; i++)
		{
			GNode nToAdj = (GNode) nodesWithProblems.elementAt(i);
			int val = v_indexes.elementAt(i).intValue();
			float adjustedVal = iterativeFindNewR(this, nToAdj, val,
									  valArray, minVal,
								  spacing, theta, parentIndex);
			nToAdj.setrAdjustPending(false);

			if(adjustedVal != nToAdj.getPlaceRadiusVal())
			{//rval changed
				// The new value goes into valArray first, so later searches see this neighbour at
				// its new radius.
				valArray[val] = adjustedVal;
				// handleRadiusValChange reads the old radius to work out the shift, so it must run
				// before setPlaceRadiusVal stores the new one.
				nToAdj.handleRadiusValChange(adjustedVal, val, spacing,
													theta);
				nToAdj.setPlaceRadiusVal(adjustedVal);
			}
		}

		//adjust rvals of nodes pending
		for(int i = 0; i < nodesToAdjust; i++)
		{
			GNode nToAdj = (GNode) nodesWithProblems.elementAt(i);
			int val = v_indexes.elementAt(i).intValue();
			boolean recalc = nToAdj.getRecalcPlaceRval();
			float adjustedVal;

			if(recalc)
			{
				adjustedVal = iterativeFindNewR(this, nToAdj,
										  val, valArray,
										  minVal, spacing, theta,
										  parentIndex);
				if(adjustedVal != nToAdj.getPlaceRadiusVal())
				{//rval changed
					nToAdj.handleRadiusValChange(adjustedVal, val,
								spacing, theta);
					nToAdj.setPlaceRadiusVal(adjustedVal);
				}
			}
		}


		//if the root node of the tree has one child node,
		//determine if it is within bounds
		if(getParentIndex() == -1 && numNodes == 1)
		{
			GNode n = getNode(0);
			int numKids = n.getNumNodes();
			if(numKids > 1)
				adjustRootNodeRVal(n, spacing, theta);
		}
	}

	public boolean contains(BoundRect r2, BoundRect r1)
	{
		// True only when both corners of r1 lie in r2.
		return r2.contains(r1.min.x, r1.min.y) &&
		r2.contains(r1.max.x, r1.max.y);
	}

   /**
   * @see GNetObject#setDrawn(boolean)
   */
	public void setDrawn(boolean v)
	{
		super.setDrawn(v);

		//set attached links accordingly
		for(int i = 0; i < getNumLinks(); i++)
		{
			GConnLink l = getLink(i);
			l.setDrawn(v);
		}
	}

   /**
   * Get ith connected node.
   *
   * @param i -
   * 				index of the connected node, from 0
   */
	public abstract GNode getNode(int i);

   /**
   * Translates the placement rectangles of this node and those below it
   * to match a new radius value.
   */
	private void handleRadiusValChange(float newRval, int nNodeIndex,
										 double spacing, double theta)
	{
		float oldRval = getPlaceRadiusVal();

		//translate place rect
		double dTheta = theta + nNodeIndex*spacing;
		// The shift is the difference between the slot point at the old and at the new radius
		// along the same angle. At angle 0, going from 100 to 80 moves the subtree by -20 in x and
		// 0 in y.
		Point2D left = new Point2D(oldRval * (float) Math.cos(dTheta),
								   oldRval * (float) Math.sin(dTheta));
		Point2D right = new Point2D(newRval * (float) Math.cos(dTheta),
									newRval * (float) Math.sin(dTheta));
		translatePlaceRect(null, right.x - left.x, right.y - left.y);
	}

   /**
   * Translates placemnet rectangle and recursively translates those
   * below this node on the tree.
   *
   * @param placedItems
   * 						nodes that have been translated if not
   * 						null. Keyed by the user data of the nodes
   * 						translated.
   * 	@param dx
   * 				X translation
   * @param dy
   *  				 Y translation
   *
   */
	public void translatePlaceRect(Hashtable placedItems, float dx, float dy)
	{
		//create map if necessary
		if(placedItems == null)
			placedItems = new Hashtable();
		else
		{
			//use user data as key
			Object objName = getUserData();
			// Nodes are tracked by user data, so two nodes sharing it are moved once. Nodes with
			// null user data are never recorded. The node a translation starts from, passed a null
			// table, is not entered either.
			if(objName != null && placedItems.get(objName) != null)
			//object already laid out so ignore it
				return;
			if(objName != null)//ignore anonymous objects
				//insert into list
				placedItems.put(objName, this);
		}

		BoundRect r = getPlaceRect();
		r.min.x += dx;
		r.max.x += dx;
		r.min.y += dy;
		r.max.y += dy;

		//translate kids
		Hashtable kids = new Hashtable();
		for(int i = 0; i < getNumPlaceNodes(); i++)
		{
			if(i == getParentIndex())
				continue;
			GNode node = getNode(i);

			//recurse
			boolean translate = true;
			Object hashKey = node.getUserData();
			// A second child with the same user data under this node is skipped. A hidden child is
			// recorded, but neither it nor its subtree is moved.
			if(hashKey != null && kids.get(hashKey) != null)
				translate = false;
			if(translate)
			{
				if(node.isVisible())
					node.translatePlaceRect(placedItems, dx, dy);
				if(hashKey != null)
					kids.put(hashKey, node);
			}
		}
	}

   /**
   * Sets the net id of this node and passes it on to
   * connected links that have none yet.
   *
   */
	public void assignNetId(int n)
	{
		setNetId(n);
		for(int i = 0; i < getNumLinks(); i++)
		{
			GConnLink l = getLink(i);
			// A net id of 0 means unassigned; links that already have an id keep it.
			if(l.getNetId() == 0)
				l.assignNetId(n);
		}
	}

   /**
   * Place nodes after the one with the given ID.
   * Node must be linked to given node.
   *
   * @param p
   * 			parent
   * @param x0
   * 			x for origin of placement
   * @param y0
   * 			y for origin of placement
   *
   */
	public void placeLine(GNetObject p, float x0, float y0,
												float spacing)
					throws GPlacementException
	{
		placeCenter(x0, y0);
		placed = true;
		for(int i = 0; i < getNumLinks(); i++)
		{
			GConnLink l = getLink(i);
			GNode node = l.getOtherNode(this);
			if(node.getPlaced())
				continue;
			// Every unplaced neighbour goes one spacing to the right at the same y.
			node.placeLine(this, x0 + spacing, y0, spacing);
		}
	}

   /**
   * Make a path between two nodes.
   *
   * @param m
   * 				map the path is added to
   * @param n1
   * 				end node
   *
   */
	public boolean makePathTo(GMap m, GNode n1)
	{

		//create one link from node
		int minhops = Integer.MAX_VALUE;
		GConnLink minLink = null;
		GNode minNode = null;
		for(int i = 0; i < getNumLinks(); i++)
		{
			GConnLink link1 = getLink(i);
			GNode n2 = link1.getOtherNode(this);

			if(n2 == n1)
			{
				m.addElement(link1);
				m.addElement(n2);
				return true;
			}

			int hops = n2.countHops(n1);
			// Ties keep the first link found. If no neighbour reaches the end node, every count is
			// Integer.MAX_VALUE, nothing is chosen and false is returned.
			if(hops < minhops)
			{
				minhops = hops;
				minLink = link1;
				minNode = n2;
			}
		}

		//recurse with linking node as first node
		if(minLink == null || minNode == null)
			return false;

		// Elements added at this level stay in m even when a deeper level returns false.
		m.addElement(minLink);
		m.addElement(minNode);
		return minNode.makePathTo(m, n1);
	}

	private void setCalcVisited(boolean v)
	{
		m_calcVisited = v;
	}

	private boolean getCalcVisited()
	{
		return m_calcVisited;
	}

	protected int getNumPlaceNodes()
	{
		//default implementation
		return getNumNodes();
	}

   /**
   * Place nodes to form a tree. Places children
   * to this node. 0..360 spacing is not essential.
   *
   * @param x0
   * 			x coord for curent node
   * @param y0
   * 			y coord for current node
   *
   */
	public void placeTree(float x0, float y0, float width, float spacing)
				throws GPlacementException
	{

		placed = true;

		// y0 is taken as the top edge; the centre sits half the node's height below it.
		placeCenter(x0, y0 + boundRect.height()/2);

		//place nodes
		int numKids = getNumLinks();
		//width is where node is centered
		float xStart = x0 - width/2;
		for(int i = 0; i < numKids; i++)
		{
			GConnLink l = getLink(i);
			GNode node = l.getOtherNode(this);
			if(node.getPlaced())
				continue;
			float treeWidth = node.getTreePlaceSpaceNeeded(null);

			//account for bounds
			float height = node.getBoundRect().height();
			// A child taller than the spacing widens it to that height plus 50. The wider value is
			// kept for the remaining siblings and passed down.
			if(height > spacing)
				spacing = height + 50.0f;


			// Each child is centred in a slot as wide as its subtree, with slots running left to
			// right from x0 - width/2. Width 300 with children 100 and 200 wide gives centres at
			// x0 - 100 and x0 + 50.
			float xPlace = xStart + treeWidth/2;

			node.placeTree(xPlace, boundRect.min.y - spacing,
									treeWidth, spacing);
			xStart += treeWidth;
		}
	}

	public float getRadialPlaceRadiusNeeded()
	throws GPlacementException
	{
		if(!visible)
			return 0.0f;
		
		int numPlaceNodes = getNumPlaceNodes();
		
		// The cached radius is reused only while the place-node count is unchanged; initPlaceVars
		// clears it by zeroing radiusNeeded.
		if(radiusNeeded > 0.0 && numPlaceNodes == nodesOnLastPlace)
		{
			return radiusNeeded;
		}
		
		// placed is set for the duration so the recursion cannot come back through this node, then
		// restored so the real placement still sees it unplaced.
		boolean alreadyPlaced = placed;
		placed = true;

		//calculate diameter of this node
		float largest = getDiameter()/2;
		// With no place nodes this division gives infinity, the loop does not run, and the result
		// is half the diameter plus 50.
		double spacing = 2*Math.PI / numPlaceNodes;
		for(int i = 0; i < numPlaceNodes; i++)
		{
			GNode node = getNode(i);
			if(node.getPlaced())
				continue;
			float rn = node.getRadialPlaceRadiusNeeded();

			// With three or more place nodes the slot angle is below pi, and dividing by
			// sin(spacing/2) pushes the child out so that neighbouring slots are far enough apart.
			// With four nodes sin(pi/4) is about 0.707, so 70 becomes about 99. With one or two
			// nodes no scaling applies.
			if(spacing < Math.PI)
				rn = rn / ((float) Math.sin(spacing/2));

			// Because largest is raised on every pass, each child's radius is stacked on top of
			// the running total rather than compared with it. A half-diameter of 20 and two
			// children needing 30 each (no scaling with two children) give 20 + 30 + 30, then 130
			// after the 50 margin.
			float rCandidate = rn + largest;
			if(rCandidate > largest)
				largest = rCandidate;
		}

		placed = alreadyPlaced;

		//spacing
		largest += 50.0f;
		
		radiusNeeded = largest;
		
		nodesOnLastPlace = numPlaceNodes;

		return largest;
	}

   /**
   * Removes all connecting links.
   * @see #getLink
   */
	public abstract boolean removeAllLinks();

   /**
   * Remove link.
   */
	public abstract boolean removeLink(GConnLink l);

   /**
   * Get ith connecting link starting at 0.
   */
	public abstract GConnLink getLink(int i);

   /**
   * Replace a connecting link with another one.
   * @see #getLink
   */
	public abstract boolean replaceLink(GConnLink l1, GConnLink l2);

   /**
   * Gets number of link nodes connected.
   */
	public abstract int getNumLinks();

   /**
   * Gets number of nodes directly connected.
   * Should be equals to getNumLinks.
   */
	public abstract int getNumNodes();

	/**
	 * Index of the given node among the place nodes, or -1.
	 */
	public int indexOf(GNode node)
	{
		int numNodes = getNumPlaceNodes();
		for(int i = 0; i < numNodes; i++)
		{
			if(getNode(i) == node)
				return i;
		}
		return -1;
	}

	public double getPlaceAngle()
	{
		return placeAngle;
	}

	public void setPlaceAngle(double a)
	{
		placeAngle = a;
	}

  /**
   * Adjusts radial place vals for in order to set positions of
   * placement rectangles
   * Call after first calling caculateRadialPlaceVals()
   * <code>placeRadial</code> needs to be called after this.
   *
   * @param parentNode        Parent to which this node will be
   *                          linked.
   * @param x0                Place x of centre.
   * @param y0                Place y of centre.
   * @param theta             Place angle from centre (formed
   *                          with respectto X+ direction).
   *
   *
   */
	public void adjustRadialPlaceVals(GNode parentNode,
									  float x0, float y0,
									  double theta)
					throws GPlacementException
	{
		int parentIndex = -1;//index of parent node

		//if not visible do nothing
		if(!visible)
		{
			// Hidden nodes are marked visited as well, so callers never descend into them.
			setAdjustVisited(true);
			return;
		}

		setAdjustVisited(true);

		double dTheta = 0;

		int numNodes = getNumPlaceNodes();
		if(numNodes == 0)
			return;

		double spacing = 2*Math.PI / numNodes;

		//start angle - work backwards to 2PI
		//each link is at prev angle + 2PI/n
		if(parentNode != null)
		{
			// If the parent is not among the place nodes, indexOf gives -1 and the start angle
			// becomes theta plus one spacing.
			parentIndex = indexOf(parentNode);

			//adjust theta
			theta += Math.PI;
			while(theta > 2*Math.PI)
				theta -= 2*Math.PI;
			dTheta = theta - spacing*parentIndex;
			while(dTheta < 0)
				dTheta += 2*Math.PI;
		}

		getDiameter();

		theta = dTheta;
		for(int i = 0; i < numNodes; i++)
		{
			GNode kid = getLink(i).getOtherNode(this);

			if(!kid.getAdjustVisited())
			{
				//get place distance from this node
				float innerRadius = kid.getPlaceRadiusVal();
				Point2D disp = new Point2D(innerRadius* (float)Math.cos(theta),
											innerRadius* (float)Math.sin(theta));

				//place each node radially
				float newOffsetX = x0 + disp.x;
				float newOffsetY = y0 + disp.y;
				kid.adjustRadialPlaceVals(this, newOffsetX, newOffsetY,
										  theta);
			}

			// The angle advances even for skipped children, so each slot keeps its index-based
			// angle.
			theta += spacing;
		}

		// Runs after the children, so out-of-place radii are settled bottom-up.
		determineOutOfPlaceR(spacing, dTheta, parentIndex);
	}

	/**
  	 * Determines amount of width needed for a tree placement
  	 * algorithm. Assuming a horizontal tree.
  	 */
	public float getTreePlaceSpaceNeeded(Point2D maxDepth)
					throws GPlacementException
	{
		boolean visited = placed;
		placed = true;

		//work out how much space is needed for the kids

		//if space is less than this node's with then return
		//that width
		float selfSize = boundRect.width();
		selfSize = selfSize + 50.0f;
		float widthNeeded = 0;
		int maxKidLevel = 0;
		int numKids = getNumNodes();
		for(int i = 0; i < numKids; i++)
		{
			GNode node = getNode(i);
			if(node.getPlaced())
				continue;
			widthNeeded += node.getTreePlaceSpaceNeeded(maxDepth);

			if(maxDepth != null)
			{
				int level = (int) maxDepth.y;
				if(level > maxKidLevel)
					maxKidLevel = level;
			}
		}
		float result = 0;
		//handle selfRect
		if(widthNeeded < selfSize)
			result = selfSize;
		else
			result = widthNeeded;

		placed = visited;

		//return
		if(maxDepth != null)
		{
			// maxDepth is also an output: y becomes the deepest child level plus one, so a leaf
			// reports 1, and x gets the width returned.
			maxDepth.y = maxKidLevel + 1;
			maxDepth.x = result;
		}

		return result;
	}

	public int countHops(GNode n)
	{
		//working back to home node
		if(n.getId() == id && getClass().equals(n.getClass()))
			return 0;

		//recurse over links and
		//return least hops

		//mark self it as counting
		//to avoid infinite loop
		int min = Integer.MAX_VALUE;
		// The flag keeps the search from looping around cycles.
		countingHops = true;
		int numNodes = getNumLinks();
		for(int i = 0; i < numNodes; i++)
		{
			//get linked node
			GNode linkedNode = getLink(i).getOtherNode(this);

			//handle recurse -then roundabout
			if(linkedNode.countingHops)
				continue;

			int hops = linkedNode.countHops(n);
			if(hops < min)
				min = hops;
		}
		// Cleared on the way out so later searches start fresh. Integer.MAX_VALUE means
		// unreachable and is returned unchanged, so adding one cannot overflow.
		countingHops = false;

		//if hops not found
		if(min < Integer.MAX_VALUE)
			return min + 1;
		else
			return Integer.MAX_VALUE;
	}

	/**
  	 * Place in Radial form.
  	 */
	public void placeRadial(GNode parentNode, float x0, float y0,
									double theta)
    			throws GPlacementException
	{
		// The three passes must run in this order. The visited and placed flags they rely on are
		// cleared only by initPlaceVars, so it must run on every node before placing again.
		calcRadialPlaceVals(parentNode, x0, y0, theta);
		adjustRadialPlaceVals(parentNode, x0, y0, theta);
		placeNodeRadially(parentNode, x0, y0, theta);
	}

	/**
	 * Places this node and its children radially using the
	 * place radius values worked out before.
	 */
	public void placeNodeRadially(GNode parentNode, float x0, float y0,
									double theta)
					throws GPlacementException
	{
		//if not visible then don't place
		if(!visible)
		{
			placed = true;
			return;
		}

		setPlaceAngle(theta);
		placeCenter(x0, y0);
		placed = true;

		int numNodes = getNumPlaceNodes();
		if(numNodes == 0)
			return;

		double spacing = 2*Math.PI / numNodes;
		double dTheta = 0;

		//start angle - work backwards to 2PI
		//each link is at prev angle + 2PI/n
		if(parentNode != null)
		{
			int parentIndex = indexOf(parentNode);

			//adjust theta
			theta += Math.PI;
			while(theta > 2*Math.PI)
				theta -= 2*Math.PI;
			dTheta = theta - spacing*parentIndex;
			while(dTheta < 0)
				dTheta += 2*Math.PI;
		}

		getDiameter();

		theta = dTheta;
		for(int i = 0; i < numNodes; i++)
		{
			GNode kid = getLink(i).getOtherNode(this);

			if(!kid.getPlaced())
			{
				float innerRadius = kid.getPlaceRadiusVal();
				kid.placeNodeRadially(this,
						x0 + innerRadius * (float)Math.cos(theta),
						y0 + innerRadius * (float)Math.sin(theta), theta);
			}

			theta += spacing;
		}
	}

	private void setrAdjustPending(boolean v)
	{
		m_rAdjustPending = v;
	}

	private boolean getrAdjustPending()
	{
		return m_rAdjustPending;
	}

  /**
   * Calculates place radius values and placement rectangles for
   * this node and those below it.
   * <code>adjustRadialPlaceVals</code> needs to be called after this.
   *
   * @param parentNode        Parent to which this node will be
   *                          linked.
   * @param x0                Place x of centre.
   * @param y0                Place y of centre.
   * @param theta             Place angle from centre (formed
   *                          with respectto X+ direction).
   *
   *
   */
	public void calcRadialPlaceVals(GNode parentNode,
									  float x0, float y0,
									  double theta)
					throws GPlacementException
	{
		double dTheta = 0;
		int parentIndex = -1;//index of parent node

		//if not visible - do nothing
		if(!visible)
		{
			setCalcVisited(true);
			return;
		}

		setCalcVisited(true);

		//prepare own place values
		float semiDiam = getDiameter()/2;
		BoundRect r = new BoundRect();
		r.min.x = x0 - semiDiam;
		r.min.y = y0 - semiDiam;
		r.max.x = x0 + semiDiam;
		r.max.y = y0 + semiDiam;
		setPlaceRect(r);

		int numNodes = getNumPlaceNodes();
		if(numNodes == 0)
			return;

		double spacing = 2*Math.PI / numNodes;

		//start angle - work backwards to 2PI
		//each link is at prev angle + 2PI/n
		if(parentNode != null)
		{
			parentIndex = indexOf(parentNode);

			//adjust theta
			theta += Math.PI;
			while(theta > 2*Math.PI)
				theta -= 2*Math.PI;
			dTheta = theta - spacing*parentIndex;
			while(dTheta < 0)
				dTheta += 2*Math.PI;
		}

		theta = dTheta;
		for(int i = 0; i < numNodes; i++)
		{
			GNode kid = getLink(i).getOtherNode(this);

			if(kid.getCalcVisited())
			{
				theta += spacing;
				continue;
			}

			float rn = kid.getRadialPlaceRadiusNeeded();

			if(spacing < Math.PI)
				rn = rn / ((float) Math.sin(spacing/2));

			//place each node radially
			float innerRadius = rn + semiDiam;
			float offsetX = innerRadius* (float)Math.cos(theta);
			float offsetY = innerRadius* (float)Math.sin(theta);

			//set place radius val for this kid
			kid.setPlaceRadiusVal(innerRadius);
			kid.calcRadialPlaceVals(this, x0 + offsetX,
									  y0 + offsetY, theta);
			theta += spacing;
		}

		//set parent index
		setParentIndex(parentIndex);
	}

	public GNode groupSingles()
	{
		//locate node children that are only child of self

		//get num kids
		int numKids = getNumNodes();

		if(numKids == 0)
			return this;

		//if more than one single then group

		//iterate over kids
		GMap map = new GMap();
		Color c = getBackground();
		map.setBackground(c);
		map.addElement(this);

		for(int i = 0; i < numKids; i++)
		{
			GNode subNode = getNode(i);

			int kidsKids = subNode.getNumNodes();
			// Children with exactly one neighbour are gathered into a map headed by this node.
			// With fewer than two nodes in the map, this node is returned unchanged.
			if(kidsKids == 1)
			{
				map.addElement(subNode);
			}
		}

		if(map.getNumNodes() < 2)//no change
			return this;


		return map;
	}

	/**
  	 * Place nodes in Radial form. It does not need
  	 * getRadialPlaceRadiusNeeded() to have been called previously.
  	 */
	public void basicPlaceRadial(GNode parentNode, float x0, float y0,
									double theta)
					throws GPlacementException
	{
		//if not visible then don't place
		if(!visible)
		{
			placed = true;
			return;
		}

		setPlaceAngle(theta);
		placeCenter(x0, y0);
		placed = true;
		int parentIndex = -1; //index of parent node

		int numNodes = getNumPlaceNodes();
		if(numNodes == 0)
			return;

		double spacing = (2*Math.PI / numNodes);
		double dTheta = 0;

		//start angle - work backwards to 2PI
		//each link is at prev angle + 2PI/n
		if(parentNode != null)
		{
			parentIndex = indexOf(parentNode);

			//adjust theta
			theta += Math.PI;
			while(theta > 2*Math.PI)
				theta -= 2*Math.PI;
			dTheta = theta - spacing*parentIndex;
			while(dTheta < 0)
				dTheta += 2*Math.PI;
		}

		//place each node
		float radius;
		float semiDiam = getDiameter()/2;

		//each place rect is circle (better)
		theta = dTheta;
		for(int i = 0; i < numNodes; i++)
		{
			GNode kid = getLink(i).getOtherNode(this);

			if(kid.getPlaced())
			{
				theta += spacing;
				continue;
			}

			// Radii are worked out here with no overlap adjustment; stored place radius values are
			// not used.
			float rn = kid.getRadialPlaceRadiusNeeded();
			if(spacing < Math.PI)
			{
				rn = rn / ((float) Math.sin(spacing/2));
			}

			//place each node radially
			radius = rn + semiDiam;
			float newOffsetX = radius * (float)Math.cos(theta);
			float newOffsetY = radius * (float)Math.sin(theta);
			kid.basicPlaceRadial(this, x0 + newOffsetX,
					  y0 + newOffsetY, theta);
			theta += spacing;
		}
	}

	/**
	 * Looks for the smallest radius, from minRval up to the current one,
	 * at which nToAdj no longer crosses its neighbours.
	 */
	private float iterativeFindNewR(GNode parentNode, GNode nToAdj,
										 int nNodeIndex, float[] rList,
										 float minRval, double angleSpacing,
										 double dTheta, int parentIndex)
	{
		float rVal = 0.0f;
		float oldRval = rList[nNodeIndex];
		double angle = dTheta + nNodeIndex*angleSpacing;

		BoundRect pRect = parentNode.getPlaceRect();
		Point2D pCentre = new Point2D(pRect.getCenterX(),pRect.getCenterY());

		//define space vars
		int leftNodePin = getSiblingIndex(parentNode, nNodeIndex, -1);
		int rightNodePin = getSiblingIndex(parentNode, nNodeIndex, +1);
		GNode leftNode = parentNode.getNode(leftNodePin);
		GNode rightNode = parentNode.getNode(rightNodePin);

		boolean leftIsParent = false;
		boolean rightIsParent = false;

		if(leftNodePin == parentIndex)
			leftIsParent = true;
		if(rightNodePin == parentIndex)
			rightIsParent = true;

		double leftTheta = dTheta + leftNodePin*angleSpacing;
		double rightTheta = dTheta + rightNodePin*angleSpacing;
		float leftRadius = rList[leftNodePin];
		float rightRadius = rList[rightNodePin];
		Point2D rayDir = null;
		Point2D pointToCheck = null;
		Point2D curPoint = null;

		//set crossing check booleans
		boolean okLeftCross = true;
		boolean okRightCross = true;
		int parentIndex1 = -1, parentIndex2= -1;

		//for opposing nodes
		BoundRect parentDimen = parentNode.getCummulativeBoundRect(null,null,-1);

		//check for root node
		if(leftIsParent)
		{
			parentIndex1 = leftNode.indexOf(parentNode);
		}

		BoundRect leftDimen = leftNode.getCummulativeBoundRect(null, null,
														   parentIndex1);
		// When the neighbour slot is the parent, its rect was measured without this node's branch.
		// If that rect already touches or holds this node's whole subtree, a rect test tells
		// nothing, so it is dropped and only the point and ray checks apply.
		if(leftIsParent)
			if(contains(leftDimen, parentDimen) ||
			   leftDimen.intersects(parentDimen))
				okLeftCross = false;

		if(rightIsParent)
		{
			parentIndex2 = rightNode.indexOf(parentNode);
		}
		BoundRect rightDimen = rightNode.getCummulativeBoundRect(null, null,
															 parentIndex2);
		if(rightIsParent)
			if(contains(rightDimen, parentDimen) ||
			   rightDimen.intersects(parentDimen))
					okRightCross = false;

		BoundRect nRect = nToAdj.getCummulativeBoundRect(null,null,-1);
		//check conditions to incrementally increase rval of nToAdj
		if(leftNode.getrAdjustPending() || rightNode.getrAdjustPending())
			//set recalc flag
			nToAdj.setRecalcPlaceRval(true);

		//sample from inner to outer to try and find least rval
		float step = 5;
		rVal = -1;
		Point2D nToAdjPosition = new Point2D(pCentre.x + oldRval*(float)Math.cos(angle),
						pCentre.y + oldRval*(float)Math.sin(angle));
		boolean crossedBefore = false;
		// Candidates run up from minRval in steps of 5 and stop below the current radius. With
		// minRval 100 and oldRval 160 the tries are 100, 105, ..., 155, and the first that clears
		// all checks wins. If none does, the old radius is kept.
		for(float r = minRval; r < oldRval; r += step)
		{
			Point2D newPosition = new Point2D(pCentre.x + r * (float)Math.cos(angle),
							pCentre.y + r * (float)Math.sin(angle));
			Point2D nbPosition = new Point2D(pCentre.x+r*(float)Math.cos(leftTheta),
						pCentre.y+r*(float)Math.sin(leftTheta));

			Point2D nfPosition = new Point2D(pCentre.x+r*(float)Math.cos(rightTheta),
								pCentre.y+r*(float)Math.sin(rightTheta));

			float dx = newPosition.x - nToAdjPosition.x;
			float dy = newPosition.y - nToAdjPosition.y;

			//translate rect
			BoundRect checkRect = new BoundRect(nRect);

			checkRect.min.x += dx;
			checkRect.max.x += dx;
			checkRect.min.y += dy;
			checkRect.max.y += dy;

			//check crossing bounds
			boolean xleft = false;
			boolean xright = false;

			if(okLeftCross)
				xleft = leftDimen.intersects(checkRect);

			if(okRightCross)
				xright = rightDimen.intersects(checkRect);

			//check points on rays lying in rectangle

			boolean ledge = false;
			boolean fedge = false;
			boolean lcheck = false;
			boolean fcheck = false;

			// The parent slot is always checked; other neighbours only while the candidate radius
			// is within their own radius.
			if(leftIsParent)
				lcheck = true;
			else if(r <= leftRadius)
				lcheck = true;

			if(rightIsParent)
				fcheck = true;
			else if(r <= rightRadius)
				fcheck = true;

			if(lcheck)
				ledge = checkRect.contains(nbPosition.x, nbPosition.y);

			if(fcheck)
				fedge = checkRect.contains(nfPosition.x, nfPosition.y);

			if(crossedBefore)
			{
				//need to raycast rays
				//left ray
				if(lcheck)
				{
					for(float r1 = minRval; r1 < r; r1 += 1)
					{
						Point2D pl = new Point2D(pCentre.x+r1*(float)Math.cos(leftTheta),
											pCentre.y+r1*(float)Math.sin(leftTheta));
						if(checkRect.contains(pl.x, pl.y))
						{
							xleft = true;
							break;
						}
					}
				}
				if(fcheck)
				{
					for(float r1 = minRval; r1 < r; r1 += 1)
					{
						Point2D pl = new Point2D(pCentre.x+r1*(float)Math.cos(rightTheta),
											pCentre.y+r1*(float)Math.sin(rightTheta));
						if(checkRect.contains(pl.x, pl.y))
						{
							xright = true;
							break;
						}
					}
				}

			}

			if(!xleft && !xright && !ledge && !fedge)
			{
				//no crossing, also make sure the parent centre stays clear
				boolean allOK = parentCheckOk(fcheck, lcheck, checkRect, pCentre);
				if(allOK)
				{
					rVal = r;
					break;
				}
				// From the first radius that clears the overlap tests but covers the parent centre
				// onward, each candidate also walks both checked rays in steps of 1 from minRval
				// for any point inside the moved rect.
				crossedBefore = true;
			}
		}

		if(rVal == -1)
			rVal = oldRval;
		return rVal;
	}

	/**
	 * Convenience method to produce a font to display text of
	 * given size.
	 */
	private Font getFont(Graphics g,String fontFamily, int size, String refString)
	{
		// Sizes under 4 give 0 after the division, and null is returned instead.
		int reqSize = (int) ((float) size/4);
		if(reqSize <= 0)
			return null;


		Font f = new Font(fontFamily, Font.PLAIN, reqSize);


		return f;
	}


	/**
	 * Draws the name label at the given label position.
	 * @param g
	 * @param t
	 * @param labelPos
	 */
	protected void drawLabelText(Graphics g,GraphTransform t,
								int labelPos)
	{

		//get font metrics
		FontMetrics fm = g.getFontMetrics();

		int x = 0, y = 0;

		//draw label in middle of node
		int width = fm.stringWidth(name);
		int height = fm.getAscent();
		boolean bgColour = false;
		Color colour;

		if(dimmed)
			colour = GNetObject.DimColor;
		else
			colour = Color.black;

		// Any other labelPos leaves x and y at 0.
		switch(labelPos)
		{
			case LABELPOS_NODEBOTTOM:
				x = (int) t.transformX((boundRect.min.x +
									boundRect.width()/2));
				// Bottom labels sit 10 graph units below the node's lower edge, with the baseline
				// moved down by the ascent so the text hangs below that point.
				y = (int) t.transformY(boundRect.min.y - 10);

				//adjust for pos left and below
				x -= width/2;
				y += height;
				bgColour = true;
				break;
			case LABELPOS_NODECENTRE:
				x = (int) t.transformX((boundRect.min.x +
									boundRect.width()/2));
				y = (int) t.transformY(boundRect.min.y +
									boundRect.height()/2);

				//adjust for pos left and below
				x -= width/2;
				// Moving the baseline by half the ascent centres the text vertically on the node.
				y += height/2;
				break;
		}

		int rectHeight = fm.getHeight();
		int rectTop = y - fm.getAscent();

		if(bgColour)
		{//background
			g.setColor(getBackground());
			g.fillRect(x,rectTop, width, rectHeight);
		}

		//write string
		g.setColor(colour);
		g.drawString(name, x, y);

		//calculate bounds
		m_labelRect = new Rectangle(x, rectTop, width,
							  rectHeight);
	}

	protected void drawLabel(Graphics g,GraphTransform t,
								float zoomFactor, int labelPos)
	{
		//create font if necessary
		if(m_largeLabelFont == null)
		{
			// 250 x 0.17 gives 42, and getFont divides by 4, so the large label font is 10 points.
			// It is created once and shared by all nodes.
			int reqSize = (int) (250.0f * LARGELABEL_RANGE_END);

			m_largeLabelFont = getFont(g, "Helvetica", reqSize, "255.255.255.255");
		}

		//determine what fonts to use
		if(zoomFactor > LARGELABEL_RANGE_END)
		{//draw normal label
			drawLabelText(g,t,labelPos);
		}
		else if(zoomFactor >= LARGELABEL_RANGE_START &&
			 zoomFactor <= LARGELABEL_RANGE_END)
			{//draw large label
				Font prevFont = g.getFont();

				g.setFont(m_largeLabelFont);

				drawLabelText(g,t,labelPos);

				// The previous font is restored so the caller's Graphics keeps its font.
				g.setFont(prevFont);
			}
	}

	protected void eraseLabel(Graphics g,GraphTransform t)
	{
		///erase using bckground color
		if(m_labelRect != null)
			g.fillRect(m_labelRect.x, m_labelRect.y,
				   m_labelRect.width, m_labelRect.height);
	}

	public void postMove()
	{
		super.postMove();

		//update links
		int numLinks = getNumLinks();
		for(int i = 0; i < numLinks; i++)
		{
			GConnLink link = getLink(i);
			// Each link's points are recomputed, and it is flagged undrawn and unclipped so it is
			// drawn again.
			link.calcPoints();
			link.setDrawn(false);
			link.setClipped(false);
		}
	}

	public void initPlaceVars()
	{
		// Must run on every node before a new placement. nodesOnLastPlace is left as is, but
		// zeroing radiusNeeded already disables the cache.
		placed = false;
		m_placeRadiusVal = -1;
		m_calcVisited = false;
		m_adjustVisited = false;
		m_placeRect = null;
		m_parentIndex = -1;
		m_rAdjustPending = false;
		m_recalcPlaceRval = false;
		radiusNeeded = 0.0f;
	}

	private void setPlaceRadiusVal(float r)
	{
		m_placeRadiusVal = r;
	}

	private float getPlaceRadiusVal()
	{
		return m_placeRadiusVal;
	}

	private void setParentIndex(int pi)
	{
		m_parentIndex = pi;
	}

	private int getParentIndex()
	{
		return m_parentIndex;
	}

	private int getSiblingIndex(GNode node, int curIndex, int direction)
	{
		boolean found = false;
		Object obj = null;
		int result = curIndex + direction;
		int numNodes = node.getNumPlaceNodes();

		while(!found)
		{
			//wrap if at either bound
			if(result == -1)
				result = numNodes - 1;
			if(result == numNodes)
				result = 0;

			if(node.getNode(result).isVisible())
				found = true;
			else
				result += direction;
		}
		return result;

	}

	private BoundRect getPlaceRect()
	{
		return m_placeRect;
	}

	private void setPlaceRect(BoundRect r)
	{
		m_placeRect = r;
	}

	public BoundRect union(BoundRect r1, BoundRect r2)
	{
		return new BoundRect(r1.min.x < r2.min.x ? r1.min.x : r2.min.x,
							r1.min.y < r2.min.y ? r1.min.y : r2.min.y,
							r1.max.x > r2.max.x ? r1.max.x : r2.max.x,
							r1.max.y > r2.max.y ? r1.max.y : r2.max.y);
	}

	/**
  	 * Provides a bounding rect of this node and those below it.
  	 * @param passedRect rect to extend, or null to start a new one
  	 * @param pinNode index of a child to leave out, or -1
  	 */
	private BoundRect getCummulativeBoundRect(BoundRect passedRect,
											  Hashtable passedItems,
										int pinNode)
	{
		//only the outermost call returns the rect
		boolean mustReturn = false;
		BoundRect result = null, childRect = null;

		if(passedRect == null)
			mustReturn = true;

		if(passedItems == null)
			//create new table
			passedItems = new Hashtable();
		else
		{
			//check if object has already been visited
			Object objName = getUserData();
			if(objName != null && passedItems.get(objName) != null)
				//object already laid out so ignore it
				return passedRect;
			if(objName != null)//ignore anonymous objects
				//insert into list
				passedItems.put(objName, this);
		}

		//initialise passedRect if it doesn't have one
		if(passedRect == null)
			passedRect = new BoundRect(getPlaceRect());
		else
			passedRect.set(union(getPlaceRect(), passedRect));

		//recurse into children, extending passedRect
		Hashtable visitedTable = new Hashtable();
		for(int i = 0; i < getNumPlaceNodes(); i++)
		{
			childRect = null;

			//don't recurse into parent
			if(i == getParentIndex())
				continue;

			// pinNode leaves one child's branch out, so a node can be measured without the branch
			// leading back to the node being moved.
			if(pinNode != -1)
				if(i == pinNode)
					continue;

			GNode childNode = getNode(i);

			//recurse to children
			boolean rec = true;
			Object objName = childNode.getUserData();
			if(objName != null && visitedTable.get(objName)
					!= null)
				rec = false;

			if(rec)
			{
				if(childNode.isVisible())
					childRect = childNode.getCummulativeBoundRect(
						  passedRect, passedItems, -1);

				if(objName != null)
					//insert into list
					visitedTable.put(objName, childNode);
			}
		}

		// Only the outermost call, started with a null rect, returns a rect. Nested calls grow
		// passedRect in place and return null, or return the rect unchanged for a node already
		// visited.
		if(mustReturn)
			result = new BoundRect(passedRect);

		return result;
	}

	private boolean parentCheckOk(boolean rightIsParent,
									  boolean leftIsParent, BoundRect consideringRect,
									  Point2D pCentre)
	{
		//not ok if the rect covers the parent centre while a side is checked
		boolean ok = true;
		if(rightIsParent || leftIsParent)
			//check for overlap
			if(consideringRect.contains(pCentre.x, pCentre.y))
				ok = false;

		return ok;
	}

	private void setAdjustVisited(boolean v)
	{
		m_adjustVisited = v;
	}

	private boolean getAdjustVisited()
	{
		return m_adjustVisited;
	}

	private void adjustRootNodeRVal(GNode rootNode,
							double angleSpacing, double dTheta)
	{
		//set rval from the extent of the root's subtree
		BoundRect bigRect = rootNode.getCummulativeBoundRect(null,null,
											   rootNode.getParentIndex());
		Point2D rootCentre = new Point2D();
		float rootRad = 0;
		rootNode.getCenter(rootCentre);
		// The distance from the root centre to the left edge of its subtree, plus half this node's
		// width: centre x 400, left edge 250 and width 60 give 180. Slot 0 is used since the root
		// is the only place node.
		rootRad = rootCentre.x - bigRect.min.x + getBoundRect().width()/2;

		//adjust rval of root
		rootNode.handleRadiusValChange(rootRad, 0,
					   angleSpacing, dTheta);
		rootNode.setPlaceRadiusVal(rootRad);
	}

	private void setRecalcPlaceRval(boolean v)
	{
		m_recalcPlaceRval = v;
	}

	private boolean getRecalcPlaceRval()
	{
		return m_recalcPlaceRval;
	}

}
