/*
 * Holds the nodes and links of one network graph, together with id indexes (deviceHash, connHash,
 * interfaceHash, linkHash) that only addNode2 and addLink2 fill. Searches by id, name, user data,
 * point or wildcard pattern walk nodeVec first, and most of them recurse into nested GMap and
 * GSubMap children before checking this map's links. Status flows in through updateMapItemStatus
 * (assigned statuses, cached per item id) or updateMapStatus (interface statuses); both pick a
 * status method and call setStatusCategory, which pushes the category down and reruns deriveStatus
 * to take the highest child value. Placement (placeTree, placePath, extendedPlace) assigns net ids
 * or seeds, positions nodes and then recomputes link geometry with calcLinkGeom. The draw, erase,
 * paint, move, postMove and clip passes share one filter: when parentage checking is on and a
 * parent map exists, only children whose parent map matches by user data are handled.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.IHashtable;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.BTMapComponentStatus;
import com.calvavex.pdd.bt.client.psmsg.MapComponentStatus;
import com.calvavex.pdd.bt.client.psmsg.MapStatusCategory;
import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;
import com.calvavex.pdd.bt.server.commands.GrMapUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* A Map is a collection of network objects (Nodes and Links).
*/
public class GMap extends GNode {
		    public int id; 
		    /**
		     * Only the default; the constructors replace it, and getBoundRect overwrites its
		     * corners in place from the visible nodes.
		     */
		    public BoundRect boundRect = 
			new BoundRect(0,0,100,100);
		    public int type;	    
		    /**
		     * Stays null until setIsActive is called.
		     */
		    public Boolean isActive;
		    
		    // Status support
		    public Vector categories = null;
		    /**
		     * Status method values read by determineChildStatus: 1 takes each child's
		     * deriveStatus, 2 takes each child's assigned status value.
		     */
		    final static int USE_CHILD_DERIVED_STATUS = 1;
		    final static int USE_CHILD_ASSIGNED_STATUS = 2;
		    /**
		     * Maps an item id (user data) to either one GNetObject or a Vector of them when
		     * several share the id; created on first use by updateMapItemStatus and read by
		     * getCurrentMonitoredItemStatus.
		     */
		    protected Hashtable m_monitoredItemCache = null;	    

			// Is this a sample
			protected boolean isSample = false;
			
	    /**
	     * Gap added between floater columns and to the row pitch in placeFloaters.
	     */
	    final static protected int EXTPLACE_SPACING_FACTOR = 50;
	    
	    // this could be set using Boolean value in MonitorObject
	    protected boolean m_bCheckParentageOnDraw = false;
	    
/**
* Find an object with the same id and class as the given one.
*
* @param n object to find duplicate of in this map
* @return duplicate object if found, null otherwise
**/
		synchronized public GNetObject findDup(GNetObject n) {
		    // Depth first: each node is compared, then its nested map or submap is searched before
		    // the next node; links are compared only at this level. A match needs equal ids and
		    // the exact same runtime class, so a subclass instance with the same id is not a
		    // duplicate.
		    int size = nodeVec.size();

		    // search nodes
		    for (int i = 0; i < size; i++) {
			GNetObject object = getNode(i);

			if ((object.getId() == n.getId()) &&
			    (object.getClass() == n.getClass()))
			    return object;

			GNetObject gn;
			if (object instanceof GMap)
			    gn = ((GMap)object).findDup(n);
			else if (object instanceof GSubMap)
			    gn = ((GSubMap)object).findDup(n);
			else
			    gn = null;
			if (gn != null)
			    return gn;
		    }

		    // search links
		    size = linkVec.size();

		    for (int i=0; i< size; i++) {
			GNetObject object = getLink(i);

			if ((object.getId() == n.getId()) &&
			    (object.getClass() == n.getClass()))
			    return object;
		    }
		    return null;
		}

		/**
		 * Clears connHash, which addNode2 fills with ring and shared network nodes, together with
		 * the link list; always returns true.
		 */
		public boolean removeAllLinks() {
		    connHash.clear();
		    linkVec.removeAllElements();
		    return true;
		}

/**
* Return number of nodes in map.
*
* @return number of nodes in map
**/
		public int getNumNodes() {
		    return nodeVec.size();
		}

		/**
		 * Anything that is not a GNode is cast to GConnLink, so other types throw
		 * ClassCastException; goes through addNode/addLink, which leave the id indexes untouched,
		 * unlike addElement2.
		 */
		public void addElement(GNetObject n) {
		    if (n instanceof GNode)
			addNode((GNode) n);
		    else
			addLink((GConnLink) n);
		}

		synchronized public void placeTree() {
		    // Each connected group of linked devices gets an id from 1 to numNets, and each id is
		    // laid out as one tree.
		    int numNets = assignNetIds();
		    float y = 0f;
		    for (int i=1; i<=numNets; i++) {
			// find a device in current net id
			GNode seed = null;
			// The seed is the first GDevice in node order that carries the current net id.
			for (int s=0; s<getNumNodes(); s++) {
			    GNode candidate = getNode(s);
			    if (candidate instanceof GDevice)
				if (candidate.getNetId() == i) {
				    seed = candidate;
				    break;
				}
			}

			// if there is no device, there is no subnet
			if (seed == null)
			    break;

			try {
			    // calculate horizontal placement length
			    Point2D point = new Point2D();
			    // The returned length is the horizontal extent; point is filled in by the call,
			    // and its y value divides the length to give the vertical drop.
			    float length =
				seed.getTreePlaceSpaceNeeded(point);

			    // calculate vertical placement drop
			    float drop = 0.5f * length / point.y;
			    // vertical drop is at least 500
			    if (drop < 500f) drop = 500f;

			    // place the tree rooted at seed
			    // place trees one over the other
			    if (y > 0f) {
				y += length/2f;
				seed.placeTree(y, 0f,
						       length, drop);
			    } else {
				y += length/2f;
				seed.placeTree(0f, 0f,
						       length, drop);
			    }
			} catch (GPlacementException e) {
			    // skip placement and move to the next net
			    System.out.println(e.toString());
			}
		    }
		    
		    // Runs after every net, including ones whose placement threw, so link end points
		    // follow the new node positions before the map is marked placed.
		    calcLinkGeom();
		    setPlaced(true);
		}

		/**
		 * For each BTMapComponentStatus the item id is resolved through m_monitoredItemCache, or,
		 * on a cache miss, through a full recursive search by user data. Ids that match nothing
		 * are not cached and are searched again on the next update.
		 */
		public void updateMapItemStatus(Vector mapComponentStatus,int statusCategory) {		    
		    if (this.m_monitoredItemCache == null)
			this.m_monitoredItemCache = new Hashtable();
		    Enumeration enu = mapComponentStatus.elements();
		    while (enu.hasMoreElements())
		    {
			BTMapComponentStatus btMapComponentStatus = (BTMapComponentStatus)enu.nextElement();		 			
			ObjectStatus objectStatus = btMapComponentStatus.getItemStatus();
			Object data = btMapComponentStatus.getItemID();
			
			GNetObject netObject = null;
			Vector foundObjects = null;
			
			// A cached value is either one GNetObject or a Vector of all objects sharing the id,
			// and the branch below handles both forms.
			Object nodeObject = m_monitoredItemCache.get (data);
			if (nodeObject == null)
			{				 				  			
			    foundObjects = new Vector();
			    this.find(data,foundObjects);
			    nodeObject = null;
			    if (foundObjects.size() > 0)
			    {				 				
				if (foundObjects.size() == 1)
				{				    
				    nodeObject = foundObjects.elementAt(0);
				}
				else
				{
				    // With several matches the whole Vector is cached, so later updates reach
				    // every duplicate without searching again.
				    nodeObject = (Object)foundObjects;				     								
				}				
			    }
			    else
			    {
				foundObjects = null;
			    }				
			    if (nodeObject != null)
			    {
				this.m_monitoredItemCache.put(data,nodeObject);				    
			    }				    
			}
			if (nodeObject != null)
			{			    			    			    
			    // A Vector entry gives the same ObjectStatus to every object in it before moving
			    // on to the next status record.
			    if (nodeObject instanceof Vector)
			    {				    
				Vector foundNetObjects = (Vector)nodeObject;
				netObject = null;
				for (int fIndex=0;fIndex<foundNetObjects.size();fIndex++)
				{
				    netObject = (GNetObject)foundNetObjects.elementAt(fIndex);
				    netObject.setAssignedStatus(objectStatus);
				}
				continue;			
			    }
			    netObject = (GNetObject)nodeObject;
			    netObject.setAssignedStatus(objectStatus);
			}	
		    }
		    // Switches to assigned-status mode; setStatusCategory then pushes the category down
		    // and calls deriveStatus, so the map's derived value reflects the statuses just
		    // assigned.
		    setStatusMethod(GMap.USE_CHILD_ASSIGNED_STATUS);
		    setStatusCategory(statusCategory);
		}

		/**
		 * Clears all net ids, then calls assignNetId on each GDevice that has at least one link
		 * and still has id 0. Devices that already got an id from an earlier seed are skipped, so
		 * the return value is the number of seeds. Devices without links get no id, so placeTree
		 * and placePath never seed from them.
		 */
		public int assignNetIds() {
		    clearNetId();
		    int id = 0;
		    for (int i=0; i<getNumNodes(); i++) {
			GNode node = getNode(i);

			if (node instanceof GDevice)
			    if (node.getNumLinks() > 0)
				if (node.getNetId() == 0)
				    node.assignNetId(++id);
		    }
		    return id;
		}

		// Status support
		public void addCategory(MapStatusCategory ctgry) {
		    // The category list is created on first use, so getCategories returns null until a
		    // category is added.
		    if(categories==null) {
			categories = new Vector();
		    }
		    categories.addElement(ctgry);
		}

		/**
		 * True when GrMapUtils.parentsOnSameMap reports that the two end nodes of the real link
		 * under the connector have parents on the same map; isMobileUpMap uses it to keep such up
		 * maps in place.
		 */
		private boolean isStdInterSubmapLink(GConnMap connmap) {
		    GConnLink actualLink = connmap.getActualLink ();
		    GNode linkNode1 = actualLink.getNode1 ();
		    GNode linkNode2 = actualLink.getNode2 ();
		    return GrMapUtils.parentsOnSameMap (linkNode1, linkNode2);
		}

		/**
		 * Clears the link's parent only when parent tracking is on, and returns whether the link
		 * was in linkVec; the link stays attached to its end nodes and stays in linkHash.
		 */
		public boolean removeLink(GConnLink link) {
		    updateParentDetails(link, null);
		    return linkVec.removeElement(link);
		}

