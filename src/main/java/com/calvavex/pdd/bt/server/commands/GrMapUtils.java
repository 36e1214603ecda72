/*
 * Builds generated network maps and wires links between graph nodes that may sit on different
 * levels of nested maps. The recursive builders makeDevice, makeRing and makeShared create
 * devices, rings and shared segments and attach them through connect. They all draw ids from one
 * static counter and choices from one seeded generator, so the same call order yields the same
 * topology. linkGraphicalObjects compares the two endpoints' parent-map chains and hands the link
 * to the standard, submap or intersubmap builder; the latter two put GConnMap links to GSubMap or
 * GUpMap nodes in its place. Other helpers derive spanning-tree and path-trace maps, which the
 * nested test class gathers into an Atlas.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.graph.GConnInterface;
import com.calvavex.pdd.bt.client.graph.GConnLink;
import com.calvavex.pdd.bt.client.graph.GConnMap;
import com.calvavex.pdd.bt.client.graph.GConnP2N;
import com.calvavex.pdd.bt.client.graph.GConnP2P;
import com.calvavex.pdd.bt.client.graph.GConnP2PFactory;
import com.calvavex.pdd.bt.client.graph.GDevice;
import com.calvavex.pdd.bt.client.graph.GDeviceFactory;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNet;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GNetRing;
import com.calvavex.pdd.bt.client.graph.GNetShared;
import com.calvavex.pdd.bt.client.graph.GNode;
import com.calvavex.pdd.bt.client.graph.GPlacementException;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.graph.GUpMap;
import com.calvavex.pdd.bt.client.graph.GUpMapFactory;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.client.psmsg.MapStatusCategory;

import java.util.Random;
import java.util.Stack;
import java.util.Vector;

public class GrMapUtils {
	/**
	 * Shared id counter; each ++idcnt hands out the next number, so elements built through these
	 * methods get distinct ids, user data and generated names.
	 */
	static int idcnt=0;
	/**
	 * The fixed seed makes generated topologies repeat from run to run, provided the same methods
	 * are called in the same order, since every draw advances this single sequence.
	 */
	static Random random = new Random(0);


	/**
	 * Attaches device1 to the ring through a new point-to-network link and a new interface on the
	 * device. Three ids are drawn: with idcnt at 10 the link is named P2N11, gets id and user data
	 * 12, and the interface gets id 13 and the name "<device name> if 13".
	 */
	public static void connect(GMap map, GDevice device1, GNetRing net) {
		GConnP2N link = new GConnP2N("P2N" +  (++idcnt), net.getMediaType(), net.getMediaSpeed());
		link.setId(  ++idcnt);
		link.setUserData(new Integer(idcnt));
		net.addLink(link);
		GConnInterface gconni = new GConnInterface(device1, link, ++idcnt, device1.getName() + " if " + idcnt );
		device1.addInterface(gconni);
		link.setNet(net);
		link.setIf(gconni);
		map.addElement2(link);
	}


	/**
	 * Same wiring as the ring overload, for a shared segment; the link takes the segment's media
	 * type and speed.
	 */
	public static void connect(GMap map, GDevice device1, GNetShared net) {
		GConnP2N link = new GConnP2N("P2N" +  (++idcnt), net.getMediaType(), net.getMediaSpeed());
		link.setId(  ++idcnt);
		link.setUserData(new Integer(idcnt));
		net.addLink(link);
		GConnInterface gconni = new GConnInterface(device1, link, ++idcnt, device1.getName() + " if " + idcnt );
		device1.addInterface(gconni);
		link.setNet(net);
		link.setIf(gconni);
		map.addElement2(link);
	}



	/** the parent map of the starting node is the first element of the vector */
	public static Vector findPathToRoot(GNode node) {
		Vector v = new Vector();
		boolean loop = true;

		GMap lastMap=null, curMap=null;
		curMap = node.getParentMap();
		v.addElement(curMap);
		while (loop == true) {
			lastMap = curMap;
			curMap = curMap.getParentMap();
			if (curMap.equals(lastMap) == true)
				loop = false;
			v.addElement(curMap);
		}
		return v;
	}


	/**
	 * Order matters: two nodes on the same map also get null from both findPath calls, so
	 * isIntersubmapLink would report them as intersubmap if onSameMap were not tested first. The
	 * remaining case, where one host lies above the other, goes to createSubmapLink.
	 */
	public static boolean linkGraphicalObjects(GConnLink link, GDevice node1, GDevice node2, boolean place) {
		boolean loop = true;
		boolean ret = false;

		if (onSameMap(node1, node2) == true)
			ret = createStandardLink(link, node1, node2, place);
		else if (isIntersubmapLink(node1, node2) == true)
			ret = createIntersubmapLink(link, node1, node2, place);
		else
			ret = createSubmapLink(link, node1, node2, place);

		return ret;
	}





	/**
	 * Names the device by splitting an int into four bytes, most significant first, joined with
	 * dots; the map size is ORed into the constant, so it only changes bits the constant leaves
	 * clear. The device returns as a leaf once level exceeds maxlevel, otherwise it gets 3 to 6
	 * neighbours.
	 */
	public static GDevice makeDevice(GMap m, int maxlevel, int level) {

		int raw = 0x9e650101;
		raw |= (m.size()) ;
		String name = ((raw >>> 24) & 0xff) + "." +
			((raw >>> 16) & 0xff) + "." +
			((raw >>> 8) & 0xff) + "." +
			(raw  & 0xff);

		GDevice node = GDeviceFactory.createDevice (name);
		node.setId(  ++idcnt);
		node.setUserData(new Integer(idcnt));
		m.addElement2(node);


		if (level > maxlevel)
			return node;

		// Masking keeps 0..3, so numLinks falls in 3..6.
		int numLinks = random.nextInt();
		numLinks = numLinks & 0x3;
		numLinks += 3;

		for (int i = 0; i < numLinks; i++) {
			// The remainder keeps the sign of nextInt, giving -2..2; a negative value matches no
			// case and that pass adds nothing. Levels below maxlevel-1 always add a device, so
			// rings and shared segments only appear at levels maxlevel-1 and maxlevel: with
			// maxlevel 3, levels 0 and 1 only grow devices.
			int next = random.nextInt() % 3;
			if (level < maxlevel - 1) {
				next = 0;
			}
			switch (next) {
				case 0: {
					GDevice node2 = makeDevice( m, maxlevel, level + 1);
					GConnP2P link = connect (m, node, node2, 100);
					break;
				}
				case 1: {
					GNetRing r1 = makeRing(m, maxlevel, level + 1);
					connect(m, node, r1);
					break;
				}
				case 2: {
					GNetShared r2 = makeShared(m);
					connect(m, node, r2);
					break;
				}
			}
		}
		return node;
	}


	/**
	 * Same naming and id assignment as makeDevice, but the device is neither added to a map nor
	 * linked; the caller must add it.
	 */
	public static GDevice createSingleDevice(int mapsize) {

		int raw = 0x9e650101;
		raw |= (mapsize) ;
		String name = ((raw >>> 24) & 0xff) + "." +
			((raw >>> 16) & 0xff) + "." +
			((raw >>> 8) & 0xff) + "." +
			(raw  & 0xff);

		GDevice node = GDeviceFactory.createDevice (name);
		node.setId(  ++idcnt);
		node.setUserData(new Integer(idcnt));

		return node;
	}

	/** Also works for Intersubmap/GUpMap Links */
	public static boolean isIntersubmapLink(GNode node1, GNode node2) {
		Vector p1 = new Vector();
		Vector p2 = new Vector();

		boolean ret = false;
		p1 = findPath (node1, node2);
		p2 = findPath (node2, node1);
		if (p1 == null && p2 == null)
			ret = true;

		return ret;
	}


	/**
	 * Seeds the tree with the first device in from that has more than one link; from must contain
	 * one, or a null parent is passed on to the recursive overload.
	 */
	public static void makeTreeMap(GMap from, GMap to) {

		GDevice parent = null;
		for (int i = 0; i < from.getNumNodes(); i++) {
			GNode n = from.getNode(i);
			if (n instanceof GDevice && n.getNumLinks() > 1) {
				parent = (GDevice) n;
				break;
			}
		}

		to.addElement2(parent);
		makeTreeMap(from, to, parent);
	}


	/**
	 * Depth-first walk over parent's neighbours: each device with more than one link that is not
	 * yet in to is added with its connecting link and expanded in turn. The findNode check stops
	 * revisits, so each device enters once and cycles become a tree; single-link devices are left
	 * out. The link reached through the interface must be a GConnP2P.
	 */
	public static void makeTreeMap(GMap from, GMap to, GDevice parent) {

		GNode n = null;
		GDevice dev = null;
		GConnP2P conn = null;
		for (int i = 0; i < parent.getNumNodes(); i++) {
			n = parent.getNode(i);
			if (n instanceof GDevice && n.getNumLinks() > 1 && to.findNode(n.getId()) == null) {
				dev = (GDevice)n;
				GConnInterface  con = parent.getInterface(dev);
				conn = (GConnP2P)con.getConnLink();
				to.addElement2(dev);
				to.addElement2(conn);
				makeTreeMap(from, to, dev);
			}
		}
	}

	/** This means that on the highest level, their parents are the same */
	public static boolean onSameMap(GNode node1, GNode node2) {
		boolean ret = false;
		GMap host1 = node1.getParentMap();
		GMap host2 = node2.getParentMap();
		boolean h1isTop=false, h2isTop=false;
		if (host1.getParentMap().equals(host1))
			h1isTop=true;
		if (host2.getParentMap().equals(host2))
			h2isTop=true;
		if (h1isTop==false && h2isTop == false) {
			if (host1.equals(host2))
				ret=true;
		} else
			ret=(h1isTop && h2isTop);

		return ret;
	}


	/** Verifies whether a link is between a level x map and
	* its parent's (level x + 1) map */
	public static boolean linkToNextLevelMap(GConnMap link, GNode node1) {
		boolean ret = false;
		Vector p = new Vector();
		GConnLink l2 = link.getActualLink();
		GNode node2 = l2.getOtherNode(node1);
		p = findPath (node2, node1);
		if ( p != null && p.size() == 1) {
			ret = true;
		}
		return ret;
	}


	public static boolean isIntersubmapLink(GConnMap link) {

		GConnLink conn = link.getActualLink();
		return isIntersubmapLink (conn.getNode1(), conn.getNode2());
	}


	/**
	 * Both devices share a host, so the link goes straight onto node1's map; calcPoints runs only
	 * when place is set, and the result is always true.
	 */
	public static boolean createStandardLink(GConnLink link, GDevice node1, GDevice node2, boolean place) {
		GMap host = node1.getParentMap();
		host.addElement2(link);

		if (place)
			link.calcPoints();

		return true;
	}

	/**
	 * Matches by user data rather than identity and returns the first hit, so the top map, which
	 * findPathToRoot lists twice, yields its first position; -1 when m is absent.
	 */
	public static int getMapIndex(Vector v, GMap m) {
		int ind = -1;
		GMap tmp = null;
		for (int i = 0; i< v.size(); i++){
			tmp = (GMap)v.elementAt(i);
			if (tmp.getUserData().equals(m.getUserData())) {
				ind = i;
				break;
			}
		}
		return ind;
	}


	/**
	 * Type and speed follow the parity of one draw: even gives type 3 at speed 100, odd, negative
	 * odd included, gives type 4 at speed 16. The ring gets 4 to 19 members; positions 0, 4, 8 and
	 * so on are plain devices, the rest come from makeDevice one level down and may grow subtrees.
	 * With 6 members, positions 0 and 4 are plain while 1, 2, 3 and 5 recurse.
	 */
	public static GNetRing makeRing(GMap map, int maxlevel, int level) {
		int rn = random.nextInt();
		int type;
		if (( rn % 2) == 0)
			type = 3;
		else
			type = 4;

		int speed=0;
		if (type == 3)
			speed = 100;
		else
			speed = 16;
		GNetRing ring = new GNetRing("Ring"+Integer.toString(map.size()), type, speed);
		ring.setId(  ++idcnt);
		ring.setUserData(new Integer(idcnt));
		map.addElement2(ring);

		int numLinks = random.nextInt();
		numLinks = numLinks & 0xf;
		numLinks += 4;

		GDevice node;
		for (int i = 0; i < numLinks; i++) {
			if (i % 4 == 0) {
				int raw = 0x9e650101;
				raw |= (map.size()) ;
				String name = ((raw >>> 24) & 0xff) + "." +
					((raw >>> 16) & 0xff) + "." +
					((raw >>> 8) & 0xff) + "." +
					(raw  & 0xff);
				node = GDeviceFactory.createDevice (name);
				node.setId(  ++idcnt);
				node.setUserData(new Integer(idcnt));
				map.addElement2(node);
			} else {
				node = makeDevice(map, maxlevel, level + 1);
			}

			connect(map, node, ring);
		}

		return ring;
	}


	/**
	 * Scans GUpMap nodes on from; for each of their map links it steps from the upmap to the node
	 * across, then along the underlying link to its far end, and compares that end with to by user
	 * data. The first match wins; null means none exists yet.
	 */
	public static GUpMap findGup(GMap from, GNode to) {
		GNode tmp = null;
		GUpMap ret = null, submap = null;
		GConnLink l2 = null;
		GMap link_h = null;
		GConnMap flink = null;

		for (int i = 0; i < from.getNumNodes(); i++) {
			tmp = from.getNode(i);
			if (tmp instanceof GUpMap) {
				submap = (GUpMap)tmp;

				for (int k = 0; k < submap.getNumLinks(); k++) {
					GConnMap flink2 = (GConnMap)submap.getLink(k);
					GNode other = flink2.getOtherNode((GNode)submap);
					if (flink2.getActualLink().getOtherNode(other).getUserData().equals(to.getUserData())) {
						ret = submap;
						return ret;
					}
				}
			}
		}

		return ret;
	}



	/**
	 * Same rule as onSameMap one level up: when neither host is top, the hosts' own parents must
	 * be the same map; otherwise both hosts must be top.
	 */
	public static boolean parentsOnSameMap(GNode node1, GNode node2) {
		boolean ret = false;
		GMap host1 = node1.getParentMap();
		GMap host2 = node2.getParentMap();
		GMap grandpa1 = host1.getParentMap();
		GMap grandpa2 = host2.getParentMap();
		boolean g1isTop=false, g2isTop=false;
		if (grandpa1.equals(host1))
			g1isTop=true;
		if (grandpa2.equals(host2))
			g2isTop=true;
		if (g1isTop==false && g2isTop == false) {
			if (grandpa1.equals(grandpa2))
				ret=true;
		} else
			ret=(g1isTop && g2isTop);

		return ret;
	}

	/** the parent map of the starting node is the first element of the vector */
	public static Vector findPath(GNode node1, GNode node2) {

		Vector v = new Vector();
		boolean loop = true, found=false;

		GMap lastMap=null, curMap=null;
		curMap = node1.getParentMap();
		GNetObject targetMap = node2.getParentMap();
		GMap tmp=null;
		v.addElement(curMap);
		while (loop == true) {
			lastMap = curMap;
			curMap = curMap.getParentMap();
			if (curMap.equals(lastMap) == true) {
				loop = false;
				continue;
			}
			if (curMap.getUserData().equals(targetMap.getUserData())) {
				loop = false;
				found = true;
				continue;
			}
			v.addElement(curMap);
		}
		if (found == true && v.size() > 0)
			return v;
		else
			return null;
	}



	/**
	 * Picks the one-link device farthest from the origin, then the one-link device farthest from
	 * that one, and copies the path map between them; centres must already be placed. Only
	 * distances above zero win, so the map needs a one-link device off the origin. Example: leaves
	 * at (3,4), (0,1) and (-6,0) give (-6,0) at distance 6, then (3,4) at about 9.85 against 6.08.
	 */
	public static GMap pathTraceMap(GMap map) {
		GDevice  endnode1=null, endnode2=null;

		double max=0.0, dist=0.0;
		Point2D p = new Point2D();
		for (int i = 0; i < map.getNumNodes(); i++) {
			GNode node = map.getNode(i);
			if (!(node instanceof GDevice) || node.getNumLinks() != 1)
				continue;
			node.getCenter(p);
			dist = Math.sqrt(p.x * p.x + p.y * p.y);
			if (dist > max) {
				max = dist;
				endnode1 = (GDevice)node;
			}
		}

		Point2D p1 = new Point2D();
		endnode1.getCenter(p1);
		max = 0.0;
		for (int i = 0; i < map.getNumNodes(); i++) {
			GNode node = map.getNode(i);
			if (!(node instanceof GDevice) || node.getNumLinks() != 1 || node==endnode1)
				continue;
			node.getCenter(p);
			dist = (p.x-p1.x) * (p.x-p1.x) + (p.y-p1.y) * (p.y-p1.y);
			dist = Math.sqrt(dist);
			if (dist > max) {
				max = dist;
				endnode2 = (GDevice)node;
			}
		}

		return (GMap)map.createPathMap (endnode1, endnode2).copy();
	}

	/**
	 * Walks both root paths in lockstep from their last entries downward. Where the maps match by
	 * user data and each path has a map below, it looks up those two lower maps inside the current
	 * one; the first map holding both as distinct objects is where the paths split and is
	 * returned. Null if either path's start is reached first.
	 */
	public static GMap findISMCommonParent(Vector p1, Vector p2) {

		int ind1 = p1.size()-1;
		int ind2 = p2.size()-1;
		boolean found = true;
		GMap tmp1=null, tmp2=null, ret=null;
		while(found==true) {
			tmp1 = (GMap)p1.elementAt(ind1);
			tmp2 = (GMap)p2.elementAt(ind2);
			if (tmp1.getUserData().equals(tmp2.getUserData()) && ind1 >= 1 && ind2 >= 1) {
				GNetObject child1 = (GMap)p1.elementAt(ind1 - 1);
				GNetObject child2 = (GMap)p2.elementAt(ind2 - 1);
				GNetObject o1 = tmp1.find(child1.getUserData());
				GNetObject o2 = tmp1.find(child2.getUserData());
				// the two paths split below this map
				if (o1 != null && o2 != null && !o1.getUserData().equals(o2.getUserData())) {
					found=false;
					ret = tmp1;
				}
			}

			ind1--; ind2--;
			if (ind1 < 0 || ind2 < 0)
				found=false;
		}

		return ret;
	}


	/**
	 * Shared segments always use type 1; speed is 100 for an even draw and 10 otherwise. Each gets
	 * 10 to 25 new one-link devices, each added to map before being attached.
	 */
	public static GNetShared makeShared(GMap map) {
		int type=1;
		int speed=0;
		int rn = random.nextInt() ;
		if ( rn % 2 == 0)
			speed = 100;
		else
			speed = 10;

		GNetShared net = new GNetShared("Ethernet"+Integer.toString(map.size()), type, speed);
		net.setId(  ++idcnt);
		net.setUserData(new Integer(idcnt));
		map.addElement2(net);


		int numLinks = random.nextInt();
		numLinks = numLinks & 0xf;
		numLinks += 10;

		for (int i = 0; i < numLinks; i++) {
			int raw = 0x9e650101;
			raw |= (map.size()) ;
			String name = ((raw >>> 24) & 0xff) + "." +
				((raw >>> 16) & 0xff) + "." +
				((raw >>> 8) & 0xff) + "." +
				(raw  & 0xff);
			GDevice node = GDeviceFactory.createDevice (name);
			node.setId(  ++idcnt);
			node.setUserData(new Integer(idcnt));
			map.addElement2(node);
			connect(map, node, net);
		}

		return net;
	}


	/** Links node1 to the GUpMap on its parent map that leads towards node2,
		creating that GUpMap first if it does not exist yet. The new GConnMap
		replaces long_link on node1.
	*/
	public static boolean processUpmapLinkNode(GNode node1, GNode node2, GConnLink long_link, boolean place) {

		boolean ret=true;

		GMap curmap = node1.getParentMap();
		GUpMap submap = findGup (curmap, node2);
		// A new upmap takes node1's level.
		if (submap == null) {
			submap = GUpMapFactory.createUpMap ();
			curmap.addNode(submap);
			submap.setLevel(node1.getLevel());
		}


		// The map link is registered on the map, put on node1 in place of long_link and added to
		// the upmap; the result is always true.
		GConnLink conn = new GConnMap(node1, submap, long_link);
		curmap.addLink(conn);
		node1.replaceLink(long_link, conn);
		submap.addLink(conn);
		if (place)
			conn.calcPoints();
		return ret;
	}


	/**
	 * The home device is the one whose host lies above the other's: a null p1 means node2's host
	 * is not above node1, so node1 is home and p2 leads up from node2. One path must be non-null,
	 * or home stays null. The last map of that path sits directly under home's host, where it is
	 * found as a GSubMap by user data.
	 */
	public static boolean createSubmapLink(GConnLink link, GDevice node1, GDevice node2, boolean place) {
		boolean ret=true;
		Vector p1 = findPath (node1, node2);
		Vector p2 = findPath (node2, node1);
		GDevice home = null, remote = null;
		Vector tmapPath=null;
		GMap host;

		if (p1 == null) {
			home = node1;
			remote = node2;
			tmapPath = p2;
		} else if (p2 == null) {
			home = node2;
			remote = node1;
			tmapPath = p1;
		}

		host = home.getParentMap();
		// On a false return the link has already been added here.
		host.addElement2(link);

		GNetObject o = null;
		o = host.find(((GMap)tmapPath.elementAt(tmapPath.size()-1)).getUserData());
		if (o != null) {
			GNet submap = (GSubMap)o;

			// The map link stands in for link on both home and host, so the host keeps only the
			// proxy; the far device then gets its own upmap proxy for the same link.
			GConnLink conn = new GConnMap(home, submap, link);
			host.addLink(conn);
			home.replaceLink(link, conn);
			host.removeLink(link);
			submap.addLink(conn);
			// Handle remote node side
			processUpmapLinkNode(remote, home, link, place);
			if (place)
				conn.calcPoints();
		} else
			ret=false;
		return ret;
	}


	/**
	 * Both root paths are compared to find the lowest shared ancestor; m1 and m2 are the maps one
	 * step below it on each side, because paths run from the node upward. index1 and index2 must
	 * be at least 1 for m1 and m2 to exist.
	 */
	public static boolean createIntersubmapLink(GConnLink link, GDevice node1, GDevice node2, boolean place) {
		boolean ret=true;
		Vector p1 = findPathToRoot (node1);
		Vector p2 = findPathToRoot (node2);
		GMap ca = findISMCommonParent (p1, p2);
		int index1 = getMapIndex (p1, ca);
		int index2 = getMapIndex (p2, ca);
		GNetObject m1 = (GMap)p1.elementAt(index1 - 1);
		GNetObject m2 = (GMap)p2.elementAt(index2 - 1);

		ca.addElement2(link);
		// Find the elements of the link located on the common ancestor map
		GSubMap submap1=null, submap2=null;
		GMap hh = null;
		GNetObject o = null, o2=null;
		o = ca.find (m1.getUserData());
		o2 = ca.find (m2.getUserData());
		// hh is submap1's own parent, in which link is swapped for a map link between the two
		// submaps; each end device then gets its upmap proxy. If either submap is missing the
		// result is false and link stays on ca.
		if (o != null && o2 != null) {
			submap1 = (GSubMap)o;
			submap2 = (GSubMap)o2;
			hh = submap1.getParentMap();
			GConnLink conn = new GConnMap(submap1, submap2, link);
			hh.replaceLink(link, conn);
			submap1.addLink(conn);
			submap2.addLink(conn);

			// Handle node1 side
			processUpmapLinkNode(node1, node2, link, place);
			// Handle node2 side
			processUpmapLinkNode(node2, node1, link, place);
			if (place)
				conn.calcPoints();
		} else
			ret=false;
		return ret;
	}



	/**
	 * The name uses idcnt before any increment, so with idcnt at 20 the link is P2P20, the
	 * interfaces get ids 21 and 22, and the link gets id and user data 23. Media is always 1.
	 */
	public static GConnP2P connect (GMap map, GDevice from, GDevice to, int speed) {

		int media = 1;
		// The draw is discarded but still advances the shared generator; removing it changes every
		// later random choice and so the generated topology.
		random.nextInt();

		GConnP2P con = GConnP2PFactory.createP2PConn("P2P" + idcnt, media, speed);

		GConnInterface gconni = new GConnInterface(from, con, ++idcnt, "");
		from.addInterface(gconni);

		GConnInterface gconni2 = new GConnInterface(to, con, ++idcnt, "");
		to.addInterface(gconni2);
		con.setId(  ++idcnt);
		con.setUserData(new Integer(idcnt));
		con.setInterfaces (gconni, gconni2);
		map.addElement2(con);

		// initial status for the new link
		MapUtils.setGraphicalItemStatus(con,3,6);
		return con;
	}


	public static class GrMapUtilsTest {

		/**
		 * The tree map is built from m before placement and stored as an inactive copy. Placement
		 * must precede pathTraceMap, which reads node centres; a GPlacementException is printed
		 * and the build goes on.
		 */
		public static void makeDummyAtlas(String s, Atlas a) {
			GMap m = new GMap("Entire Network",  1);

			topologyMap(m);
			m.setIsActive(true);
			m.addCategory(new MapStatusCategory(0,true));
			m.addCategory(new MapStatusCategory(1,false));
			m.addCategory(new MapStatusCategory(2,false));
			m.addCategory(new MapStatusCategory(3,false));

			a.addMap(m);

			/* TreeMap */
			GMap map = new GMap("Spanning Tree",  2);
			GrMapUtils.makeTreeMap ( m, map);
			GMap tree2 = new GMap (map);
			tree2.setIsActive(false);
			tree2.addCategory(new MapStatusCategory(0,true));
			a.addMap(tree2);

			// Starts from node 0 and replaces it with the first device found, which becomes the
			// centre of the radial layout.
			GNode n = m.getNode(0);
			for (int i = 0; i < m.getNumNodes(); i++) {
				GNode tmp = m.getNode(i);
				if (tmp instanceof GDevice) {
					n = tmp;
					break;
				}
			}

			try {

				n.getRadialPlaceRadiusNeeded();
				n.placeRadial(null, 0.0F, 0.0F, 0.0);
				m.calcLinkGeom();
			} catch (GPlacementException e) {
				System.out.println (e.toString());
			}

			m.prePlace();

			GMap m2 = GrMapUtils.pathTraceMap (m);
			m2.setName ("Path Trace");
			m2.mapType=3;
			m2.setIsActive(false);
			m2.addCategory(new MapStatusCategory(0,true));
			a.addMap(m2);

		}

		/**
		 * A root device at level 0 with maxlevel 3 gives device-only levels 0 and 1 and possible
		 * rings or shared segments at 2 and 3; types are assigned afterwards over the finished
		 * map.
		 */
		public static void topologyMap(GMap map) {

			map.setId(  ++idcnt);
			map.setUserData(new Integer(idcnt));

			makeDevice( map, 3 , 0);

			makeDeviceTypes(map);
		}

		/**
		 * Recurses into nested maps and submap contents; each device draws t in 0..15. A device
		 * with one neighbour gets specific type 6 for t 0-2, 5 for 3-5, 4 for 6-7 and 3 otherwise,
		 * with generic 5; any other device gets 8 for t below 4 or 17 below 8, both with generic
		 * 3, else 12 with generic 1.
		 */
		public static void makeDeviceTypes(GMap m) {
			int num = m.getNumNodes();
			for (int i = 0; i < num; i++) {
				GNode n = m.getNode(i);

				if (n instanceof GMap) {
					makeDeviceTypes((GMap)n);
				} else if (n instanceof GSubMap) {
					GMap lm = ((GSubMap)n).getMap();
					makeDeviceTypes(lm);
				} else if (n instanceof GDevice) {
					GDevice d = (GDevice)n;
					int t = random.nextInt();
					t = t & 0xf ;
					if (d.getNumNodes() == 1) {
						int devType = 3;
						if ( t < 3)
							devType = 6;
						else if ( t < 6 )
							devType = 5;
						else if ( t < 8 )
							devType = 4;
						d.setSpecificType(devType);
						d.setGenericType (5);
					} else {
						int devType = 12;
						int genericType=1;
						if ( t < 4) {
							devType = 8;
							genericType=3;
						} else if ( t < 8 ) {
							devType = 17;
							genericType=3;
						}
						d.setSpecificType(devType);
						d.setGenericType (genericType);
					}
				}
			}

		}

		/**
		 * The root gets five end devices at speed 100; the second of them then gets two more at
		 * speed 10, a two-level tree of eight devices.
		 */
		public static void simpleTopologyMap(GMap map) {

			map.setId(  ++idcnt);
			map.setUserData(new Integer(idcnt));

			GDevice root = null;
			GDevice endstation = null;
			GDevice link_up = null;
			int num = map.size();

			root = createSingleDevice(map.size());
			map.addElement2(root);

			GConnLink conn;
			for (int i=0; i < 5; i++) {
				endstation = createSingleDevice(map.size());
				map.addElement2(endstation);
				conn = connect(map, root, endstation, 100);
				if (i==1)
					link_up = endstation;
			}

			for (int i=0; i < 2; i++) {
				endstation = createSingleDevice(map.size());
				map.addElement2(endstation);
				conn = connect(map, link_up, endstation, 10);
			}

			makeDeviceTypes(map);

		}

		public static void simpleTopologyMap2(GMap map) {

			map.setId(  ++idcnt);
			map.setUserData(new Integer(idcnt));

			makeDevice( map, 3 , 0);
			makeDeviceTypes(map);
		}


		/**
		 * Depth-first search from parent for a one-link device of the given specific type not yet
		 * in deviceTypes. Nodes with more than one link that are not on the path stack are
		 * searched, the stack holding the current chain so nodes above are not entered again.
		 * Children are scanned from fromIndex up; with fRandom that start is random and earlier
		 * children at that level are skipped.
		 */
		public static GDevice findEndStation(GMap map, GNode parent,
					Vector deviceTypes, Stack path, int endStationTypeID, int fromIndex,
					boolean fRandom) {
			int randIndex  = 0;
			for (int i = fromIndex; i < parent.getNumNodes(); i++) {
				GNode n = parent.getNode(i);
				if (n instanceof GDevice && n.getNumLinks()==1
					&& ((GDevice)n).getSpecificType() == endStationTypeID
					&& deviceTypes.contains(n)==false)
				{
					return (GDevice)n;
				} else if (n.getNumLinks() > 1 && path.search (n) == -1 ) {
					randIndex = 0;

					if (fRandom)
						randIndex = (random.nextInt() & 0x7fff) % n.getNumLinks();
					path.push(parent);
					GDevice end = findEndStation(map, n, deviceTypes, path,
							endStationTypeID, randIndex, fRandom);
					path.pop();
					if (end != null)
						return end;
				}
			}


			return null;
		}


	}





}
