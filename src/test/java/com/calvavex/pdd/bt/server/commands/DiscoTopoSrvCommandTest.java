/*
 * Runs network discovery and then link discovery end to end, as the client sends them, against one
 * snmpsimd process answering on two loopback addresses. Setup finds the agent on PATH and picks a
 * free UDP port. It writes one record file per address, starts the agent and waits for its port to
 * be bound. It then publishes the port in a system property and starts the server and the health
 * client. The test checks the database after each run. The class is skipped through Assume when
 * there is no display or no agent, and the agent and its temporary directory are removed
 * afterwards.
 */
package com.calvavex.pdd.bt.server.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Discover network" and then "Discover links", sent as the client sends them, against two agent
 * stand-ins (snmpsimd) on 127.0.0.9 (a switch) and 127.0.0.10 (a host), the hosts of 127.0.0.8/30.
 * Needs a display for the health client (run under xvfb-run).
 */
public class DiscoTopoSrvCommandTest {
	/**
	 * AGENTS and DATA pair up by position: address AGENTS[i] is served from the resource
	 * disco/DATA[i].snmprec.
	 */
	private static final String[] AGENTS = { "127.0.0.9", "127.0.0.10" };
	private static final String[] DATA = { "switch", "host" };
	/**
	 * Set during setup and released after the class. They stay null when setup is skipped before
	 * the agent starts.
	 */
	private static Process s_agent;
	private static File s_dir;

	static class Handler implements ServerEventHandler {
		/**
		 * Every event is kept, so count can look back over the whole run after await returns.
		 */
		final Vector events = new Vector();

		public synchronized void handleServerEvent(ServerEvent e) {
			events.addElement(e);
			notifyAll();
		}

		/** Waits for a reply, or for the event of the finished run. */
		synchronized ServerEvent await() throws InterruptedException {
			// Waits up to 20 seconds. It returns the first event, in arrival order, that is not a
			// DiscoTopoEvent or has operation 4, and returns null on timeout.
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				for (int i = 0; i < events.size(); i++) {
					ServerEvent e = (ServerEvent) events.elementAt(i);
					if (!(e instanceof DiscoTopoEvent) || ((DiscoTopoEvent) e).getOperation() == 4)
						return e;
				}
				wait(100);
			}
			return null;
		}