		public synchronized void move(Graphics g, GraphTransform gt, float dx, float dy) {
		    boolean shouldPaint = true;
		    GMap map = this;
		    // shouldPaint stays true unless parentage checking is on and a parent map exists.
		    // Because getParentMap returns this map when m_setParentDetails is set, that second
		    // condition then always holds. The filter below works out to filter = shouldPaint
		    // || sameParent(this, child), so with checking on only children passing sameParent are
		    // handled.
		    if(map.getParentMap() != null && checkParentageOnDraw())
				shouldPaint = !shouldPaint;	    
		    boolean filter = shouldPaint;
		    int size = nodeVec.size();
	
		    for (int i = 0; i < size; i++) {
				GNode o = getNode(i);
				filter = false;
				// traverse children of top map.
				if(shouldPaint == true || sameParent(this, o) == true)
				    filter = !filter;
				if(filter)
				{	    		    
				    // Each chosen node is moved and then gets postMove right away; links are not
				    // moved by this loop.
				    o.move(g, gt, dx, dy);
				    o.postMove();		    		    
				}	
		    }
		}
		
		/**
		 * Takes the highest determineChildStatus value over all nodes and links, starting from 0.
		 * An empty map, or one whose children all report 0 or less, derives 0. Example: children
		 * at 2, 5 and 3 give 5, which is stored through setDerivedStatus and returned.
		 */
		public int deriveStatus () {
		    int maxStatus = 0;
		    int i;
		    int count = getNumNodes();
		    int status;
		    GNetObject object = null;
		    int method_ = getStatusMethod();
	
		    for (i=0; i< count; i++) {
				object = (GNetObject)getNode(i);
				status = determineChildStatus(object);
		
				if (status > maxStatus)
				    maxStatus = status;
		    }
		    count = getNumLinks();
		    for (i=0; i< count; i++) {
				object = (GNetObject)getLink(i);
				status = determineChildStatus(object);
				if (status > maxStatus)
				    maxStatus = status;
		    }
		    setDerivedStatus(maxStatus);
		    return maxStatus;
		}

		public void updateMapStatus(Vector mapComponentStatus,int statusCategory) {		    
		    Enumeration enu = mapComponentStatus.elements();
		    while (enu.hasMoreElements())
		    {
			MapComponentStatus btMapComponentStatus = (MapComponentStatus)enu.nextElement();		 			
			ObjectStatus componentStatus = btMapComponentStatus.componentStatus;
			// componentId is looked up in interfaceHash, which only addLink2 fills, so interfaces
			// of links added through addLink are reported as not found.
			GConnInterface connInterface = (GConnInterface) interfaceHash.get (btMapComponentStatus.componentId);	
			if (connInterface != null)
			{
			    connInterface.setStatus(componentStatus);
			}
			else
			    System.out.println("GMap.updateMapStatus(), GConnInterface object not found");
		    		    	    
		    }
		    
		    // Switches to derived-status mode, so deriveStatus asks each child to derive its own
		    // value from its interfaces instead of reading an assigned status.
		    setStatusMethod(GMap.USE_CHILD_DERIVED_STATUS);
		    setStatusCategory(statusCategory);
		}

		public String toString () {
		    // Prints the boundRect corners as last stored; getBoundRect is not called, so they may
		    // be out of date.
		    return new String (
				       "Map: " + name + " " +
				       nodeVec.size() + " nodes and " +
				       linkVec.size() + " links " +
				       Float.toString (boundRect.min.x) + " " +
				       Float.toString (boundRect.min.y) + " " +
				       Float.toString (boundRect.max.x) + " " +
				       Float.toString (boundRect.max.y));
		}

		/**
		 * Links are dimmed first, then nodes; for a GSubMap node its inner map is dimmed as well,
		 * so nested content at any depth is dimmed.
		 */
		synchronized public void setDimmed(boolean dimFlag) {
		    super.setDimmed(dimFlag);
		    Object t;
		    // dim all links
		    t = null;
		    for (int i=0; i<getNumLinks(); i++)
			getLink(i).setDimmed(dimFlag);

		    // dim all nodes
		    t = null;
		    for (int i=0; i<getNumNodes(); i++) {
			GNetObject node = getNode(i);
			node.setDimmed(dimFlag);

			// dim submaps within submaps
			if (node instanceof GSubMap)
			    ((GSubMap)node).getMap().setDimmed(dimFlag);
		    }
		}

		public void setIsActive (boolean flag) {
		    // Boxes the flag so that getIsActive can return it unboxed.
		    this.isActive = new Boolean(flag);
		}
	    
		public boolean getIsActive () {
		    return this.isActive;
		}

		/**
		 * Reads the centre before and after super.placeCenter changes boundRect, then translates
		 * localtrans by the same shift so the contents follow the map. Example: centre (100,100)
		 * moved to (250,50) translates by (150,-50).
		 */
		synchronized public void placeCenter(float x, float y) {
		    float oldCenterX = boundRect.getCenterX();
		    float oldCenterY = boundRect.getCenterY();
	    
		    super.placeCenter(x, y);
		    float centerX = boundRect.getCenterX();
		    float centerY = boundRect.getCenterY();
	    
		    float dx = centerX - oldCenterX;
		    float dy = centerY - oldCenterY;
	    
		    localtrans.translate(dx, dy);
		}	    
		
		/**
		 * Returns the live Vector, or null if addCategory was never called.
		 */
		public Vector getCategories() {
		    return categories;
		}

/**
* Remove all Nodes and Links from map.
*/
		public void removeAllElements() {

		    // Parent links are cleared while the children are still in the vectors; the id indexes
		    // are left as they are.
		    int i;

		    for (i=0; i<nodeVec.size(); i++)
			updateParentDetails(getNode(i), null);
		    for (i=0; i<linkVec.size(); i++)
			updateParentDetails(getLink(i), null);

		    nodeVec.removeAllElements();
		    linkVec.removeAllElements();
		}	    

	        /**
	         * Starts in assigned-status mode until an update method changes it.
	         */
	        protected int m_statusMethod = GMap.USE_CHILD_ASSIGNED_STATUS;		 
		public void setStatusMethod(int status)
		{
		    m_statusMethod = status;		
		}
		
		public int getStatusMethod()
		{
		    return m_statusMethod;
		}

/**
* Explode a submap into its elements.
*
* @param submapNode submap to explode
* @return true
**/
		synchronized public boolean explodeSubMap(GSubMap submapNode) {
		    // Removes the submap node and splices its contents into this map. Connectors to other
		    // submaps are either rebuilt toward the inner end node or deferred. Connectors whose
		    // real link goes to the next level are replaced by that link, and the rest are
		    // deferred. Up maps inside the submap are then rewired or reused, the inner nodes and
		    // their links are moved here, and the rebuilt and deferred connectors are attached.
		    // Finally nested submaps get this map as parent. Always returns true.
		    GNode Node1;
		    GNode Node2;
		    GNode subNode;
		    // Parent of the exploded submap node; isMobileUpMap compares real link targets against
		    // it.
		    GMap map = submapNode.getParentMap();  

		    removeNode(submapNode);

		    Vector deferredLinks = new Vector();
		    Vector submaplist = new Vector();
		    Vector submapConnMaps = new Vector ();
		    GConnMap submapConnmap = null;
		    GNode submapLinkNode1 = null;
		    GNode submapLinkNode2 = null;
		    GNode oldSubmapLinkNode = null;
	    
		    
		    for (int i = 0; i < submapNode.getNumLinks(); i++) {	
			submapConnmap = (GConnMap)submapNode.getLink(i);

			subNode = submapConnmap.getOtherNode(submapNode);	    
	    
		    
			// Connector to another submap: the end of its real link that lives inside the exploded
			// submap (found by user data) becomes the new partner of the neighbouring submap, and
			// the same real link is kept under a new connector.
			if (subNode instanceof GSubMap) {
			    Node1 = null; Node2 = null; submapLinkNode1 = null; submapLinkNode2 = null;
			    oldSubmapLinkNode = null;
			    IntersubmapConnmapInfo connmapConnmapInfo = null;			
			    
			    submapLinkNode1 = subNode;
			    GConnLink submapConnmapLink = submapConnmap.getActualLink ();			     
			    Node1 = submapConnmapLink.getNode1 ();
			    Node2 = submapConnmapLink.getNode2 ();
			    if (submapNode.getMap ().find (Node1.getUserData ()) != null)
			    {			 			    
				oldSubmapLinkNode = Node1;			
			    }
			    else
			    {
				if (submapNode.getMap ().find (Node2.getUserData ()) != null)
				{			     
				    oldSubmapLinkNode = Node2;
				}			 
			    }				   
			    submapLinkNode2 = oldSubmapLinkNode;		
			    GConnMap newSubmapConnmap = new GConnMap(submapLinkNode1, submapLinkNode2, submapConnmapLink);
			    
			    // if a non-direct link exists between the two nodes (sides)
			    // of this map to the submap, defer creating the connector.
			    Vector fullPath = GrMapUtils.findPath (submapLinkNode2, submapLinkNode1);
			    if (fullPath != null && fullPath.size () > 1)
				deferredLinks.addElement (submapConnmap);
			    else
			    {
				connmapConnmapInfo = new IntersubmapConnmapInfo (submapConnmap, submapLinkNode1, submapLinkNode2, newSubmapConnmap);
				submapConnMaps.addElement (connmapConnmapInfo);				
			    }
			}
			else if (GrMapUtils.linkToNextLevelMap (submapConnmap, subNode)) // parent maps check
			{
			    GConnLink submapConnmapLink = submapConnmap.getActualLink ();
			    subNode.replaceLink (submapConnmap, submapConnmapLink);
			    replaceLink (submapConnmap, submapConnmapLink);
			    submapConnmapLink.calcPoints ();
			}
			else
			    deferredLinks.addElement (submapConnmap);
		    }


		    // splice net ups to minimize links added to the parent map.
		    Hashtable transferedSubnetUpMaps = new Hashtable ();
		    GNode subNodeToMove = null;
		    GMap subnetMap = submapNode.getMap ();
		    for (int sIndex = 0; sIndex < subnetMap.getNumNodes (); sIndex++)
		    {
			subNodeToMove = subnetMap.getNode (sIndex);			
			if (subNodeToMove instanceof GUpMap)
			{
			    GConnMap upMapConn = null;
			    for (int lIndex = 0; lIndex < subNodeToMove.getNumLinks (); lIndex++)
			    {
				upMapConn = (GConnMap)subNodeToMove.getLink (lIndex);
				if (isMobileUpMap ((GUpMap)subNodeToMove, upMapConn, map) == true)
				{ 				 			 			  
				    if (transferedSubnetUpMaps.get (subNodeToMove) == null)
				    {
					transferedSubnetUpMaps.put (subNodeToMove, new Integer (1));
				    }
				    continue;
				}
				else
				{
				    Node2 = upMapConn.getOtherNode (subNodeToMove);
				    GConnLink upActualLink = upMapConn.getActualLink ();
				    boolean replaceUpLink = true;
				    IntersubmapConnmapInfo connmapConnmapInfo = null;
				    if (submapConnMaps.size () > 0)
				    { 				 			 	   
					Object existingUD, targetUD;
					GNetObject existingLink = null;
					targetUD = upActualLink.getUserData ();
					for (int scmIndex = 0; scmIndex < submapConnMaps.size (); scmIndex++)
					{
					    connmapConnmapInfo = ((IntersubmapConnmapInfo)submapConnMaps.elementAt (scmIndex));
					    existingLink = connmapConnmapInfo.m_submapConnmap.getActualLink ();
					    existingUD = existingLink.getUserData ();
					    // Real links are matched by equal user data, not by identity.
					    if (targetUD.equals (existingUD))
					    {
						replaceUpLink = false;
						Node2.replaceLink (upMapConn, connmapConnmapInfo.m_nodeToSubmapLink);
						break;
					    }			    
					}				
				    }					
				    if (replaceUpLink == true)
				    {
					Node2.replaceLink (upMapConn, upActualLink);
					upActualLink.calcPoints ();				    
				    }
				}
			    }
			}
		    }

		    GUpMap subNodeAsUpMap = null;
		    // add all nodes from submap to current map
		    for (int i = 0; i < subnetMap.getNumNodes (); i++) {
			subNodeToMove = subnetMap.getNode (i);
			subNodeAsUpMap = (subNodeToMove instanceof GUpMap) ? (GUpMap)subNodeToMove : null;
			// up maps are moved only when they are mobile and no existing one can be reused
			if ((subNodeAsUpMap != null) && ((transferedSubnetUpMaps.get(subNodeAsUpMap) == null) || (useExistingGup(subNodeAsUpMap) == true)))
			    continue;
			// Moved nodes take this map's level.
			subNodeToMove.setLevel(level);
			addNode(subNodeToMove);

			if (subNodeToMove instanceof GSubMap)
			    submaplist.addElement (subNodeToMove);
			// add links from nodes
			for (int j = 0; j < subNodeToMove.getNumLinks(); j++) {
			    GConnLink linkToAdd = subNodeToMove.getLink(j);
			    if(this.containsLink(linkToAdd) == false)
				addLink(linkToAdd);
			}
		    }

		    // Each recorded connector is dropped from this map and replaced on both of its end
		    // nodes by the rebuilt connector, whose points are then recomputed.
		    for (int i = 0; i < submapConnMaps.size (); i++)
		    {
			IntersubmapConnmapInfo connmapConnmapInfo = (IntersubmapConnmapInfo)submapConnMaps.elementAt (i);
			removeLink (connmapConnmapInfo.m_submapConnmap);
			connmapConnmapInfo.m_submapLinkNode1.replaceLink (connmapConnmapInfo.m_submapConnmap, connmapConnmapInfo.m_nodeToSubmapLink);
			connmapConnmapInfo.m_submapLinkNode2.replaceLink (connmapConnmapInfo.m_submapConnmap, connmapConnmapInfo.m_nodeToSubmapLink);
			connmapConnmapInfo.m_nodeToSubmapLink.calcPoints ();	    		  
		    }
		    submapConnMaps = null;		


		    GConnLink deferred = null;
		    // connect nodes within deferredLinks
		    for (int i = 0; i < deferredLinks.size(); i++) {
				submapConnmap = (GConnMap)deferredLinks.elementAt(i);
				GConnLink submapConnmapLink = submapConnmap.getActualLink();
		
				GNode submapEndNode = null;
				GNode linkEndNode =  null;
				GNet targetNode = null;
				
				submapEndNode = submapConnmap.getOtherNode(submapNode);	//from node	    
				linkEndNode = submapConnmapLink.getOtherNode (submapEndNode);
				// If the real link has no other end relative to submapEndNode, the destination
				// inside the neighbouring submap is looked up instead.
				if (linkEndNode == null)
				{
				    linkEndNode = getISMConnmapDstNode (submapConnmap, (GSubMap)submapEndNode);
				}			 			    
				Vector pathToNode = GrMapUtils.findPath(linkEndNode, submapEndNode);
				GMap targetMap = null;
				// A single-element path means the far end sits directly in a map, so that node's
				// parent map is the target.
				if (pathToNode.size () == 1)
				{
				    // even though the other node is not on same map
				    // this node (and link) needs to be replicated here
				    targetMap = linkEndNode.getParentMap();
				}
				else
				{
				    targetMap = (GMap)pathToNode.elementAt(pathToNode.size()-2);
				}
				Object ud = targetMap.getUserData();
				// The target map is matched to its submap node on this map by user data; the cast
				// expects that match to be a GSubMap.
				targetNode = (GSubMap)this.find (ud);			
				deferred = new GConnMap (submapEndNode, targetNode, submapConnmapLink);		
				this.addLink (deferred);
				submapEndNode.replaceLink(submapConnmap, deferred);
				this.removeLink(submapConnmap);
				targetNode.addLink(deferred);
				deferred.calcPoints();
			}
			// assign parents.
			for (int i = 0; i < submaplist.size(); i++)
			    ((GSubMap)submaplist.elementAt(i)).getMap().setParentMap(this);
			return true;
	   }


