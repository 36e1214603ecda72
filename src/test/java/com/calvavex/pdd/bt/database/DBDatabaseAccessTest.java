package com.calvavex.pdd.bt.database;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import org.junit.Test;

/**
 * The details of a managed node, read before the Options security handler has run: the shipped
 * options.security settings make it take the device type's community.
 */
public class DBDatabaseAccessTest {

	@Test
	public void managedNodeDetailsFollowTheShippedSecurityDefaults() {
		DBDatabaseAccess db = new DBDatabaseAccess();
		db.newDatabase("test.db");
		DRNodeInfo node = new DRNodeInfo();
		node.setId(new DRNodeID(0));
		node.setName("switch");
		DRMgmtInfo mgmt = new DRMgmtInfo();
		mgmt.setSysOid("1.3.6.1.4.1.43.1.16");
		mgmt.setSnmpDefault(DRMgmtInfo.APP);
		mgmt.setSnmpRead("private");
		node.setMgmtInfo(mgmt);

		DRNodeInfo details = (DRNodeInfo) db.getMapItem(db.createMapItem(node));
		assertEquals("public", details.getMgmtInfo().getSnmpRead());
	}
}
