package com.calvavex.pdd.bt.client.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GBTDevice;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.commands.MapUtils;
import com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/**
 * Tools > Device View with the shipped settings, on the in-process server: offered, and enabled
 * for an SNMP node whose sysObjectID the device-types table gives a managed family, not for one
 * of family 8. Needs a display for the frame (run under xvfb-run).
 */
public class LaunchDVCommandTest {

	static Vector node(DBDatabaseAccessInterface db, String sysOid) {
		DRNodeInfo info = new DRNodeInfo();
		info.setName(sysOid);
		DRMgmtInfo mgmt = new DRMgmtInfo();
		mgmt.setSysOid(sysOid);
		info.setMgmtInfo(mgmt);
		info.setCapabilities(DRNodeInfo.SNMP);
		GBTDevice device = new GBTDevice();
		device.setUserData(db.createMapItem(info));
		Vector items = new Vector();
		items.addElement(device);
		return items;
	}

	@Test(timeout = 60000)
	public void enabledForAManagedFamilyOnly() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ServerSessionTest.startServer();
		// the security options the client's factory fetches at its start, read by getMapItem
		new OptionsSecurityHandler();
		DBDatabaseAccessInterface db = MapUtils.getCurrDB();
		db.newDatabase("launchdv");
		ServerSession session = new ServerSession("", 6789, -1);
		session.connect();
		BVCFrame frame = new BVCFrame(null);
		frame.setServer(session);
		LaunchDVCommand dv = new LaunchDVCommand(null, frame);

		assertEquals("offered in the right-click menu", Command.PULL_RIGHT_PARTICIPATE_ENABLED, dv.participateInPullRight(new Vector(), false));
		dv.checkState(node(db, "1.3.6.1.4.1.43.10.27.4.1.2.2"));
		assertTrue("SuperStack II Switch 3300, family 3", dv.isEnabled());
		dv.checkState(node(db, "1.3.6.1.4.1.43.1.16"));
		assertFalse("3Com device of an unknown type, family 8", dv.isEnabled());
	}

	/** A node checked after the session has lost its server disables the command, with no wait. */
	@Test(timeout = 60000)
	public void checkStateWithoutServerReturns() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ServerSessionTest.startServer();
		ServerSession session = new ServerSession("", 6789, -1);
		session.connect();
		BVCFrame frame = new BVCFrame(null);
		frame.setServer(session);
		LaunchDVCommand dv = new LaunchDVCommand(null, frame);
		assertEquals(Command.PULL_RIGHT_PARTICIPATE_ENABLED, dv.participateInPullRight(new Vector(), false));
		session.disconnect();
		GBTDevice device = new GBTDevice();
		device.setUserData(new DRMapItemID(1, 1));
		Vector items = new Vector();
		items.addElement(device);
		dv.checkState(items);
		assertFalse(dv.isEnabled());
	}
}