		/**
		 * With parent tracking on, a map with no parent reports itself, so parentage checks treat
		 * a top map as its own parent.
		 */
		public GMap getParentMap()
		{
		    	GMap thisMap = super.getParentMap();
			if(m_setParentDetails && thisMap == null)
			thisMap = this;
			return thisMap;		  		
		}
		
		 // check to see if setting the parent details was requested
		  private void updateParentDetails(GNetObject childNode, GMap parentMap)
		   {
			if(m_setParentDetails)
			    childNode.setParentMap(parentMap);
		   }

		
	
	     // Copy via the copy constructor
	    public GNetObject copy() {	
		// Deep copy through GMap(GMap): nodes and links are copied and reconnected to the copies.
		return new GMap(this);
	    }

/**
* Clear the network id assigned to nodes and links.
**/
		public void clearNetId() {
		    // Clears net ids on this map's direct nodes and links; assignNetIds relies on every
		    // device starting from 0.
		    for (int i=0; i<getNumNodes(); i++)
			getNode(i).clearNetId();
		    for (int i=0; i<getNumLinks(); i++)
			getLink(i).clearNetId();
		}

		/**
		 * Only nodes are removed; linkVec and the id indexes keep their entries.
		 */
		public void removeAllNodes() {
		    for (int i=0; i<nodeVec.size(); i++)
			updateParentDetails(getNode(i), null);
		    nodeVec.removeAllElements();
		}

		/**
		 * Recomputes the shared boundRect in place from the union of visible nodes' bounds; links
		 * are not included. An empty map gets 0,0 to 1000,1000. If nodes exist but none is
		 * visible, the corners keep their infinite starting values.
		 */
		synchronized public BoundRect getBoundRect() {

		    // minimum x and y
		    boundRect.min.x = Float.POSITIVE_INFINITY;
		    boundRect.min.y = Float.POSITIVE_INFINITY;
		    // maximum x and y
		    boundRect.max.x = Float.NEGATIVE_INFINITY;
		    boundRect.max.y = Float.NEGATIVE_INFINITY;

		    for (int i=0; i<getNumNodes(); i++) {
			GraphObject object = getNode(i);

			if (!object.isVisible())
			    continue;

			BoundRect nodeRect = object.getBoundRect();
			if (nodeRect.min.x < boundRect.min.x)
			    boundRect.min.x = nodeRect.min.x;
			if (nodeRect.min.y < boundRect.min.y)
			    boundRect.min.y = nodeRect.min.y;

			if (nodeRect.max.x > boundRect.max.x)
			    boundRect.max.x = nodeRect.max.x;
			if (nodeRect.max.y > boundRect.max.y)
			    boundRect.max.y = nodeRect.max.y;
		    }

		    // if getNumNodes() == 0 leads to infinite bounds
		    if (getNumNodes() == 0) {
			boundRect.min.x = 0;
			boundRect.min.y = 0;
			boundRect.max.x = 1000;
			boundRect.max.y = 1000;
		    }

		    return boundRect;
		}

	                    
	    	/**
	    	 * When recurse is set, nested GMap children are searched instead of being tested
	    	 * themselves. Otherwise each visible, unclipped node whose bounds intersect the given
	    	 * node's bounds is added, except ones with equal user data (which includes the node
	    	 * itself) and up maps with the same name. Returns true if anything was added here or
	    	 * in a nested map.
	    	 */
	    	synchronized public boolean findIntersectingNodes(GNode node, boolean recurse, Vector selected)
	    	{		    	    
		    boolean isIntersecting = false;
		    int i;
		    int size = nodeVec.size();
		    BoundRect nodeRect = node.getBoundRect();
		    
		    for (i = 0; i < size; i++) {
			GNode candidate = getNode(i);	 		    	    
			if (recurse && candidate instanceof GMap) {
			    if (((GMap)candidate).findIntersectingNodes(
			    								node, recurse, selected))
				isIntersecting = true;
			}
			else
			{		    
			    if (candidate.isVisible() && (!candidate.isClipped ()))		    				
				if (candidate.getBoundRect().intersects(nodeRect))
				{
				    boolean nodesMatch = true;				
					
				    if((candidate.getUserData() != null && node.getUserData() != null) &&
				       (candidate.getUserData().equals(node.getUserData())))
					nodesMatch = false;			    
				    if(candidate instanceof GUpMap && node instanceof GUpMap && candidate.getName().equals(node.getName()))
					nodesMatch = false;  
				    if(nodesMatch)
				    {
					selected.addElement(candidate);
					isIntersecting = true;
				    }
				}
			}		    	    
		    }
		    return isIntersecting;
	    }

	    /**
	     * Builds a square about as many floaters wide as the square root of their count (at least
	     * 2 when there is more than one), each column maxWidth plus 50 wide, and never smaller
	     * than 1000. Example: 10 floaters of width 300 give round(3.16) = 3, then 3 × 350 = 1050;
	     * one floater of width 300 gives 350, raised to 1000.
	     */
	    private BoundRect getAllFloaterMapBoundRect(Vector floaters, int maxWidth)
	    {
	    	GMap floaterMap = null;
		int spacing = 50;
	    	int dimension = 1000;
	    	int minFlooterSide = 2;
	    	// let us start with dimension
	    	int side = (int)Math.round(Math.sqrt((double)(floaters.size())));
		int totalWidth = maxWidth + spacing;	    
	    	if(floaters.size() > 1 && side < minFlooterSide)
		    side = minFlooterSide;	    
	    	side = side*(totalWidth);
	    	if(side < dimension)side = dimension;	    
	    	BoundRect floatersRect = new BoundRect(0,0,side,side);
	    	return floatersRect;
	    }
	    
    public BoundRect getPlacedNodesBounds()
    {
		// Starts from a default BoundRect, so the result is the union of that default with the
		// bounds of every placed node, whether visible or not.
		BoundRect floaterPlacedNodesRect = new BoundRect();
		for (int count = 0; count < this.getNumNodes(); count++)
		{
	    	GNode node = getNode(count);
	    	if(node.getPlaced () == true)
	    	{
		    	BoundRect nodeRect = node.getBoundRect();
		    	if (nodeRect.min.x < floaterPlacedNodesRect.min.x)
			    	floaterPlacedNodesRect.min.x = nodeRect.min.x;
		    	if (nodeRect.min.y < floaterPlacedNodesRect.min.y)
			    	floaterPlacedNodesRect.min.y = nodeRect.min.y;
	
		    	if (nodeRect.max.x > floaterPlacedNodesRect.max.x)
			    	floaterPlacedNodesRect.max.x = nodeRect.max.x;
		    	if (nodeRect.max.y > floaterPlacedNodesRect.max.y)
			    	floaterPlacedNodesRect.max.y = nodeRect.max.y;
	    	}		    
		}	    	
		return floaterPlacedNodesRect;    
    }
	    
/**
* Create a subnet node referencing the given map and add it to this map.
*
* @param name name of created map
* @param submap map that created subnet references
**/

