/*
 * Runs real SNMP exchanges through NWNetworkAccess against a snmpsimd process on a loopback
 * address. startAgent finds the agent on the PATH, and skips the class when it is absent. It then
 * picks a free UDP port, prepares data and cache directories every user can read, starts the agent
 * and polls sysUpTime until it answers; stopAgent ends the process and deletes the directory. Each
 * test sends one NWRequest through run, which blocks for the NWSnmpEvent, then checks the values
 * and result codes kept for each attribute.
 */
package com.calvavex.pdd.bt.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SNMP through NWNetworkAccess against an agent stand-in (snmpsimd) on loopback,
 * serving src/test/resources/com/calvavex/pdd/bt/network/agent/public.snmprec.
 */
public class NWNetworkAccessTest {
	private static final String AGENT_IP = "127.0.0.7";
	/**
	 * Nothing listens on this loopback address, so a request sent to it can only time out.
	 */
	private static final String SILENT_IP = "127.0.0.8";
	private static Process s_agent;
	private static File s_dir;
	/**
	 * Obtained once in startAgent, after the port property is set, and shared by every test.
	 */
	private static NWNetworkAccessInterface s_nw;
	private static CMCommandQueue s_queue;

	@BeforeClass
	public static void startAgent() throws Exception {
		String agent = findOnPath("snmpsimd");
		if (agent == null)
			agent = findOnPath("snmpsim-command-responder");
		// When neither name is found, every test in the class is skipped rather than failed.
		Assume.assumeTrue("snmpsimd (Debian package snmpsim) is not installed", agent != null);
		int port;
		// Binding port 0 makes the system pick a free port, and the socket closes at once so that
		// the agent can bind that port.
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(AGENT_IP))) {
			port = s.getLocalPort();
		}
		s_dir = Files.createTempDirectory("snmpsim").toFile();
		File data = new File(s_dir, "data");
		File cache = new File(s_dir, "cache");
		data.mkdir();
		cache.mkdir();
		try (InputStream in = NWNetworkAccessTest.class.getResourceAsStream("agent/public.snmprec")) {
			Files.copy(in, new File(data, "public.snmprec").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Files are made readable by every user because, under root, the agent runs as nobody.
		for (File f : new File[] { s_dir, data, cache, new File(data, "public.snmprec") })
			f.setReadable(true, false);
		s_dir.setExecutable(true, false);
		data.setExecutable(true, false);
		// Of the prepared directories, only the cache needs to be writable by the agent.
		cache.setWritable(true, false);
		cache.setExecutable(true, false);
		ProcessBuilder pb = "root".equals(System.getProperty("user.name"))
				? new ProcessBuilder(agent, "--process-user=nobody", "--process-group=nogroup")
				: new ProcessBuilder(agent);
		pb.command().add("--data-dir=" + data);
		pb.command().add("--cache-dir=" + cache);
		pb.command().add("--agent-udpv4-endpoint=" + AGENT_IP + ":" + port);
		pb.command().add("--logging-method=null");
		// All output of the agent goes to agent.log in the temp directory, which stopAgent
		// deletes.
		pb.redirectErrorStream(true).redirectOutput(new File(s_dir, "agent.log"));
		s_agent = pb.start();

		// Points NWNetworkAccess at the chosen port; it is set before the component is obtained on
		// the next line.
		System.setProperty("com.calvavex.pdd.bt.network.snmp_port", Integer.toString(port));
		s_nw = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory()
				.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
		s_queue = new CMCommandQueue("NWNetworkAccessTest");

		// Wait until the agent answers.
		for (int i = 0; i < 40; i++) {
			// A 300 ms timeout with no retries: 40 tries wait about 40 × 300 ms = 12 s in all for
			// an agent that never answers, after which setup carries on and the tests fail on
			// their own.
			NWRequest req = new NWRequest(null, node(AGENT_IP, 300));
			req.addAttribute("sysUpTime", 0, "0", null, 0);
			if (!run(req).getRequestIsInError())
				return;
		}
	}

	@AfterClass
	public static void stopAgent() throws Exception {
		if (s_agent != null) {
			s_agent.destroy();
			s_agent.waitFor(5, TimeUnit.SECONDS);
		}
		// Reverse order deletes each entry before the directory that holds it, so every directory
		// is empty when its turn comes.
		if (s_dir != null)
			Files.walk(s_dir.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	}

	private static String findOnPath(String name) {
		// Only an executable file matches, and the first PATH entry that has one wins.
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			File f = new File(dir, name);
			if (f.canExecute())
				return f.getPath();
		}
		return null;
	}

	private static DRNodeInfo node(String ip, int timeout) {
		DRNodeInfo node = new DRNodeInfo();
		DRIpAddress addr = new DRIpAddress();
		addr.setValue(ip);
		DRIpAddressInfo info = new DRIpAddressInfo();
		info.setIpAddress(addr);
		node.addIpInfo(info);
		DRMgmtInfo mgmt = new DRMgmtInfo();
		mgmt.setSnmpRead("public");
		// No retries, so an unanswered request fails after a single timeout.
		mgmt.setSnmpRetries(0);
		mgmt.setSnmpTimeout(timeout);
		node.setMgmtInfo(mgmt);
		return node;
	}

	/** Runs the request through NWNetworkAccess.get and waits for its NWSnmpEvent. */
	private static NWRequest run(NWRequest req) throws InterruptedException {
		// Capacity 1: a second event for the same request would make add throw inside the
		// callback.
		final BlockingQueue events = new ArrayBlockingQueue(1);
		s_nw.get(null, new NWSnmpEventInterface() {
			public void handleSnmpEvent(NWSnmpEvent e) {
				events.add(e);
			}
		}, s_queue, req, "data");
		// Waits up to 20 s, and the "data" token passed to get must come back in the event.
		NWSnmpEvent ev = (NWSnmpEvent) events.poll(20, TimeUnit.SECONDS);
		assertNotNull("no NWSnmpEvent", ev);
		assertEquals("data", ev.getData());
		return ev.getRequest();
	}

	private static String value(NWRequest req, String attr, String index) {
		NWValueInfo info = new NWValueInfo();
		// false means no value is held for attr.index; the message then names the missing
		// instance.
		assertTrue(attr + "." + index + " missing", req.getValue(attr, 0, index, info));
		assertEquals(NWValue.NWR_OK, info.getResult());
		return info.getValue();
	}

	@Test
	public void readsScalarsAndWalksIfTable() throws Exception {
		NWRequest req = new NWRequest(null, node(AGENT_IP, 2000));
		req.addAttribute("sysDescr", 0, "0", null, 0);
		req.addAttribute("sysObjectID", 0, "0", null, 0);
		// Instance -1 with an empty index walks the whole column, as the ifDescr rows 1 and 2
		// below show.
		req.addAttribute("ifDescr", -1, "", null, 0);
		req.addAttribute("ifPhysAddress", -1, "", null, 0);
		req.addAttribute("ifAdminStatus", -1, "", null, 0);
		req.addAttribute("ifInOctets", 1, "1", null, 0);
		req = run(req);

		assertFalse(req.getRequestIsInError());
		assertEquals("Loopback test agent", value(req, "sysDescr", "0"));
		assertEquals("1.3.6.1.4.1.8072.3.2.10", value(req, "sysObjectID", "0"));
		assertEquals("lo", value(req, "ifDescr", "1"));
		assertEquals("eth0", value(req, "ifDescr", "2"));
		assertEquals("02-00-5e-00-00-aa", value(req, "ifPhysAddress", "2"));
		assertEquals("down", value(req, "ifAdminStatus", "2"));
		// One get-next step from ifInOctets.1 gives row 2 only, read as unsigned.
		assertEquals("4000000000", value(req, "ifInOctets", "2"));
		// Row 1, the starting point, is not itself stored, only the row after it.
		assertFalse(req.getValue("ifInOctets", 0, "1", new NWValueInfo()));
		// The walk stops at the end of the column.
		NWValueInfo info = new NWValueInfo();
		// No row follows 2, so the walk stopped at the last row of the column.
		assertTrue(req.nextValue("ifDescr", 0, "2", info) == false);
		NWAttribInfo attr = new NWAttribInfo();
		assertTrue(req.getAttribute("ifDescr", -1, attr));
		assertEquals(NWValue.NWR_OK, attr.getResult());
	}

	@Test
	public void missingObjectGetsNoSuchNameAndTheRestIsRead() throws Exception {
		NWRequest req = new NWRequest(null, node(AGENT_IP, 2000));
		req.addAttribute("sysContact", 0, "0", null, 0);
		req.addAttribute("sysName", 0, "0", null, 0);
		req.addAttribute("sysLocation", 0, "0", null, NWValue.NWR_DONE);
		req = run(req);

		assertEquals("stand-in", value(req, "sysName", "0"));
		NWValueInfo info = new NWValueInfo();
		assertFalse(req.getValue("sysContact", 0, "0", info));
		// The missing object gets its own no-such-name result, while sysName in the same request
		// is still read.
		assertEquals(NWValue.NWR_ERR_NO_SUCH_NAME, info.getResult());
		// Held back: not sent, result unchanged.
		assertTrue(req.getValue("sysLocation", 0, "0", info));
		assertEquals(NWValue.NWR_DONE, info.getResult());
	}

	@Test
	public void attributeNotInTheMibFails() throws Exception {
		// The remote-poll objects of the vendor's private MIB: no OID, so nothing can be sent.
		NWRequest req = new NWRequest(null, node(AGENT_IP, 2000));
		req.addAttribute("a3ComPollNextFreeIndex", 0, "0", null, 0);
		req = run(req);

		// The whole request is flagged in error, and the attribute itself carries no-such-name.
		assertTrue(req.getRequestIsInError());
		NWValueInfo info = new NWValueInfo();
		assertFalse(req.getValue("a3ComPollNextFreeIndex", 0, "0", info));
		assertEquals(NWValue.NWR_ERR_NO_SUCH_NAME, info.getResult());
	}

	@Test
	public void pingsThroughPingServer() throws Exception {
		// Skipped unless a PingServer executable is on the PATH.
		Assume.assumeTrue("PingServer (stubs/bin) is not on the PATH", findOnPath("PingServer") != null);
		DRIpAddress ip = new DRIpAddress();
		ip.setValue(AGENT_IP);
		final BlockingQueue events = new ArrayBlockingQueue(1);
		// Sent at once, or after the server's hello by the retry.
		s_nw.pingNode(new NWPingEventInterface() {
			public void handlePingEvent(NWPingEvent e) {
				events.add(e);
			}
		}, s_queue, ip, 2, 2000, 42);
		NWPingEvent ev = (NWPingEvent) events.poll(20, TimeUnit.SECONDS);
		assertNotNull("no NWPingEvent", ev);
		assertEquals(AGENT_IP, ev.getAddress().toString());
		assertEquals(42, ev.getUserID());
		// The response time is only checked to be non-negative.
		assertTrue(ev.getResponseTime() >= 0);
	}

	@Test
	public void silentAddressTimesOut() throws Exception {
		// The short 300 ms timeout keeps this test brief, since nothing answers.
		NWRequest req = new NWRequest(null, node(SILENT_IP, 300));
		req.addAttribute("sysDescr", 0, "0", null, 0);
		req = run(req);

		assertTrue(req.getRequestIsInError());
		assertFalse(req.getValue("sysDescr", 0, "0", new NWValueInfo()));
		NWAttribInfo attr = new NWAttribInfo();
		// With an empty name, nextAttribute gives the request's first attribute, here sysDescr,
		// which carries the timeout result.
		assertTrue(req.nextAttribute("", 0, attr));
		assertEquals(NWValue.NWR_ERR_TIMEOUT, attr.getResult());
	}
}
