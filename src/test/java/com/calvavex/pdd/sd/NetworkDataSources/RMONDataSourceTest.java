/*
 * Tests EtherStats.create of an RMON control entry for a node where no SNMP agent answers. The
 * create must report a DeviceTimedOutException to its callback. A second create of the same entry,
 * made while the first is still pending, must end with the same exception rather than be left
 * unanswered. Results come back asynchronously through the Home callbacks, each of which hands its
 * exception to the test thread through a one-slot queue.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Control table operations of RMON data sources against an address where no agent answers.
 */
public class RMONDataSourceTest {
	private static final String SILENT_IP = "127.0.0.8";

	private static DRNodeInfo node() {
		DRNodeInfo node = new DRNodeInfo();
		node.setId(new DRNodeID(7));
		DRIpAddress addr = new DRIpAddress();
		addr.setValue(SILENT_IP);
		DRIpAddressInfo info = new DRIpAddressInfo();
		info.setIpAddress(addr);
		node.addIpInfo(info);
		DRMgmtInfo mgmt = new DRMgmtInfo();
		mgmt.setSnmpRead("public");
		mgmt.setSnmpWrite("public");
		// No retries and a short timeout let the failure arrive well within the 20 seconds the
		// test waits.
		mgmt.setSnmpRetries(0);
		mgmt.setSnmpTimeout(300);
		node.setMgmtInfo(mgmt);
		return node;
	}

	private static class Home implements RMONDataSourceHomeCallback {
		/**
		 * Capacity 1. A second result for the same callback would make add throw an
		 * IllegalStateException on the callback's thread.
		 */
		final BlockingQueue created = new ArrayBlockingQueue(1);

		public void dataSourceFound(NetworkDataSource[] sources, Exception e) {
		}

		public void dataSourceDeleted(RMONDataSource n, Exception e) {
		}

		public void dataSourceCreated(RMONDataSource n, Exception e) {
			// The exception the create ended with, handed to the test thread.
			created.add(e);
		}
	}

	@Test
	public void secondEqualCreateJoinsThePendingOneAndBothAreAnswered() throws Exception {
		DRNodeInfo node = node();
		DRPortInfo port = new DRPortInfo();
		port.setIfIndex(3);
		EtherStats home = new EtherStats();
		Home first = new Home();
		Home second = new Home();
		home.create(node, port, first);
		// Same entry again while the first create is still waiting for its answer.
		home.create(node, port, second);

		// The first create gets up to 20 seconds to time out. The second gets only 5 more, since
		// it should end together with the pending create it joined.
		Object e1 = first.created.poll(20, TimeUnit.SECONDS);
		Object e2 = second.created.poll(5, TimeUnit.SECONDS);
		assertNotNull("first create never completed", e1);
		assertNotNull("second create never completed", e2);
		assertTrue(e1 instanceof DeviceTimedOutException);
		// Both callbacks receive an equal exception, the one the first create timed out with.
		assertEquals(e1, e2);
	}
}