	synchronized public GSubMap createSubnet(String name, GMap submap) {
		// The new GBTSubnet is added through addNode, so it is not entered in the id indexes.
		GSubMap subnet = new GBTSubnet(name, this, submap);
		this.addNode(subnet);
		return subnet;
	}

	synchronized public GSubMap createSubMap(String name, GMap submap) {
		// Same as createSubnet but builds a plain GSubMap.
		GSubMap subMap = new GSubMap(name, this, submap);
		this.addNode(subMap);
		return subMap;
	}
  
  
	/**
	 * Adds the link like addLink, then indexes it by id in linkHash and its interfaces by id in
	 * interfaceHash: both interfaces for GConnP2P, one for GConnP2N. updateMapStatus and
	 * setStatusCategory depend on these interface entries.
	 */
	public void addLink2(GConnLink link) {
	    link.setBackground(getBackground());
	    linkVec.addElement(link);
	    updateParentDetails(link, this);
	    if (link instanceof GConnP2P) {
		GConnP2P p2p = (GConnP2P)link;
		GConnInterface if1 = p2p.getIf1();
		GConnInterface if2 = p2p.getIf2();
		linkHash.put(p2p.getId(), p2p);
		interfaceHash.put(if1.getId(), if1);
		interfaceHash.put(if2.getId(), if2);
	    } else if (link instanceof GConnP2N) {
		GConnP2N p2n = 	(GConnP2N)link;
		GConnInterface i = p2n.getIf();
		linkHash.put(p2n.getId(), p2n);
		interfaceHash.put(i.getId(), i);
	    }
	}

/**
* Return object at the specified coordinates.
**/
		public synchronized GNetObject find(Point2D point, float fudgeFactor) {
		    // Recursive search by default.
		    return find(point, fudgeFactor, true);
		}

		/**
		 * Returns the first hit: nodes are scanned in order, and a nested map is searched (always
		 * recursively) in place of being tested itself. Visible, unclipped nodes are tested next,
		 * then this map's links. With recurse set, a nested GMap is never returned itself.
		 */
		public synchronized GNetObject find(Point2D point, float fudgeFactor, boolean recurse) {
		    GNetObject closestObject = null;
		    int i;
		    int size = nodeVec.size();

		    for (i = 0; i < size; i++) {
			GNode candidate = getNode(i);	    
			if (recurse && candidate instanceof GMap) {
			    closestObject = ((GMap)candidate).find(point, fudgeFactor);
			    if (closestObject != null)
				return closestObject;
			}
			else if (candidate.isVisible()&& (!candidate.isClipped ()))
			    if (candidate.isClose(point, fudgeFactor))
				return candidate;
		    }

		    size = linkVec.size();

		    for (i = 0; i < size; i++) {
			GConnLink candidate = getLink(i);
			if(candidate.isVisible() && (!candidate.isClipped ()))
			    if (candidate.isClose(point, fudgeFactor))
				return candidate;
		    }

		    return null;
		}

		/**
		 * Collects every hit instead of the first: this map's visible, unclipped links first, then
		 * nodes, with nested maps searched in place when recurse is set. Returns true if anything
		 * was added at any level.
		 */
		synchronized public boolean find(Point2D point, float fudgeFactor, boolean recurse, Vector selected) {
		    boolean foundObjects = false;
		    int i;
		    boolean objectAdded = false;	    	    
		    int size = linkVec.size();
	    
		    for (i = 0; i < size; i++) {
			GConnLink candidate = getLink(i);
			if (candidate.isVisible() && (!candidate.isClipped ()))
			    if (candidate.isClose(point, fudgeFactor))
			    {
				selected.addElement(candidate);
				foundObjects = true;
			    }
		    }
		    size = nodeVec.size();

		    for (i = 0; i < size; i++) {
			GraphObject candidate = getNode(i);
			objectAdded = false;	    	    
			if (recurse && candidate instanceof GMap) {			    
			    objectAdded = ((GMap)candidate).find(point, fudgeFactor, recurse, selected);
			    // Once true, foundObjects stays true even when a later nested map finds nothing.
			    foundObjects = objectAdded == true ? objectAdded : foundObjects;
			}
			else
			{
			    if (candidate.isVisible() && (!candidate.isClipped ()))		    				
				if (candidate.isClose(point, fudgeFactor))
				{ 			    	    			
				    selected.addElement(candidate);
				    foundObjects = true;				
				}
			}		    	    
		    }
		    return foundObjects;
		}

	    synchronized public GNetObject find(int id) {
			// Recursive by default.
			return find(id, true);  // default to recurse.
		}

	    /**
	     * Nodes are compared by id first; then, when recurse is set, nested maps are searched
	     * through find(id), which recurses fully. Links are compared only at this level, after all
	     * nodes.
	     */
	    synchronized public GNetObject find(int id, boolean recurse) {
		int i;
		int size = nodeVec.size();
	
		for (i = 0; i < size; i++) {
		    GNetObject object = getNode(i);
	    	    
		    if (object.getId() == id)
			return object;
	    	    
		    if (recurse)
			if (object instanceof GMap) {
			    object = ((GMap)object).find(id);
			    if (object != null)
				return object;
			} else if (object instanceof GSubMap) {
			    object = ((GSubMap)object).find(id);
			    if (object != null)
				return object;
			}
		}

		size = linkVec.size();

		for (i=0; i<size; i++) {
		    GNetObject object = getLink(i);
		    if (object.getId() == id)
			return object;
		}
		return null;
	    }


		synchronized public void setXORColor(Color color)
		{
		    int size;

		    xorColor = color;

		    size = nodeVec.size();

		    for (int i=0; i<size; i++)
			getNode(i).setXORColor(color);

		    size = linkVec.size();

		    for (int i=0; i<size; i++)
			getLink(i).setXORColor(color);
		}

		    
		/**
		 * Nodes with null names are skipped. Nested maps and submaps are always searched, whatever
		 * depth, before the next node; links are checked only at this level.
		 */
		synchronized public GNetObject find(String name) {
		    int i;
		    int size = nodeVec.size();
	    
		    for (i = 0; i < size; i++) {
			GNetObject object = getNode(i);
			String oname = object.getName();
			if (oname != null)
			    if (oname.equals(name))
				return object;
			if (object instanceof GMap) {
			    object = ((GMap)object).find(name);
			    if (object != null)
				return object;
			} else if (object instanceof GSubMap) {
			    object = ((GSubMap)object).find(name);
			    if (object != null)
				return object;
			}
		    }

		    size = linkVec.size();

		    for (i = 0; i < size; i++) {
			GNetObject object = getLink(i);
			String oname = object.getName();
			if (oname != null)
			    if (oname.equals(name))
				return object;
		    }
	    
		    return null;
		}

		/**
		 * Returns the first object whose user data equals the argument; objects with null user
		 * data never match. Recursion order is the same as in find(String).
		 */
		synchronized public GNetObject find(Object userData) {
		    int i;
		    int size = nodeVec.size();
	
		    for (i = 0; i < size; i++) {
			GNetObject object = getNode(i);
			Object oUserData = object.getUserData();
			if (oUserData != null)
			    if (oUserData.equals(userData))
				return object;
			if (object instanceof GMap) {
			    object = ((GMap)object).find(userData);
			    if (object != null)
				return object;
			} else if (object instanceof GSubMap) {
			    object = ((GSubMap)object).find(userData);
			    if (object != null)
				return object;
			}
		    }

		    size = linkVec.size();

		    for (i = 0; i < size; i++) {
			GNetObject object = getLink(i);
			Object oUserData = object.getUserData();
			if (oUserData != null)
			    if (oUserData.equals(userData))
				return object;
		    }
	    
		    return null;
		}


	/**
	 * Collects all matches; order is each node, then its nested contents, then this map's links.
	 */
	synchronized public void find(Object userData, Vector found) {
	    int i;
	    int size = nodeVec.size();
	    	    
	    // search within nodes
	    for (i = 0; i < size; i++) {
		GNetObject object = getNode(i);
		Object oUserData = object.getUserData();
		if (oUserData != null)
		    if (oUserData.equals(userData))
			found.addElement(object);
		
		if (object instanceof GMap) 
			((GMap)object).find(userData, found);
		else if (object instanceof GSubMap)
			((GSubMap)object).find(userData, found);
	    }
	    
	    // search within links
	    size = linkVec.size();
	    
	    for (i = 0; i < size; i++) {
		GNetObject object = getLink(i);
		Object oUserData = object.getUserData();
		if (oUserData != null)
		    if (oUserData.equals(userData))
			found.addElement(object);
	    }	    
	}



		/**
		 * Uses the same parentage filter as move, applied to both nodes and links.
		 */
		synchronized public void postMove() {
		    int i;

		    boolean shouldPaint = true;
		    GMap map = this;
		    if(map.getParentMap() != null && checkParentageOnDraw())
		    	shouldPaint = !shouldPaint;	    
		    boolean filter = shouldPaint;
		    
		    int size = nodeVec.size();

		    for (i=0; i<size; i++) {
			GNode object = getNode(i);
			filter = false;
			// traverse children of top map.
			if(shouldPaint == true || sameParent(this, object) == true)
				filter = !filter;			
			if(filter)
				object.postMove();
		    }

		    size = linkVec.size();

		    for (i=0; i<size; i++) {
			GConnLink object = getLink(i);
			filter = false;
			// traverse children of top map.
			if(shouldPaint == true || sameParent(this, object) == true)
				filter = !filter;			
			if(filter)			
				object.postMove();
		    }		    
		}

		/**
		 * Identity test, searching nested maps and submaps before the next node; links are not
		 * checked.
		 */
		synchronized public boolean find(GNode node) {
		    int i;
		    int size = nodeVec.size();

		    for (i=0; i<size; i++) {
			GNode candidate = getNode(i);
			if (candidate == node)
			    return true;	    

			if (candidate instanceof GMap)
			{
			    if (((GMap)candidate).find(node))
				return true;
			}
			else if (candidate instanceof GSubMap)	    
			    if (((GSubMap)candidate).find(node))
				return true;
		    }
		    return false;
		}

		/**
		 * Identity test on this map's links only, with no recursion.
		 */
		synchronized public boolean find(GConnLink link) {
		    int i;
		    int size = linkVec.size();

		    for (i=0; i<size; i++) 
			if (getLink(i) == link)
			    return true;
		    return false;
		}

