/*
 * Builds throwaway databases through DBDatabaseAccess and checks how stored node details,
 * reloading a damaged file, status notices for deleted nodes, bare units and subnet and multinet
 * links behave. Each test makes its own access object and calls newDatabase first, so the tests
 * share no state. The helpers at the bottom build the smallest node, subnet and multinet records
 * that the create calls accept.
 */
package com.calvavex.pdd.bt.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.sd.health.server.sink.HealthSinkMultiplexer;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

/**
 * The details of a managed node, read before the Options security handler has run: the shipped
 * options.security settings make it take the device type's community.
 */
public class DBDatabaseAccessTest {

	@Test
	public void managedNodeDetailsFollowTheShippedSecurityDefaults() {
		DBDatabaseAccess db = new DBDatabaseAccess();
		// A fresh in-memory database; only the file-reopen test below ever saves one to disk.
		db.newDatabase("test.db");
		DRNodeInfo node = switchNode();
		DRMgmtInfo mgmt = new DRMgmtInfo();
		mgmt.setSysOid("1.3.6.1.4.1.43.1.16");
		// The node asks for the application default but carries its own read community "private",
		// and the assertion expects "public" back, so the stored details do not keep the value set
		// here.
		mgmt.setSnmpDefault(DRMgmtInfo.APP);
		mgmt.setSnmpRead("private");
		node.setMgmtInfo(mgmt);

		// The create and read-back round trip is what applies the defaults; the local node object
		// is not checked again.
		DRNodeInfo details = (DRNodeInfo) db.getMapItem(db.createMapItem(node));
		assertEquals("public", details.getMgmtInfo().getSnmpRead());
	}

	@Test
	public void aFileThatFailsToOpenLeavesTheOpenDatabaseAsItWas() throws Exception {
		File file = File.createTempFile("dbtest", ".db");
		file.deleteOnExit();
		DBDatabaseAccess db = new DBDatabaseAccess();
		db.newDatabase(file.getPath());
		// Saving first writes a complete file, so the truncation below breaks a real stored object
		// rather than an empty file.
		db.saveDatabase();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.setLength(raf.length() - 1);	// cut into the last stored object
		raf.close();
		// Created after the save, so this item exists only in the open database; it can be found
		// afterwards only if the failed open leaves that database in place.
		DRMapItemID id = db.createMapItem(switchNode());

		// A damaged file is reported as false rather than by an exception, and the in-memory item
		// must still be there.
		assertFalse(db.openDatabase(file.getPath()));
		assertNotNull(db.getMapItem(id));
	}

	@Test
	public void aStatusForADeletedNodeStillFinishesTheRequest() {
		DBDatabaseAccess db = new DBDatabaseAccess();
		db.newDatabase("test.db");
		DRMapItemID id = db.createMapItem(switchNode());
		// Deleted before any status arrives, so the notice below names an ID the database no
		// longer holds.
		db.deleteMapItem(id, true);
		// A one-element array lets the anonymous subclass below change the count.
		final int[] finished = {0};
		// The subclass overrides finishedRequest only to count calls.
		HealthSinkMultiplexer mux = new HealthSinkMultiplexer(
				CFComponentFactory.getComponentFactory(), null, null) {
			public void finishedRequest() {
				finished[0]++;
			}
		};

		db.notifyStatusChange(mux, id, 2);
		// Exactly once: a missing node must not skip ending the request, nor end it twice.
		assertEquals(1, finished[0]);
	}

	@Test
	public void aNodesDetailsKeepItsHealth() {
		DBDatabaseAccess db = new DBDatabaseAccess();
		db.newDatabase("test.db");
		DRNodeInfo node = switchNode();
		node.setHealth(2);

		// Health 2 set before the create must come back unchanged in the details read from the
		// database.
		assertEquals(2, ((DRNodeInfo) db.getMapItem(db.createMapItem(node))).getHealth());
	}

	@Test
	public void aUnitWithNoIndexAgentVersionOrSizingDataIsAdded() {
		DBDatabaseAccess db = new DBDatabaseAccess();
		db.newDatabase("test.db");
		DRNodeID id = (DRNodeID) db.createMapItem(switchNode());

		// A unit with no field set at all must still get an ID.
		assertNotNull(db.createUnitOnNode(new DRUnitInfo(), id));
	}

	@Test
	public void aDeletedSubnetLeavesItsNodesAndItsMultinet() {
		DBDatabaseAccess db = new DBDatabaseAccess();
		db.newDatabase("test.db");
		DRNodeID node = (DRNodeID) db.createMapItem(switchNode());
		DRSubnetID subnet = db.createSubnet(subnet("127.0.0.40"));
		DRMultinetID multinet = db.createMultinet(multinet("net"));
		db.addNodeToSubnet(node, subnet);
		db.addSubnetToMultinet(subnet, multinet);

		// After the delete each link is gone in both directions: the node has no subnet, the
		// multinet lists no subnets, and the subnet has no multinet.
		assertTrue(db.deleteSubnet(subnet));
		assertNull(db.getSubnetMembership(node));
		assertEquals(0, db.getSubnetsOnMultinet(multinet).size());
		assertNull(db.getMultinetMembership(subnet));
	}

	@Test
	public void aSubnetOfADeletedMultinetCanJoinAnother() {
		DBDatabaseAccess db = new DBDatabaseAccess();
		db.newDatabase("test.db");
		DRSubnetID subnet = db.createSubnet(subnet("127.0.0.40"));
		DRMultinetID first = db.createMultinet(multinet("first"));
		db.addSubnetToMultinet(subnet, first);

		assertTrue(db.deleteMultinet(first));
		// If deleting the first multinet had left the subnet's membership behind, this second add
		// would be refused and return false.
		assertTrue(db.addSubnetToMultinet(subnet, db.createMultinet(multinet("second"))));
	}

	/** A subnet of eight addresses at address. */
	private static DRSubnetInfo subnet(String address) {
		DRSubnetInfo subnet = new DRSubnetInfo();
		DRIpAddress ip = new DRIpAddress();
		ip.setValue(address);
		DRIpAddress mask = new DRIpAddress();
		mask.setValue("255.255.255.248");
		subnet.setIpAddress(ip);
		subnet.setSubnetMask(mask);
		return subnet;
	}

	private static DRMultinetInfo multinet(String name) {
		DRMultinetInfo multinet = new DRMultinetInfo();
		multinet.setName(name);
		return multinet;
	}

	/** A new node, "switch", to add to a database. */
	private static DRNodeInfo switchNode() {
		DRNodeInfo node = new DRNodeInfo();
		// The tests always use the ID returned by createMapItem, never this 0.
		node.setId(new DRNodeID(0));
		node.setName("switch");
		return node;
	}
}
