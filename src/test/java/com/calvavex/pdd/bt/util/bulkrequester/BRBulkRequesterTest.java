/*
 * Runs the bulk requesters against a silent loopback address or a local listener. Each completion
 * event lands in a blocking queue that is polled with a timeout, so a missing or extra event fails
 * the test instead of hanging it. A requester gets a window size, the shared command queue and a
 * callback; requests are added, then finished() is called. The capability test needs a helper on
 * the PATH and a bindable port 80, and is skipped without them.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * Bulk requesters as discovery and the sizing command use them. The SNMP reads go through
 * NWNetworkAccess to a loopback address where no agent listens, so every request times out.
 */
public class BRBulkRequesterTest {
	private static final String SILENT_IP = "127.0.0.9";
	private static final CMCommandQueue s_queue = new CMCommandQueue("BRBulkRequesterTest");

	private static DRIpAddress ip(String s) {
		DRIpAddress ip = new DRIpAddress();
		ip.setValue(s);
		return ip;
	}

	@Test
	public void moreRequestsThanTheWindowAreEachAnsweredOnce() throws Exception {
		final BlockingQueue events = new ArrayBlockingQueue(10);
		BRSnmpReadRequester r = new BRSnmpReadRequester(2, -1, s_queue, new BRSnmpReadEventInterface() {
			public void handleSnmpRead(BRSnmpReadEvent e) {
				events.add(e);
			}
		});
		// Five requests against a window of two: two start at once and three wait.
		for (int i = 0; i < 5; i++)
			r.addRequest(ip(SILENT_IP), 0, 200, "public");
		// Only the window is in flight; the rest wait.
		assertEquals(2, r.m_doingList.getElementCount());
		final int[] done = new int[1];
		// The done callback gets the total number handled, which must reach 5 once every request
		// has timed out.
		r.finished(new BRNumDoneInterface() {
			public void handleDone(BRBulkRequester source, int max, BRRequest req) {
				done[0] = max;
			}
		});

		// The long poll limit leaves room for all five requests to fail, two at a time.
		BRSnmpReadEvent e = (BRSnmpReadEvent) events.poll(20, TimeUnit.SECONDS);
		assertNotNull("no BRSnmpReadEvent", e);
		assertEquals(0, e.getSuccessList().size());
		Vector failed = e.getFailedList();
		Set distinct = new HashSet();
		for (int i = 0; i < failed.size(); i++)
			distinct.add(failed.elementAt(i));
		assertEquals(5, failed.size());
		// Five distinct failures show that each request was reported once, with none repeated and
		// none lost.
		assertEquals(5, distinct.size());
		assertEquals(5, done[0]);
		// No second callback follows.
		assertNull(events.poll(600, TimeUnit.MILLISECONDS));
	}

	@Test
	public void finishedWithoutRequestsCallsBackAtOnce() throws Exception {
		final BlockingQueue events = new ArrayBlockingQueue(10);
		Vector servers = new Vector();
		servers.addElement(ip(SILENT_IP));
		BRDnsRequester r = new BRDnsRequester(5, -1, s_queue, new BRDnsEventInterface() {
			public void handleDns(BRDnsEvent e) {
				events.add(e);
			}
		}, servers, 1, 3000);
		// With no requests added, finished() alone must bring the callback, carrying an empty
		// list.
		r.finished();

		BRDnsEvent e = (BRDnsEvent) events.poll(5, TimeUnit.SECONDS);
		assertNotNull("no BRDnsEvent", e);
		assertEquals(0, ((FifoList) e.getData()).getElementCount());
	}

	@Test
	public void cancelledRequesterDropsLateAnswers() throws Exception {
		final BlockingQueue events = new ArrayBlockingQueue(10);
		BRSnmpReadRequester r = new BRSnmpReadRequester(1, -1, s_queue, new BRSnmpReadEventInterface() {
			public void handleSnmpRead(BRSnmpReadEvent e) {
				events.add(e);
			}
		});
		r.addRequest(ip(SILENT_IP), 0, 200, "public");
		r.addRequest(ip(SILENT_IP), 0, 200, "public");
		// cancel follows finished while both requests still wait on the silent address, so no
		// event may arrive afterwards.
		r.finished();
		r.cancel();

		assertNull(events.poll(1000, TimeUnit.MILLISECONDS));
	}

	private static DRNodeInfo node(String s) {
		DRNodeInfo node = new DRNodeInfo();
		DRIpAddressInfo info = new DRIpAddressInfo();
		info.setIpAddress(ip(s));
		node.addIpInfo(info);
		return node;
	}

	private static boolean onPath(String name) {
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, name).canExecute())
				return true;
		}
		return false;
	}

	/**
	 * Needs the NetUtil helper (stubs/bin) on the PATH, and root for the web port.
	 */
	@Test
	public void capabilitiesAreTheServicesThatAcceptAConnection() throws Exception {
		Assume.assumeTrue("NetUtil is not on the PATH", onPath("NetUtil"));
		ServerSocket web;
		try {
			web = new ServerSocket(80, 5, InetAddress.getByName("127.0.0.41"));
		} catch (java.io.IOException e) {
			Assume.assumeNoException(e);
			return;
		}
		try {
			// The helper answers once it has greeted NWNetworkAccess (its local info is then known).
			NWNetworkAccessInterface nw = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory()
				.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
			// Polls up to 100 times at 100 ms, about ten seconds, for the helper's greeting, and
			// goes on even if it never comes.
			for (int i = 0; i < 100 && nw.getLocalInfo() == null; i++)
				Thread.sleep(100);
			final BlockingQueue events = new ArrayBlockingQueue(10);
			BRCapabilityRequester r = new BRCapabilityRequester(1, -1, s_queue, new BRCapabilityEventInterface() {
				public void handleCapability(BRCapabilityEvent e) {
					events.add(e);
				}
			}, 3000);
			DRNodeInfo withWeb = node("127.0.0.41");
			DRNodeInfo without = node("127.0.0.42");
			r.addRequest(withWeb, DRNodeInfo.TELNET | DRNodeInfo.HTTP);
			r.addRequest(without, DRNodeInfo.TELNET | DRNodeInfo.HTTP);
			r.finished();

			BRCapabilityEvent e = (BRCapabilityEvent) events.poll(20, TimeUnit.SECONDS);
			assertNotNull("no BRCapabilityEvent", e);
			assertEquals(2, ((FifoList) e.getData()).getElementCount());
			// The results are written into the node objects passed in, so they are read from
			// withWeb and without rather than from the event.
			assertEquals(DRNodeInfo.HTTP, withWeb.getCapabilities());
			assertEquals(0, without.getCapabilities());
		} finally {
			// Closed in finally so the port is released even when an assertion fails.
			web.close();
		}
	}
}