	    // wildcard name search: '*' matches any run of characters, '?' a single one
	    synchronized public Vector find(String name, int minstatus, boolean caseflag) {
		GNetObject object;
		Vector found = new Vector();

		// A null or empty pattern matches nothing.
		if (name == null || name.length() == 0)
		    return found;

		// size() counts nodes plus links, and elementAt maps the higher indices onto links, so
		// link names are matched too.
		int size = size();
	    
		for (int i=0; i<size; i++) {
		    object = elementAt(i);
		    if (object instanceof GMap) {
			Vector f = ((GMap)object).find(name,
						       minstatus,
						       caseflag);
			for (int j=0; j<f.size(); j++)
			    found.addElement(f.elementAt(j));
		    } else if (object instanceof GSubMap) {
			Vector f = ((GSubMap)object).find(name,
							  minstatus,
							  caseflag);
			for (int j=0; j<f.size(); j++)
			    found.addElement(f.elementAt(j));
		    } else {
			char object_c, name_c;
			StringCharacterIterator name_i = new
			    StringCharacterIterator(name);
			String object_name = object.getName();

			// An empty or null name becomes a single space so that the iterator has a character;
			// with this, a pattern of just "?" or "*" matches unnamed objects.
			if (object_name == null || object_name.length() == 0)
			    object_name = new String(" ");
			StringCharacterIterator object_name_i = new
			    StringCharacterIterator(object_name);

			// object_c holds the current pattern character and name_c the current character of the
			// object's name; with caseflag set both are lower-cased, so the match ignores case.
			object_c = name_i.first();
			name_c = object_name_i.first();
			if (caseflag) {
			    object_c = Character.toLowerCase(object_c);
			    name_c = Character.toLowerCase(name_c);
			}
			
			boolean match = true;

			while (match) {
			    // A '*' at the end of the pattern ends the loop with a match. Otherwise name
			    // characters are skipped until one equals the next pattern character, and matching
			    // resumes there. Only the first such occurrence is tried. Example: "a*c" matches
			    // "abc", but "*b" does not match "abab", because matching resumes at the first 'b'
			    // and the pattern then ends before the name.
			    if (object_c == '*') {
				object_c = name_i.next();
				if (object_c == CharacterIterator.DONE)
				    break;
				if (caseflag) {
				    object_c = Character.toLowerCase(object_c);
				    name_c = Character.toLowerCase(name_c);
				}
				while (name_c != object_c) {
				    name_c = object_name_i.next();
				    if (name_c == CharacterIterator.DONE) {
					match = false;
					break;
				    }
				    if (caseflag) {
					object_c = Character.toLowerCase(object_c);
					name_c = Character.toLowerCase(name_c);
				    }
				}
			    } else if (object_c == '?') {
				object_c = name_i.next();
				name_c = object_name_i.next();
				if (caseflag) {
				    object_c = Character.toLowerCase(object_c);
				    name_c = Character.toLowerCase(name_c);
				}
				if (name_c == CharacterIterator.DONE)
				    break;
				if (object_c == CharacterIterator.DONE)
				    match = false;
			    } else {
				// Literal compare. When both iterators reach DONE together the comparison is true,
				// which ends the loop with a match. If one ends first it is false. Example: "ab"
				// against "abc" fails.
				match = object_c == name_c;
				if ((name_c == CharacterIterator.DONE)
				    || (object_c == CharacterIterator.DONE))
				    break;
				
				object_c = name_i.next();
				name_c = object_name_i.next();
				if (caseflag) {
				    object_c = Character.toLowerCase(object_c);
				    name_c = Character.toLowerCase(name_c);
				}
			    }
			}
			// A matched object must also have a current status value of at least minstatus;
			// results from nested maps are appended as returned, having applied the same test
			// themselves.
			if (match
			    && (object.getCurrentStatusValue()
				 >= minstatus))
			    found.addElement(object);
		    }
		}
		return found;
	    }

		/**
		 * Like find(Object, Vector), but an object matches when its user data is a key of ht;
		 * values are ignored.
		 */
		synchronized public void find(Hashtable ht, Vector found) {
		    int i;
		    int size = nodeVec.size();
		    GNetObject object;
	    
		    for (i = 0; i < size; i++) {
			object = getNode(i);
			Object oUserData = object.getUserData();
			if (oUserData != null)
			    if (ht.containsKey(oUserData))
				found.addElement(object);
			if (object instanceof GMap) 
			    ((GMap)object).find(ht, found);
			else if (object instanceof GSubMap)
			    ((GSubMap)object).find(ht, found);
		    }

		    size = linkVec.size();

		    for (i = 0; i < size; i++) {
			object = getLink(i);
			Object oUserData = object.getUserData();
			if (oUserData != null)
			    if (ht.containsKey(oUserData))
				found.addElement(object);
		    }
		}

	/**
	 * Width and height maxima are taken separately, so they can come from different nodes; sizes
	 * are truncated to int, and an empty list gives 0 by 0.
	 */
	private Dimension getMaxFloaterDims(Vector floaters) {
	    int maxWidth = 0, maxHeight = 0;
	    BoundRect fBRect = null;
	    GNode floaterNode = null;
	    
	    for (int index = 0; index < floaters.size(); index++) {
		
		floaterNode = (GNode)floaters.elementAt(index);
		fBRect = floaterNode.getBoundRect();
		
		int width = (int)(fBRect.width());
		int height = (int)(fBRect.height());
		if (width > maxWidth)
		    maxWidth = width;
		if (height > maxHeight)
		    maxHeight = height;
	    }
	    return new Dimension(maxWidth, maxHeight);
	}
	
    /**
     * Compares the user data of the two parent maps rather than the maps themselves; false when
     * either parent is null.
     */
    protected boolean sameParent(GMap gmap, GNetObject netObject)
    {
    	boolean isSameParent = false;
    	GNetObject gmapParent = gmap.getParentMap();
    	GNetObject netObjectParent = netObject.getParentMap();
    	if(gmapParent != null && netObjectParent != null)
    		isSameParent = gmapParent.getUserData().equals(netObjectParent.getUserData());
    	return isSameParent;
    }

/**
* Using node assigned locations, calculate the correct location for
* all the link connection points. This includes points based on
* other connections of a device, rather than simply using the
* location of its connected device.
**/
		synchronized public void calcLinkGeom() {
		    int i;
	    
		    int size = nodeVec.size();
	    
		    for (i=0; i<size; i++) {
			GNode candidate = getNode(i);
			if (candidate instanceof GMap)
			    ((GMap)candidate).calcLinkGeom();
			else if (candidate instanceof GSubMap)
			    ((GSubMap)candidate).calcLinkGeom();
		    }

		    size = linkVec.size();

		    for (i=0; i<size; i++)
			getLink(i).calcPoints();
		}

	        synchronized public void setSelected (boolean flag)
		{
		    int size;

		    // Sets the inherited selected flag, then passes the same flag to every node and link.
		    selected = flag;

		    size = nodeVec.size();

		    for (int i=0; i<size; i++)
			getNode(i).setSelected(flag);

		    size = linkVec.size();

		    for (int i=0; i<size; i++)
			getLink(i).setSelected(flag);
		}

	        public GNode getNode(int i) {
		    // Nodes occupy elementAt indices 0 to getNumNodes()-1.
		    return (GNode)nodeVec.elementAt(i);
		}

	    
		/**
		 * Sets the link's background to the map's and records this map as its parent; linkHash and
		 * interfaceHash are not touched.
		 */
		public void addLink(GConnLink link) {
		    link.setBackground(getBackground());
		    linkVec.addElement(link);
		    updateParentDetails(link, this);
		}

	
/**
* Find node matching given id.
*
* @param nid id of node
* @return matched node, or null if not found
**/
		public synchronized GNode findNode(int nid) {
		    int i;
		    int size = nodeVec.size();

		    // search current map for node
		    for (i = 0; i < size; i++) {
			GNode object = getNode(i);

			if (object.getId() == nid)
			    return object;

			GNode on = null;

			if (object instanceof GMap)
			    on = ((GMap)object).findNode(nid);
			else if (object instanceof GSubMap)
			    on = ((GSubMap)object).findNode(nid);
			if (on != null)
			    return on;
		    }
		    return null;
		}

		/**
		 * x is still 0 when tested, so the else branch runs and placeRadial is called with (null,
		 * 0, 0, 0). A GPlacementException from either call is swallowed, and link geometry is
		 * recomputed either way.
		 */
		public void radialPlaceAroundNode(GNode node) {
		    float x = 0f;

		    if (node != null) {
			try {
			    float length = node.getRadialPlaceRadiusNeeded();

			    if (x > 0)
				node.placeRadial(null, x+length, 0f, 0);
			    else
				node.placeRadial(null, 0f, 0f, 0);
			    x += length;
			} catch (GPlacementException e) {
			    // placement failures are ignored
			}
		    }

		    calcLinkGeom();
		}



/**
* Setup this map for placement, any previous placement is removed.
**/
		synchronized public void prePlace() {
		    int i;
		    int size;
	    
		    size = nodeVec.size();
	    
		    for (i=0; i<size; i++)
			getNode(i).initPlaceVars();

		    size = linkVec.size();
	    
		    for (i=0; i<size; i++)
			getLink(i).setPlaced(false);
		}

	
		/**
		 * Same parentage filter as draw; nodes are erased before links.
		 */
		synchronized public void erase(Graphics g, GraphTransform gt) {
		    
		    boolean shouldPaint = true;
		    GMap map = this;
		    if(map.getParentMap() != null && checkParentageOnDraw())
		    	shouldPaint = !shouldPaint;	    
		    boolean filter = shouldPaint;
		    
		    int i;
		    int size = nodeVec.size();

		    for (i=0; i<size; i++) {
				GNode object = getNode(i);
				filter = false;
				// traverse children of top map.
				if(shouldPaint == true || sameParent(this, object) == true)
				    filter = !filter;								
				if(filter)
					object.erase(g, gt);
		    }

		    size = linkVec.size();

		    for (i=0; i<size; i++) {
				GConnLink object = getLink(i);
				filter = false;
				// traverse children of top map.
				if(shouldPaint == true || sameParent(this, object) == true)
				    filter = !filter;								
				if(filter)				
				object.erase(g, gt);
			}
		}




	    
		synchronized public void placeRadial() {
		    // Runs the full extendedPlace layout, then marks the map placed even when it had no
		    // nodes.
		    extendedPlace();
		    setPlaced(true);
		}

		/**
		 * Pushes the category to nodes, links and every interface in interfaceHash, then calls
		 * deriveStatus, so each status update ends with a fresh derived value.
		 */
		public void setStatusCategory(int category) {
		    super.setStatusCategory(category);
		    int i;
		    /* set status category for map nodes */
		    int size = nodeVec.size();
		    for (i=0; i<size; i++)
			{			    
			    getNode(i).setStatusCategory(category);
			}
	    
		    /* set status category for links */
		    size = linkVec.size();
		    for (i=0; i<size; i++)
			getLink(i).setStatusCategory(category);
		    /* set status category for map interfaces */
		    Enumeration e = interfaceHash.elements ();
	    
		    GConnInterface connInterface;
		    
		    while (e.hasMoreElements () == true)
			{
			    connInterface = (GConnInterface)e.nextElement ();
			    connInterface.setStatusCategory(category);
			}
	    
		    this.deriveStatus();
		}

