/*
 * Drives TPNetworkTree directly over a fresh database and multinet. Helpers create nodes named and
 * keyed by MAC, register end stations in the topology's ES list, and give devices numbered ports.
 * Each device's TPPortConnList is recorded in the topology's port-connection map. links() then
 * runs the stages over that shared state, and describe() turns the resulting links into strings
 * that can be compared without regard to order.
 */
package com.calvavex.pdd.bt.tools.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.database.DBDatabaseAccess;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRCloudInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Link discovery of a multinet from the nodes seen on the devices' ports, as the topology stages
 * leave them: single MACs claim end stations (TPStageOne), multi-node ports list what they see
 * (TPMacLocator), then the tree is built as TPMultinetTopology.createTree does.
 */
public class TPNetworkTreeTest {
	private static final CMCommandQueue s_queue = new CMCommandQueue("TPNetworkTreeTest");
	private DBDatabaseAccess m_db;
	private TPMultinetTopology m_mt;
	/**
	 * JUnit makes a new instance for each test, so numbering restarts at 1 per test. Within a
	 * test, every port created by device() gets a distinct ID.
	 */
	private int m_nextPort = 1;

	@Before
	public void setUp() {
		m_db = new DBDatabaseAccess();
		m_db.newDatabase("TPNetworkTreeTest");
		DRMultinetInfo multinet = new DRMultinetInfo();
		multinet.setName("multinet");
		DRMultinetID id = m_db.createMultinet(multinet);
		m_mt = new TPMultinetTopology(m_db.getMultinet(id), null, s_queue, m_db, null);
	}

	private DRNodeID node(String mac) {
		DRNodeInfo info = new DRNodeInfo();
		DRMacAddressInfo macInfo = new DRMacAddressInfo();
		DRMacAddress address = new DRMacAddress();
		address.setValue(mac);
		macInfo.setMacAddress(address);
		info.addMacInfo(macInfo);
		info.setName(mac);
		return (DRNodeID) m_db.createMapItem(info);
	}

	private DRNodeID endStation(String mac) {
		DRNodeID id = node(mac);
		// An end station starts as NOT_CONNECTED; the first test shows the list is empty once
		// every station has been linked.
		m_mt.getESList().put(id, TPMultinetTopology.NOT_CONNECTED);
		return id;
	}

	/**
	 * Fills the caller's ports array in place, so the test can name the same port IDs in its
	 * expected links.
	 */
	private TPPortConnList device(DRNodeID id, DRPortID[] ports) {
		DRPortInfo[] infos = new DRPortInfo[ports.length];
		for (int i = 0; i < ports.length; i++) {
			ports[i] = new DRPortID(m_nextPort++);
			infos[i] = new DRPortInfo();
			infos[i].setId(ports[i]);
		}
		TPPortConnList list = new TPPortConnList(id, infos, m_mt);
		m_mt.getPortConnListMap().put(id, list);
		return list;
	}

	/** A port that saw a single MAC in stage one. */
	private void singleMac(TPPortConnList list, DRPortID port, DRNodeID seen) {
		// Records the sighting on the port and, as stage one does, proposes the seen node as that
		// port's end station.
		list.addSeenNode(port, seen);
		TPStageOne.setPossEsConnection(m_mt, list, port, seen);
	}

	private static DRSortedList seen(DRNodeID[] ids) {
		DRSortedList l = new DRSortedList();
		for (int i = 0; i < ids.length; i++)
			l.addElement(ids[i]);
		return l;
	}

	private Vector links(DRNodeID root, DRNodeID[] devices) {
		// These calls run in this fixed order on the same topology and tree. The links come only
		// from createLinks, which runs last.
		TPStageOne.checkEsConnections(m_mt);
		TPNetworkTree tree = new TPNetworkTree(m_mt.getPortConnListMap(), devices, m_mt);
		tree.buildTree(root, new Vector());
		tree.addResolvedESs();
		tree.addUnresolvedESs();
		return tree.createLinks();
	}

	/** "item:port-item:port" for each link, ports as IDs or "-". */
	private static Set describe(Vector links) {
		// A set makes the comparison ignore link order, but it would merge a duplicate link, so
		// the second test also checks the size.
		Set s = new HashSet();
		for (int i = 0; i < links.size(); i++) {
			DRLinkInfo l = (DRLinkInfo) links.elementAt(i);
			s.add(end(l.getConnection1().getMapItemID(), l.getConnection1().getPortID()) + "-"
				+ end(l.getConnection2().getMapItemID(), l.getConnection2().getPortID()));
		}
		return s;
	}

	private static String end(DRItemID item, DRPortID port) {
		// An end without a port, such as an end station or a cloud, is shown as "-".
		return item.toIDString() + ":" + (port == null ? "-" : Integer.toString(port.getID()));
	}