		/**
		 * Casts every stored event to DiscoTopoEvent, so it is only used on handlers that received
		 * discovery events alone.
		 */
		int count(int operation, int status) {
			int n = 0;
			for (int i = 0; i < events.size(); i++) {
				DiscoTopoEvent e = (DiscoTopoEvent) events.elementAt(i);
				if (e.getOperation() == operation && e.getOperStatus() == status)
					n++;
			}
			return n;
		}
	}

	@BeforeClass
	public static void startAgentsAndServer() throws Exception {
		Assume.assumeFalse("the health client needs a display", GraphicsEnvironment.isHeadless());
		String agent = null;
		// Takes the first executable found under either name, searching the directories of PATH in
		// order.
		for (String name : new String[] { "snmpsimd", "snmpsim-command-responder" })
			for (String dir : System.getenv("PATH").split(File.pathSeparator))
				if (agent == null && new File(dir, name).canExecute())
					agent = new File(dir, name).getPath();
		Assume.assumeTrue("snmpsimd (Debian package snmpsim) is not installed", agent != null);
		int port;
		// Binding port 0 on the first address lets the system pick a free port. The socket is
		// closed again, and both endpoints then use that same port number.
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(AGENTS[0]))) {
			port = s.getLocalPort();
		}
		s_dir = Files.createTempDirectory("snmpsim").toFile();
		File data = new File(s_dir, "data/public");
		File cache = new File(s_dir, "cache");
		data.mkdirs();
		cache.mkdir();
		// When run as root, the agent drops to nobody/nogroup. That is why the data and cache
		// directories and the record files are made world-readable below, and the cache
		// world-writable.
		ProcessBuilder pb = "root".equals(System.getProperty("user.name"))
				? new ProcessBuilder(agent, "--process-user=nobody", "--process-group=nogroup")
				: new ProcessBuilder(agent);
		// One data file per endpoint, chosen by the endpoint's transport ID (v2c architecture).
		pb.command().add("--v2c-arch");
		// The i-th record file and the i-th endpoint option are added in the same loop, which
		// keeps each address matched to its data.
		for (int i = 0; i < AGENTS.length; i++) {
			File f = new File(data, "1.3.6.1.6.1.1." + i + ".snmprec");
			try (InputStream in = DiscoTopoSrvCommandTest.class.getResourceAsStream("disco/" + DATA[i] + ".snmprec")) {
				Files.copy(in, f.toPath());
			}
			f.setReadable(true, false);
			pb.command().add("--agent-udpv4-endpoint=" + AGENTS[i] + ":" + port);
		}
		for (File f : new File[] { s_dir, data.getParentFile(), data, cache }) {
			f.setReadable(true, false);
			f.setExecutable(true, false);
		}
		cache.setWritable(true, false);
		pb.command().add("--data-dir=" + data.getParent());
		pb.command().add("--cache-dir=" + cache);
		pb.command().add("--logging-method=null");
		// The agent's output goes to agent.log in the temporary directory.
		pb.redirectErrorStream(true).redirectOutput(new File(s_dir, "agent.log"));
		s_agent = pb.start();
		// The agent binds its endpoints once its data is indexed.
		for (int i = 0; i < 100 && free(AGENTS[AGENTS.length - 1], port); i++)
			Thread.sleep(100);
		// The port is published under this property before the server is started below.
		System.setProperty("com.calvavex.pdd.bt.network.snmp_port", Integer.toString(port));

		// The stand-alone start (as BTClient): the server, then the health client, which the end
		// of every run calls to restart the map's monitoring.
		assertTrue(ServerSessionTest.startServer());
		SDToolkit.getClientAppInterface().startClientApp();
	}

	/**
	 * Returns true while the address and port can still be bound, meaning the agent has not taken
	 * them yet. The probe socket is closed by try-with-resources.
	 */
	private static boolean free(String ip, int port) {
		try (DatagramSocket s = new DatagramSocket(port, InetAddress.getByName(ip))) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@AfterClass
	public static void stopAgents() throws Exception {
		if (s_agent != null) {
			s_agent.destroy();
			s_agent.waitFor(5, TimeUnit.SECONDS);
		}
		if (s_dir != null)
			Files.walk(s_dir.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	}

	@Test
	public void discoversTheDevicesThenTheirLink() throws Exception {
		// Connects to the server started in setup, as the client does.
		ServerSession session = new ServerSession("", 6789, -1);
		session.connect();
		// As the client's start: the security options; then a map, as after File > New.
		Handler options = new Handler();
		((OptionsInterface) session.getServerCmdObj(OptionsInterface.IMPL_NAME))
				.getOptions("com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler", options);
		assertNotNull(options.await());
		Handler atlas = new Handler();
		((AtlasHandlerInterface) session.getServerCmdObj(AtlasHandlerInterface.IMPL_NAME)).createAtlas("Untitled", atlas);
		assertNotNull(atlas.await());

		// "Discover network" as the wizard sends one explicit subnet, "Discover links" unchecked.
		DRSubnetInfo subnet = new DRSubnetInfo();
		DRIpAddress addr = new DRIpAddress();
		addr.setValue("127.0.0.8");
		DRIpAddress mask = new DRIpAddress();
		mask.setValue("255.255.255.252");
		subnet.setIpAddress(addr);
		subnet.setSubnetMask(mask);
		Vector subnets = new Vector();
		subnets.addElement(subnet);
		Handler disco = new Handler();
		DiscoTopoInterface cmd = (DiscoTopoInterface) session.getServerCmdObj(DiscoTopoInterface.IMPL_NAME);
		cmd.start(true, false, false, 0, subnets, false, null, false, null, null, true, null, null, disco);
		DiscoTopoEvent finished = (DiscoTopoEvent) disco.await();
		assertNotNull("discovery did not finish", finished);
		assertEquals(0, finished.getNumErrors());
		// Exactly two events must have operation 2 and status 6, one for each device.
		assertEquals("discovered-node events", 2, disco.count(2, 6));

		// Both devices are in the map, named by their sysName, with the type and MAC read over SNMP.
		DBDatabaseAccessInterface db = (DBDatabaseAccessInterface) CFComponentFactory.getComponentFactory()
				.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		Vector nodes = db.getAllNodeInfos();
		assertEquals(2, nodes.size());
		DRNodeInfo sw = null;
		DRNodeInfo host = null;
		// The nodes are told apart by name, which discovery took from each agent's sysName.
		for (int i = 0; i < nodes.size(); i++) {
			DRNodeInfo n = (DRNodeInfo) nodes.elementAt(i);
			if ("switch".equals(n.getName()))
				sw = n;
			else if ("host".equals(n.getName()))
				host = n;
		}
		assertNotNull(sw);
		assertNotNull(host);
		assertEquals("127.0.0.9", sw.getIpAddressAt(0).toString());
		assertEquals("1.3.6.1.4.1.43.1.16", sw.getMgmtInfo().getSysOid());
		assertEquals("127.0.0.10", host.getIpAddressAt(0).toString());
		assertEquals("02-00-5e-00-00-aa", host.getMacAddressAt(0).toString());
		// The first run did not ask for links, so none exist yet.
		assertEquals(0, db.getLinks().size());
		// The map shows the network as a submap holding the two.
		Vector top = db.getMapItemsOnSubmap(db.getBaseSubmapID());
		assertEquals(1, top.size());
		// The base submap holds a single submap, named after the network address 127.0.0.8.
		assertEquals("127.0.0.8", db.getMapItem((DRSubmapID) top.elementAt(0)).getName());
		Vector onNet = db.getMapItemsOnSubmap((DRSubmapID) top.elementAt(0));
		assertEquals(2, onNet.size());
		assertTrue(onNet.contains(sw.getId()) && onNet.contains(host.getId()));

		// "Discover links" on the discovered network: the switch's forwarding table puts the
		// host's MAC on its port 1.1, which gives the one link.
		Handler topo = new Handler();
		cmd = (DiscoTopoInterface) session.getServerCmdObj(DiscoTopoInterface.IMPL_NAME);
		// Passes db.getMultinets(), so the link run covers the network just discovered.
		cmd.start(false, false, false, 0, null, true, db.getMultinets(), false, null, null, false, null, null, topo);
		finished = (DiscoTopoEvent) topo.await();
		assertNotNull("topology did not finish", finished);
		assertEquals(0, finished.getNumErrors());
		// The link run adds no nodes.
		assertEquals(2, db.getAllNodeInfos().size());
		Vector links = db.getLinks();
		assertEquals(1, links.size());
		DRLinkInfo link = db.getLink((DRLinkID) links.elementAt(0));
		DRConnectionInfo swEnd = link.getConnection1();
		DRConnectionInfo hostEnd = link.getConnection2();
		// The order of a link's two connections is not fixed. The ends are swapped when needed, so
		// that swEnd is the switch's end.
		if (!sw.getId().equals(swEnd.getMapItemID())) {
			swEnd = link.getConnection2();
			hostEnd = link.getConnection1();
		}
		assertEquals(sw.getId(), swEnd.getMapItemID());
		assertEquals(host.getId(), hostEnd.getMapItemID());
		assertEquals("1.1", db.getPort(swEnd.getPortID()).getIndex());
	}
}