		/**
		 * Each net's seed device is laid out along a line with 1000 × net id as its third
		 * argument, so net 1 gets 1000 and net 2 gets 2000. Like placeTree, the loop stops at the
		 * first net id without a device.
		 */
		synchronized public void placePath() {
		    int numNets = assignNetIds();

		    for (int i=1; i<=numNets; i++) {
			// find a device in current net id
			GDevice seed = null;
			for (int s=0; s<getNumNodes(); s++) {
			    GNetObject candidate = getNode(s);
			    if (candidate instanceof GDevice)
				if (candidate.getNetId() == i) {
				    seed = (GDevice)candidate;
				    break;
				}
			}

			// if there is no device, there is no subnet
			if (seed == null)
			    break;

			try {
			    seed.placeLine(null, 0f, (float)1000 * i,
						   (float)1000);
			} catch (GPlacementException e) {
			    // skip placement and move to the next net
			    System.out.println(e.toString());
			}
		    }
		    calcLinkGeom();
		    setPlaced(true);
		}

		synchronized public void applyTransform (GraphTransform gt)
		{
		    // The bound corners are transformed in place, using each corner as both source and
		    // destination, then every node and link applies the same transform.
		    if (boundRect != null)
		    {
			gt.transform (boundRect.min, boundRect.min);
			gt.transform (boundRect.max, boundRect.max);
		    }
	    
		    int i;
		    int size;
		    size = nodeVec.size();
		    for (i=0; i<size; i++)
			getNode(i).applyTransform (gt);	    
		    size = linkVec.size();
		    for (i=0; i<size; i++)
			getLink(i).applyTransform (gt);
		}
	    
	    public String getName()
	    {
		return name;
	    }

	    /**
	     * Writes mapType, which getType returns; the public type field is not touched.
	     */
	    public void setType(int type) {
		this.mapType = type;
	    }
	    
	    public int getType () {
		return mapType;
	    }
    
		/**
		 * The up map's first connector decides the target: toNode is the far end of its real link,
		 * and GrMapUtils.findGup looks for a matching node in this map. If one is found, every
		 * connector of the up map is removed from the up map's parent, the up map and this map.
		 * Each is replaced by a new connector from the same neighbour to that node carrying the
		 * same real link. Needs at least one link. Returns whether the reuse happened.
		 */
		private boolean useExistingGup(GUpMap subNodeAsUpMap) {
		    boolean success = false;	    
		    GConnMap upConn = (GConnMap)subNodeAsUpMap.getLink(0);
		    GNode toNode = upConn.getActualLink().getOtherNode(upConn.getOtherNode(subNodeAsUpMap));
		    GMap parentMap = subNodeAsUpMap.getParentMap ();
		    GNet gup = GrMapUtils.findGup (this, toNode);
	    
		    if (gup != null)
		    {
			// The links are copied out first because removeLink on the up map changes the list
			// being iterated.
			Vector conns = new Vector ();
			for (int lIndex = 0; lIndex < subNodeAsUpMap.getNumLinks (); lIndex++)
			    conns.addElement (subNodeAsUpMap.getLink (lIndex));
			GNode otherNode = null;
			for (int cIndex = 0; cIndex < conns.size (); cIndex++)
			{
			    upConn = (GConnMap)conns.elementAt (cIndex);
			    otherNode = upConn.getOtherNode (subNodeAsUpMap);
			    parentMap.removeLink (upConn);
			    subNodeAsUpMap.removeLink (upConn);
			    this.removeLink (upConn);
		
			    GConnLink actualLink = upConn.getActualLink ();
			    GConnMap newUpConn = new GConnMap (otherNode, gup, actualLink);
			    otherNode.replaceLink (upConn, newUpConn);
			    gup.addLink (newUpConn);
			    this.addLink (newUpConn);
			    newUpConn.calcPoints ();
			}		 
			success = true;
		    }
		    return success;
		}

		/**
		 * clipped ends true only if every node and link that passes the parentage filter returns
		 * true from clip; filtered-out children do not affect it, and an empty map returns true.
		 */
		synchronized public boolean clip(BoundRect b) {
		    boolean shouldPaint = true;
		    if(this.getParentMap() != null && checkParentageOnDraw())
		    	shouldPaint = !shouldPaint;	    
		    boolean filter = shouldPaint;
		    
		    int i;
		    int size = nodeVec.size();

		    clipped = true;

		    for (i=0; i<size; i++) {
			GNode object = getNode(i);
			filter = false;
			// traverse children of top map.
			if(shouldPaint == true || sameParent(this, object) == true)
			    filter = !filter;			
			if(filter)
			{
				if (!object.clip(b))
				    clipped = false;
			}
		    }

		    size = linkVec.size();

		    for (i=0; i<size; i++) {
			GConnLink object = getLink(i);
			filter = false;
			// traverse children of top map.
			if(shouldPaint == true || sameParent(this, object) == true)
			    filter = !filter;			
			if(filter)
			{
				if (!object.clip(b))
				    clipped = false;
			}
		    }	    

		    return clipped;
		}


		public void addElement2(GNetObject n) {
		    // Indexed counterpart of addElement: uses addNode2 and addLink2, so the object is
		    // entered in the id indexes.
		    if (n instanceof GNode)
			addNode2((GNode) n);
		    else
			addLink2((GConnLink) n);
		}

		public int getNumLinks() {
		    return linkVec.size();
		}


		public String getDescription() {
		    // Fixed text, whatever the map contains.
		    return ("multiple objects");
		}


		/**
		 * View rectangle used by extendedPlace for floaters when it has a non-zero size; set
		 * copies the values in and get returns a copy, so callers cannot change the stored
		 * rectangle.
		 */
		BoundRect viewrect = new BoundRect();

		public void setViewRect(BoundRect v) {
		    viewrect.set(v);
		}

		public BoundRect getViewRect() {
		    return viewrect.copy();
		}

		/**
		 * Dims everything, then undims this map's duplicate (same id and class, found through
		 * findDup) of each node and link of gmap; elements with no duplicate stay dimmed.
		 */
		synchronized public void expose(GMap gmap) {
		    // first, dim all elements
		    setDimmed(true);
	    
		    // next, undim master elements
		    GNetObject object;
		    int size = gmap.size();
	    
		    for (int i=0; i<size; i++) {
			object = gmap.elementAt(i);
			object = findDup(object);
			if (object != null)
			    object.setDimmed(false);
		    }
		}

	/**
	 * makePathTo fills the new map and the source node is added after it succeeds; returns null
	 * when no path is made.
	 */
	synchronized public GMap createPathMap(GNode sourceNode, GNode sinkNode) {
		GMap outMap = new GMap();
		if (sourceNode.makePathTo(outMap, sinkNode)) {
			outMap.addElement(sourceNode);
			return outMap;
		}
		else
			return null;
	}


	/**
	 * An up map may move only if its connector is not a standard inter-submap link and the far end
	 * of the real link has a parent map other than parentMap; equality is tested with equals.
	 */
	private boolean isMobileUpMap (GUpMap upMapNode, GConnMap upMapConn, GMap parentMap)
	{
		 GNode otherNode = upMapConn.getOtherNode (upMapNode);
		 boolean movableUpMap = false;
		
		 GConnLink upMapActualLink = upMapConn.getActualLink ();
		 GNode targetNode = upMapActualLink.getOtherNode (otherNode);
		 if (isStdInterSubmapLink (upMapConn) == true)
		 {
			 movableUpMap = false;
		 }
		 else 
		 {
			 if (parentMap.equals (targetNode.getParentMap ()) == true)
			 {
				 // means not a destination. So leave it there.
				 movableUpMap = false;
			 }
			 else
			 	movableUpMap = true;
		 }	
		return movableUpMap;
	}

		synchronized public void setBackground (Color background)
		{
		    int size;
		    // The background is set on the map first, then on each node and link.
		    super.setBackground (background);

		    size = nodeVec.size();

		    for (int i=0; i<size; i++)
			getNode(i).setBackground (background);

		    size = linkVec.size();

		    for (int i=0; i<size; i++)
			getLink(i).setBackground (background);
		}

		/**
		 * Like addNode, but also indexes devices by id in deviceHash, and GNetRing and GNetShared
		 * nodes in connHash; removeNode(int) can find only nodes indexed here.
		 */
		public void addNode2(GNode node) {
		    node.setBackground(getBackground());
		    nodeVec.addElement(node);
		    updateParentDetails(node, this);
		    if (node instanceof GDevice) {
			GDevice dd = (GDevice)node;
			deviceHash.put(dd.getId(), dd);
		    } else if (node instanceof GNetRing) {
			connHash.put(node.getId(), node);
		    } else if (node instanceof GNetShared) {
			connHash.put(node.getId(), node);
		    }
		}


		/**
		 * Nodes are drawn before links here, while paint does links first.
		 */
		synchronized public void draw(Graphics g, GraphTransform gt) {
		    boolean shouldPaint = true;
		    GMap map = this;
		    if(map.getParentMap() != null && checkParentageOnDraw())
		    	shouldPaint = !shouldPaint;	    
		    boolean filter = shouldPaint;
		    
		    int i;
		    int size = nodeVec.size();

		    for (i = 0; i < size; i++) {
			GNode node = getNode(i);
			filter = false;
			// traverse children of top map.
			if(shouldPaint == true || sameParent(this, node) == true)
			    filter = !filter;			
			if(filter)
				node.draw(g, gt);
		    }

		    size = linkVec.size();

		    for (i = 0; i < size; i++) {
			GConnLink link = getLink(i);
			filter = false;
			// traverse children of top map.
			if(shouldPaint == true || sameParent(this, link) == true)
			    filter = !filter;			
			if(filter)
			link.draw(g, gt);
		    }	    
		}

/**
* Constructor - creates a floating map.
**/
		public GMap() {
		    super();
		    // A floating map starts 200 by 200.
		    boundRect = new BoundRect (0f, 0f, 200f, 200f);
		}

		/**
		 * Passing false turns off parent tracking: updateParentDetails does nothing and
		 * getParentMap no longer falls back to this map.
		 */
		public GMap(boolean flag) {
		    super();
			m_setParentDetails = flag;
		    boundRect = new BoundRect (0f, 0f, 200f, 200f);
		}