	@Test
	public void switchWithTwoEndStationsGivesTwoLinks() {
		DRNodeID sw = node("02-00-00-00-00-01");
		DRNodeID es1 = endStation("02-00-00-00-00-11");
		DRNodeID es2 = endStation("02-00-00-00-00-12");
		DRPortID[] p = new DRPortID[2];
		TPPortConnList list = device(sw, p);
		singleMac(list, p[0], es1);
		singleMac(list, p[1], es2);

		// The switch is the only device; each of its single-MAC ports gives one link to a portless
		// end station.
		Vector links = links(sw, new DRNodeID[] { sw });

		Set expected = new HashSet();
		expected.add(end(sw, p[0]) + "-" + end(es1, null));
		expected.add(end(sw, p[1]) + "-" + end(es2, null));
		assertEquals(expected, describe(links));
		// Every end station was placed, so none remain in the ES list.
		assertTrue(m_mt.getESList().isEmpty());
	}

	@Test
	public void secondSwitchIsOrientatedAndASharedSegmentBecomesACloud() {
		DRNodeID s1 = node("02-00-00-00-00-01");
		DRNodeID s2 = node("02-00-00-00-00-02");
		DRNodeID e1 = endStation("02-00-00-00-00-11");
		DRNodeID e2 = endStation("02-00-00-00-00-12");
		DRNodeID e3 = endStation("02-00-00-00-00-13");
		DRNodeID e4 = endStation("02-00-00-00-00-14");
		DRPortID[] a = new DRPortID[3];
		DRPortID[] b = new DRPortID[2];
		TPPortConnList l1 = device(s1, a);
		TPPortConnList l2 = device(s2, b);
		// s1: e1 alone on port 0, a hub with e3 and e4 on port 1, s2 and e2 behind port 2.
		singleMac(l1, a[0], e1);
		// Port a[1] sees two end stations and no device; the expected links put a cloud between
		// that port and both stations.
		l1.addSeenNodes(a[1], seen(new DRNodeID[] { e3, e4 }));
		l1.addSeenNodes(a[2], seen(new DRNodeID[] { s2, e2 }));
		// s2: s1 and everything behind it on port 0, e2 alone on port 1.
		l2.addSeenNodes(b[0], seen(new DRNodeID[] { s1, e1, e3, e4 }));
		singleMac(l2, b[1], e2);

		// s2 comes before s1 in the device array, while s1 is passed separately as the root.
		Vector links = links(s1, new DRNodeID[] { s2, s1 });

		Vector clouds = m_db.getCloudsOnMultinet((DRMultinetID) m_mt.getMultinetInfo().getId());
		// The hub segment on a[1] is the only shared one, so exactly one cloud is created in the
		// database.
		assertEquals(1, clouds.size());
		DRItemID cloud = ((DRCloudInfo) clouds.elementAt(0)).getId();
		Set expected = new HashSet();
		expected.add(end(s1, a[0]) + "-" + end(e1, null));
		expected.add(end(s1, a[1]) + "-" + end(cloud, null));
		expected.add(end(e3, null) + "-" + end(cloud, null));
		expected.add(end(e4, null) + "-" + end(cloud, null));
		expected.add(end(s1, a[2]) + "-" + end(s2, b[0]));
		expected.add(end(s2, b[1]) + "-" + end(e2, null));
		assertEquals(expected, describe(links));
		// Six links: e1, the cloud's three, the switch pair, and e2. The size check catches
		// duplicates that the set would merge.
		assertEquals(6, links.size());
	}

	@Test
	public void treeDevicesAreFoundByPortID() {
		DRPortID[] a = new DRPortID[2];
		DRPortID[] b = new DRPortID[1];
		TPPortConnList l1 = device(node("02-00-00-00-00-01"), a);
		TPPortConnList l2 = device(node("02-00-00-00-00-02"), b);
		// A root set with no parent. d1 is its root device, and d2 is added both to it and to d1's
		// child set for port a[1].
		TPDeviceSet root = new TPDeviceSet(null, null, null, 0);
		TPTreeDev d1 = new TPTreeDev(l1, root, true);
		TPTreeDev d2 = new TPTreeDev(l2, root, false);
		root.setRootDev(d1);
		root.addDevice(d2);
		d1.getChildSet(l1.getConnInfo(a[1])).addDevice(d2);

		// Lookup by port ID returns the device that owns the port. From d2's containing set, a[1]
		// still resolves to d1.
		assertSame(d1, root.getTreeDev(a[0]));
		assertSame(d2, root.getTreeDev(b[0]));
		assertSame(d1, d2.getContainingSet().getTreeDev(a[1]));
	}
}