		/**
		 * Two passes: all nodes and links are copied and keyed by id in local tables, then each
		 * copied link's connect gets the original link and the tables so it can attach to the
		 * copied nodes. Ids must be unique among nodes and among links, since a later copy with
		 * the same id replaces the earlier one in the table. The local linkHash hides the field of
		 * the same name, and copies go through addNode/addLink, so the new map's indexes stay
		 * empty.
		 */
		public GMap(GMap omap) {
		    super(omap);
		    mapType = omap.mapType;
		    viewrect = omap.viewrect.copy();
		    localtrans.setToTransform(omap.localtrans);
		    drawtrans.setToTransform(omap.drawtrans);
		    GConnLink l2, l1;
		    GNode n2, n1;
		    IHashtable nodeHash = new IHashtable();
		    IHashtable linkHash = new IHashtable();

		    for (int i = 0; i < omap.getNumNodes(); i++) {
			n1 = omap.getNode(i);
			n2 = (GNode) n1.copy();

			nodeHash.put(n2.getId(), n2);
			this.addNode(n2);
		    }

		    for (int i = 0; i < omap.getNumLinks(); i++) {
			l1 = omap.getLink(i);
			l2 = (GConnLink) l1.copy();

			linkHash.put(l2.getId(), l2);
			this.addLink(l2);
		    }

		    for (int i = 0; i < omap.getNumLinks(); i++) {
			l1 = omap.getLink(i);
			l2 = (GConnLink) linkHash.get(l1.getId());
			l2.connect(l1, nodeHash, linkHash);
		    }
		}

		public GMap(String mapName) {
		    super();
		    name = mapName;
		    // Named maps start 200 by 100 with fresh id indexes.
		    boundRect = new BoundRect (0f, 0f, 200f, 100f);
		    deviceHash = new IHashtable();
		    connHash = new IHashtable();
		    interfaceHash = new IHashtable();
		    linkHash = new IHashtable();
	
		}

		/**
		 * No bounds are set here, so the field default of 0,0 to 100,100 applies.
		 */
		public GMap(String mapName, int mapType) {
		    super();
		    name = mapName;
		    this.mapType = mapType;
		    deviceHash = new IHashtable();
		    connHash = new IHashtable();
		    interfaceHash = new IHashtable();
		    linkHash = new IHashtable();
		}

		/**
		 * Looks in deviceHash, then connHash, so only nodes added through addNode2 can be removed
		 * by id. The node leaves its index and nodeVec and drops its own links, but those links
		 * stay in this map's linkVec and its parent map is not cleared. Returns false when neither
		 * index has the id.
		 */
		synchronized public boolean removeNode(int id) {
		    GNode n;

		    n = (GNode) deviceHash.get(id);
		    if (n == null) {
		    n = (GNode) connHash.get(id);
		    if (n == null)
			return false;
		    else
			connHash.remove(id);
		    } else
			deviceHash.remove(id);
		    nodeVec.removeElement(n);
		    n.removeAllLinks();
		    return true;
		}

		public boolean removeElement(GNetObject n) {
		    // Non-GNode arguments are cast to GConnLink, so other types throw ClassCastException.
		    boolean removed = false;

		    if (n instanceof GNode)
			removed = removeNode((GNode) n);
		    else
			removed = removeLink((GConnLink) n);
		    return removed;
		}

		/**
		 * Unlike removeNode(int), leaves the node's links and the id indexes unchanged.
		 */
		public boolean removeNode(GNode n) {
		    updateParentDetails(n, null);
		    return nodeVec.removeElement(n);
		}

		synchronized public void setPaintMode (int paintMode) {
		    int i;
		    int size;

		    // Sets the map's paint mode, then the same mode on every node and link.
		    this.paintMode = paintMode;

		    size = nodeVec.size();

		    for (i = 0; i < size; i++)
			getNode(i).setPaintMode(paintMode);

		    size = linkVec.size();

		    for (i = 0; i < size; i++)
			getLink(i).setPaintMode(paintMode);
		}


		/**
		 * First clears the drawn flag on every child that passes the parentage filter, then paints
		 * those links and then those nodes, so nodes cover links. Clipped children are skipped,
		 * but their drawn flag is still cleared.
		 */
		synchronized public void paint(Graphics g, GraphTransform gt) {
		    int i;
		    int size;
		    int parent = 0;
		    boolean shouldPaint = true;
		    GMap map = this;
		    if(map.getParentMap() != null && checkParentageOnDraw())
		    	shouldPaint = !shouldPaint;    
			
		    drawn = true;
		    // turn off drawn for all links.
		    size = linkVec.size();

		    for (i=0; i<size; i++) {
			GConnLink link = getLink(i);
			parent = 0;
			if(shouldPaint == true || sameParent(this, link) == true)
			    parent = 1;
			if(parent == 1)
			    link.setDrawn(false);
		    }

		    // turn off drawn for all nodes.
		    size = nodeVec.size();

		    for (i=0; i<size; i++) {
			GNode object = getNode(i);
			parent = 0;
			if(shouldPaint == true || sameParent(this, object) == true)
			    parent = 1;
			if(parent == 1)
			    object.setDrawn(false);
		    }

		    // paint links.
		    size = linkVec.size();

		    for (i=0; i<size; i++) {
			GConnLink link = getLink(i);
			parent = 0;
			if(shouldPaint == true || sameParent(this, link) == true)
			    parent = 1;
			if(parent == 1)
			{
				if (!link.isClipped ())
				    link.paint (g, gt);
			}
		    }

		    // paint nodes.
		    size = nodeVec.size();

		    for (i=0; i<size; i++) {
				GNode object = getNode(i);
				parent = 0;
				if(shouldPaint == true || sameParent(this, object) == true)
				    parent = 1;
				if(parent == 1)
				{
					if (!object.isClipped ())
						object.paint(g, gt);
				}
		    }
		}

		/**
		 * Submaps always derive their status, even in assigned mode. In assigned mode a child
		 * without an assigned status counts as 0. Example: with method 2, a device assigned status
		 * 4 gives 4, and a GSubMap gives its own derived value.
		 */
		protected int determineChildStatus (GNetObject object)
		{
		    int objectStatus = 0;

		    int statusMethod = this.getStatusMethod ();

		if (statusMethod == GMap.USE_CHILD_ASSIGNED_STATUS && object instanceof GSubMap)
		    statusMethod = GMap.USE_CHILD_DERIVED_STATUS;
		    
		if (statusMethod == GMap.USE_CHILD_DERIVED_STATUS) // USE CHILDRENS DERIVED STATUS
		    objectStatus = object.deriveStatus ();
		else
		{
		    if (statusMethod == GMap.USE_CHILD_ASSIGNED_STATUS) // USE CHILDRENS ASSIGNED STATUS
		    {
			ObjectStatus oStatus = object.getAssignedStatus ();
			if (oStatus != null)
			    objectStatus = oStatus.getCurrentStatusValue ();		    
		    }				
		}
		    return objectStatus;
		}

		/**
		 * Total of nodes and links, matching the index range of elementAt.
		 */
		public int size() {
		    return getNumNodes() + getNumLinks();
		}


		/**
		 * Same as radialPlaceAroundNode but uses basicPlaceRadial; extendedPlace calls it on each
		 * root in its first pass.
		 */
		public void basicRadialPlaceAroundNode(GNode node) {
		    float x = 0f;

		    if (node != null) {
			try {
			    float length = node.getRadialPlaceRadiusNeeded();

			    if (x > 0)
				node.basicPlaceRadial(null, x+length, 0f, 0);
			    else
				node.basicPlaceRadial(null,0f, 0f, 0);
			    x += length;
			} catch (GPlacementException e) {
			    // placement failures are ignored
			}
		    }
		    calcLinkGeom();
		}

	/**
	 * Temporary hub device for extendedPlace; it is added with addElement2 and removed again once
	 * placement is done.
	 */
	private GDevice createDummyPlaceNode() {
	    GDevice dum = GrMapUtils.createSingleDevice(1);
	    dum.setSpecificType(3);
	    dum.setGenericType(5);
	    return dum;
	}


			public boolean isSample () {
				return isSample;
			}		    	    


		/**
		 * Records one connector rebuild for explodeSubMap: the old connector, the two nodes that
		 * must swap it out, and the new connector that replaces it.
		 */
		private class IntersubmapConnmapInfo
		{
		   public GConnMap m_submapConnmap;
		   public GNode m_submapLinkNode1;
		   public GNode m_submapLinkNode2;
		   public GConnMap m_nodeToSubmapLink;
	    	    
		   public IntersubmapConnmapInfo (GConnMap submapConnmap, GNode submapLinkNode1, GNode submapLinkNode2, GConnMap nodeToSubmapLink)
		   {
		 	m_submapConnmap = null;
		 	m_submapLinkNode1 = null;
		 	m_submapLinkNode2 = null;
		 	m_nodeToSubmapLink = null;
					 
		 	m_submapConnmap = submapConnmap;
		 	m_submapLinkNode1 = submapLinkNode1;
		 	m_submapLinkNode2 = submapLinkNode2;
		 	m_nodeToSubmapLink = nodeToSubmapLink;
		   }			 			
		}

	/**
	 * When the test on the connector's end nodes passes, returns whichever end of the real link is
	 * found, by user data, inside the linked submap's map. Returns null otherwise, or when neither
	 * end is found there.
	 */
	private GNode getISMConnmapDstNode (GConnMap submapConnmap, GSubMap submapNode)
	{
	    GNode otherEndNode1 = null, otherEndNode2 = null;
	    GNode targetNode = null;
	     otherEndNode1 = submapConnmap.getNode1 ();
	     otherEndNode2 = submapConnmap.getNode1 ();
	     if ((otherEndNode1 instanceof GSubMap) && (otherEndNode2 instanceof GSubMap))
	     {
		GSubMap linkedSubmap = (GSubMap)submapConnmap.getOtherNode (submapNode);					 
		GConnLink si_dlink = submapConnmap.getActualLink ();					 
		GNode si_dlinkNode1, si_dlinkNode2;
		si_dlinkNode1 = si_dlink.getNode1 ();
		si_dlinkNode2 = si_dlink.getNode2 ();					 
		if (linkedSubmap.getMap ().find (si_dlinkNode1.getUserData ()) != null)
		{			 
		    targetNode = si_dlinkNode1;			
		}			 
		else
		{
		    if (linkedSubmap.getMap ().find (si_dlinkNode2.getUserData ()) != null)
		    {			     
			targetNode = si_dlinkNode2;
		    }			 
		}					 			 
	    }			 			    
	    return targetNode;
	}

		
		/**
		 * Returns null if no item status update has happened yet. Otherwise builds one
		 * BTMapComponentStatus per cache entry, pairing the object's user data with its assigned
		 * status, in the order the Hashtable enumerates them.
		 */
		public Vector getCurrentMonitoredItemStatus()
		{
			Vector currentStatus = null;
		
			if (this.m_monitoredItemCache != null)
			{
				currentStatus = new Vector();
		    	Enumeration enu = this.m_monitoredItemCache.elements();
		    	while (enu.hasMoreElements())
		    	{
		    		Object cacheElement = enu.nextElement();
		    		if (cacheElement instanceof GNetObject)
		    		{
		    			GNetObject netObject = (GNetObject)cacheElement;
			    		currentStatus.addElement(
						new BTMapComponentStatus(netObject.getUserData(),netObject.getAssignedStatus()));
		    		}
		    		if (cacheElement instanceof Vector)
		    		{
		    			// several objects share the id; report the first one
		    			GNetObject netObject = (GNetObject)((Vector)cacheElement).elementAt(0);
			    		currentStatus.addElement(
						new BTMapComponentStatus(netObject.getUserData(),netObject.getAssignedStatus()));		    		
		    		}
		    	}
			}		
			return currentStatus;
		}				

		
	  /**
	   * Indices below the node count return nodes and the rest return links. Example: with 3 nodes
	   * and 2 links, index 4 returns link 1; indices past the end throw from the Vector.
	   */
	  public GNetObject elementAt(int i) {
	    int nodes = getNumNodes();
	    if ( i < nodes)
		return getNode(i);
	    else
		return getLink(i-nodes);
	    }
	  
		
	/**
	 * Turns on the parentage filter used by draw, erase, paint, move, postMove and clip; it takes
	 * effect only while getParentMap returns non-null.
	 */
	public void setCheckParentageOnDraw(boolean value)
	{
		this.m_bCheckParentageOnDraw = value;
	}
	public boolean checkParentageOnDraw()
	{
		return this.m_bCheckParentageOnDraw;
	}
	
/**
 * Lays floaters out in rows from the box's min.x at its max.y edge, unless offset already holds a
 * position. Each node is centred at the offset plus half its size, and the offset then advances by
 * the widest floater plus 50. A row wraps when the node would reach the right edge. Example: box 0
 * to 1000 with 300-wide floaters puts them at x 0 and 350; the next at 700 reaches 1000 and wraps.
 */
private void placeFloaters (BoundRect floatersBBox, Point2D offset, Dimension maxDim, Vector floaters)
	{
		GNode node;
		BoundRect nodeBBox;
	
		int height = maxDim.height;
		// Row pitch is the tallest floater plus a quarter of it plus 50; for height 80 that is 80
		// + 20 + 50 = 150.
		int maxHeight = (int)(height + (height * 0.25) + EXTPLACE_SPACING_FACTOR);
	
		Point2D leftCorner = new Point2D();
		Point2D rightCorner = new Point2D();
	
		leftCorner.x = floatersBBox.min.x;
		leftCorner.y = floatersBBox.max.y;
	
		rightCorner.x = floatersBBox.max.x;
		rightCorner.y = floatersBBox.max.y;
	
		if ((offset.x == 0) && (offset.y == 0))
	    {
		offset.x = leftCorner.x;
		offset.y = leftCorner.y;
	    }
	
		Point2D midPoint;
		for (int nIndex = 0; nIndex < floaters.size (); nIndex++)
	    {
		node = (GNode)floaters.elementAt (nIndex);
		midPoint = new Point2D();
		nodeBBox = node.getBoundRect ();
		// start a new row when the node would pass the right edge
		if ((offset.x + nodeBBox.width()) >= rightCorner.x)
		{
		    offset.y += maxHeight;
		    offset.x = leftCorner.x;		    
		}
		midPoint.x = (offset.x + (nodeBBox.width () / 2));
		midPoint.y = (offset.y + (nodeBBox.height () / 2));
		node.placeCenter (midPoint.x, midPoint.y);
		offset.x = (offset.x + maxDim.width + EXTPLACE_SPACING_FACTOR);
		node.setPlaced (true);
	    }
	}


	public boolean containsLink(GConnLink link)
	{
	    // Uses Vector.contains, so links are matched with equals.
	    return this.linkVec.contains(link);
	}

	public void addNode(GNode node) {
	    // Unindexed add: sets the background and parent, but deviceHash and connHash are not
	    // updated.
	    node.setBackground(getBackground());
	    nodeVec.addElement(node);
	    updateParentDetails(node, this);
	}	   

		public void setIsSample(boolean value)
		{
			this.isSample = value;
		}	    
		/**
		 * Lays the whole map out. Connected devices are placed radially in groups around root
		 * devices, and when there are several roots they are placed together around a temporary
		 * hub device. Unlinked, unplaced nodes are then set in rows below the placed ones or
		 * inside the view rectangle. An empty map is left unchanged.
		 */
		synchronized public void extendedPlace() {

		    if (this.getNumNodes () == 0)
		    return;

		    prePlace (); // clear all placements.

		    // radially place every connected device that is not placed yet
		    GNode seed;
		    Vector rootNodes = new Vector ();
		    boolean hasMoreNodes = false;
		    // The loop ends only when no visible, linked device remains unplaced, so it relies on
		    // basic radial placement marking the seed as placed.
		    while (hasMoreNodes == false) {
			seed = null;
			for (int s=0; s<getNumNodes(); s++) {
				GNode candidate = getNode(s);
				if ((candidate instanceof GDevice) && (candidate.isVisible()))
					if (candidate.getNumLinks () > 0)
						if (candidate.getPlaced() == false)
							{
							seed = candidate;
							break;
							}
			}
			if (seed == null)
				hasMoreNodes = true;
			else {
				basicRadialPlaceAroundNode(seed);
				rootNodes.addElement (seed);
			}					
		    }

		    // collect all the floater devices 
		    int num = getNumNodes ();
		    Vector floaters = new Vector ();
		    for (int i = 0; i < num; i++)
		    {
			GNode node = getNode (i);
			if (node.getPlaced () == false)			
			    if (node.getNumLinks () == 0)
				floaters.addElement (node);			    
		    }
	    
		    // The first pass served only to find the roots, so its placement flags are cleared
		    // before the real layout.
		    prePlace ();

		    // place several roots around a temporary dummy device
		    Vector dummies = new Vector ();
		    // Several roots are tied to a temporary hub with GrMapUtils.connect, placed radially
		    // around it, and then the hub's links are removed from both end nodes and from this
		    // map before the hub itself is removed.
		    if (rootNodes.size () > 1)
		    {
			GDevice dummyPlaceRoot = null;
			dummyPlaceRoot = createDummyPlaceNode ();
			this.addElement2 (dummyPlaceRoot);
			for (int i = 0; i < rootNodes.size (); i++)
			{
				seed = (GNode)rootNodes.elementAt (i);
				dummies.addElement (GrMapUtils.connect (this, dummyPlaceRoot, (GDevice)seed, 10));
			}
			this.radialPlaceAroundNode (dummyPlaceRoot);
			this.setPlaced (true);
			for (int dl = 0; dl < dummies.size (); dl++)
			{
				GConnLink dlLink = (GConnLink)dummies.elementAt (dl);
				GNode dlnode1 = dlLink.getNode1 ();
				GNode dlnode2 = dlLink.getNode2 ();
				dlnode1.removeLink (dlLink);
				dlnode2.removeLink (dlLink);
				this.removeLink (dlLink);
			 }
			this.removeNode (dummyPlaceRoot);
		    }
		    else if (rootNodes.size () == 1)
		    {
			this.radialPlaceAroundNode ((GNode)rootNodes.elementAt (0));
		    }
	    
		    // get floater map bounding box
		    Dimension maxDim = getMaxFloaterDims (floaters);
	    
		    BoundRect floaterRect = null;
	    
		    Point2D dimensions = null;
	    
		    // some nodes are placed already, so put floaters below them
		    boolean floaterRectExists = (floaters.size () == this.getNumNodes ()) ? false : true;	    
	    
		    if (floaterRectExists == true)
		    {
			floaterRect = getPlacedNodesBounds ();
			floaterRect.max.y += 100f;
		    }

		    if (floaterRect == null)
		    {
			floaterRect = getViewRect ();
			if ((floaterRect.width () == 0) && (floaterRect.height () == 0))
			    floaterRect = getAllFloaterMapBoundRect (floaters, maxDim.width);
		    }	    
	    
		    // split floaters: devices of generic type 5 are placed after the others
	    
		    GNode node = null;
		    Vector floaterConnToHub = new Vector ();
		    Vector floaterUnConnToHub = new Vector ();
		    GDevice device = null;
		    for (int dIndex = 0; dIndex < floaters.size (); dIndex++)
		    {
			node = (GNode)floaters.elementAt (dIndex);
			boolean isConnectedToHub = false;
			if (node instanceof GDevice)
			{
			    device = (GDevice)node;
			    if (device.getGenericType() == 5)
				isConnectedToHub = true;
			}
			if (isConnectedToHub)		
			    floaterConnToHub.addElement (node);
			else
			    floaterUnConnToHub.addElement (node);
		    }
	    
		    // One offset object is shared by both calls, so the second group continues the rows
		    // where the first stopped.
		    dimensions = new Point2D (0f, 0f);
		    placeFloaters (floaterRect, dimensions, maxDim, floaterUnConnToHub);
		    placeFloaters (floaterRect, dimensions, maxDim, floaterConnToHub);
		}

		public GConnLink getLink(int i) {
	        // Link k sits at elementAt index getNumNodes() + k.
	        return (GConnLink)linkVec.elementAt(i);
		}

		/**
		 * The new link is added only if the old one was in this map; otherwise nothing changes and
		 * false is returned.
		 */
		public boolean replaceLink(GConnLink oldLink, GConnLink newLink) {
		    if (this.removeLink(oldLink)) {
			this.addLink(newLink);
			return true;
		    } else {
				return false;
			}
		}

		/**
		 * Each device has its specific and generic type set again to their current values. A
		 * placed device then gets back the bounds captured just before, so any bounds change from
		 * those setters sticks only on unplaced devices. Every node then runs its own postreceive,
		 * and link geometry is recomputed last.
		 */
		synchronized public void postreceive() {
		    super.postreceive();

		    int size = nodeVec.size();
		    for (int i = 0; i < size; i++) {
			GNetObject nObj = getNode(i);
			if (nObj instanceof GDevice) {
				GDevice device = (GDevice)nObj;
				BoundRect preservedBound = new BoundRect(device.boundRect);
				device.setSpecificType(device.getSpecificType());
				device.setGenericType(device.getGenericType());
				if(device.getPlaced() == true)
					device.boundRect = preservedBound;
			 }
			 nObj.postreceive();
		    }	    
	    
		    calcLinkGeom();
		}

		/**
		 * Id indexes filled only by addNode2 and addLink2: deviceHash and connHash serve
		 * removeNode(int), and interfaceHash serves updateMapStatus and setStatusCategory.
		 */
		IHashtable deviceHash = new IHashtable();
		IHashtable connHash = new IHashtable();
		public IHashtable interfaceHash = new IHashtable();
		IHashtable linkHash = new IHashtable();
		/**
		 * Read and written by setType/getType and copied by the copy constructor.
		 */
		public int mapType;

		/**
		 * Order matters: it sets search order, draw order and the elementAt indices.
		 */
		Vector nodeVec = new Vector();
		Vector linkVec = new Vector();

		/**
		 * Static, so every map shares one factory.
		 */
		public static GMetaFileFactory mfFactory =
		    new GMetaFileFactory("client/mfiles");
		/**
		 * placeCenter translates it when the map moves; the copy constructor copies both
		 * transforms.
		 */
		GraphTransform localtrans = new GraphTransform();
		GraphTransform drawtrans = new GraphTransform();
		/**
		 * Fetched from the shared factory as each map is constructed.
		 */
		GMetaFile metafile = mfFactory.getMF(1);

		/**
		 * Parent tracking is on by default; only GMap(false) turns it off.
		 */
		protected boolean m_setParentDetails = true;

}
