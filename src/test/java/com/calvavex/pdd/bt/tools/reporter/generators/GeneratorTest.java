/*
 * Builds a three-node database with links a–b and b–c, then runs report generators by class name
 * and checks the HTML they write. generate() creates each generator by reflection, writes
 * report.html in the temporary folder and reads it back as ISO-8859-1. count() tallies substring
 * occurrences so the tests can count table rows. Other tests cover the discovery summary, the
 * bundle's topology report, its selection filter, and RPReporter's failure result.
 */
package com.calvavex.pdd.bt.tools.reporter.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.tools.reporter.RPGenerator;
import com.calvavex.pdd.bt.tools.reporter.RPReporter;
import com.calvavex.pdd.bt.userlog.ULDevInfo;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Report files as RPReporter has them written: the generator named in the Reporter bundle writes
 * its HTML file for the nodes and links of a small database.
 */
public class GeneratorTest {
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private DBDatabaseAccessInterface m_db;
	private DRNodeID m_a, m_b, m_c;
	private DRLinkID m_ab, m_bc;

	/**
	 * Each node has one IP address and is named by it, so the addresses in a report identify the
	 * nodes.
	 */
	private DRNodeID node(String ip) {
		DRNodeInfo info = new DRNodeInfo();
		DRIpAddress addr = new DRIpAddress();
		addr.setValue(ip);
		DRIpAddressInfo ipInfo = new DRIpAddressInfo();
		ipInfo.setIpAddress(addr);
		info.addIpInfo(ipInfo);
		info.setName(ip);
		return (DRNodeID) m_db.createMapItem(info);
	}

	@Before
	public void setUp() {
		m_db = (DBDatabaseAccessInterface) CFComponentFactory.getComponentFactory()
			.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		// setUp runs before every test, so each test starts from the same three nodes and two
		// links.
		m_db.newDatabase("GeneratorTest");
		m_a = node("127.0.0.21");
		m_b = node("127.0.0.22");
		m_c = node("127.0.0.23");
		m_ab = m_db.linkItems(m_a, null, m_b, null, false);
		m_bc = m_db.linkItems(m_b, null, m_c, null, false);
	}

	private String generate(String className, Vector sel, boolean useSel) throws Exception {
		// newInstance needs a public no-argument constructor on the named generator class.
		RPGenerator gen = (RPGenerator) Class.forName(className).newInstance();
		File f = new File(m_tmp.getRoot(), "report.html");
		gen.generateFile(f.getPath(), sel, useSel);
		// Every call writes the same report.html, so each report overwrites the one before.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	private static int count(String s, String part) {
		int n = 0;
		// Searching again from i + 1 counts overlapping occurrences as well, which cannot arise
		// for "<TR>".
		for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1))
			n++;
		return n;
	}

	@Test
	public void discoverySummaryRendersTheDiscoveryLog() throws Exception {
		// The discovery log as discovery writes it: a section, and a device without a MAC.
		File log = m_tmp.newFile("discovery.log");
		ULUserLogInterface userLog = (ULUserLogInterface) CFComponentFactory.getComponentFactory()
			.getComponent(ULUserLogInterface.NAME, false);
		userLog.openLog(log.getPath(), false);
		userLog.beginSection(1, "127.0.0.0");
		DRIpAddress ip = new DRIpAddress();
		ip.setValue("127.0.0.31");
		Vector devs = new Vector();
		// The null third argument leaves the device without a MAC, which the report shows as N/A.
		devs.addElement(new ULDevInfo("pc31", ip, null));
		userLog.addUserLogInfo(ULUserLogInterface.ID_MAC_FAIL, devs);
		userLog.endSection();
		userLog.closeLog(false);

		Vector sel = new Vector();
		sel.addElement(log.getPath());
		String html = generate("com.calvavex.pdd.bt.tools.reporter.generators.DiscoSummaryReport", sel, true);
		assertTrue(html.contains("Discovery Summary"));
		// The sum accepts the address either after the opening heading tag or before the closing
		// one, while still requiring exactly one heading.
		assertEquals(1, count(html, "<H2>127.0.0.0") + count(html, "127.0.0.0</H2>"));
		assertTrue(html.contains("<TR><TD>pc31</TD><TD>127.0.0.31</TD><TD>N/A</TD>"));
		assertFalse(html.contains("L  : "));
	}

	@Test
	public void topologyReportListsTheLinksOfTheDatabase() throws Exception {
		ResourceBundle reporter = ResourceBundle.getBundle("com.calvavex.pdd.bt.tools.reporter.Reporter");
		// The "reports" value is a whitespace-separated list of keys, each naming a generator
		// class. The last name ending in ".Topology" is used.
		StringTokenizer keys = new StringTokenizer(reporter.getString("reports"));
		String topology = null;
		while (keys.hasMoreTokens()) {
			String name = reporter.getString(keys.nextToken());
			if (name.endsWith(".Topology"))
				topology = name;
		}

		// A null selection with useSel false reports on the whole database.
		String html = generate(topology, null, false);
		assertTrue(html.startsWith("<HTML>"));
		assertTrue(html.contains("Topology Report"));
		// One row per link, below the header row.
		assertEquals(3, count(html, "<TR>"));
		assertTrue(html.contains("127.0.0.21"));
		assertTrue(html.contains("127.0.0.23"));
	}

	@Test
	public void selectionLimitsTheReportToTheLinksOfTheSelectedNodes() throws Exception {
		Vector sel = new Vector();
		sel.addElement(m_a);
		String html = generate("com.calvavex.pdd.bt.tools.reporter.generators.Topology", sel, true);
		// With only node a selected, only link a–b qualifies: the header row plus one link row
		// makes 2, and c's address is absent.
		assertEquals(2, count(html, "<TR>"));
		assertFalse(html.contains("127.0.0.23"));

		sel.clear();
		sel.addElement(m_bc);
		html = generate("com.calvavex.pdd.bt.tools.reporter.generators.Topology", sel, true);
		// Selecting link b–c itself gives the same row count and leaves a's address out.
		assertEquals(2, count(html, "<TR>"));
		assertFalse(html.contains("127.0.0.21"));
	}

	/** A report that cannot be written (its folder is missing) gives no path, so the caller is told it failed. */
	@Test
	public void unwritableReportGivesNoPath() throws Exception {
		SIAppInfo info = SIAppInfo.getAppInfo("bt");
		String tempDir = info.getProperty("Environment", "TempDir");
		// The "missing" child of the temporary folder is never created, so the report cannot be
		// written there.
		info.setProperty("Environment", "TempDir", new File(m_tmp.getRoot(), "missing").getPath());
		try {
			assertNull(new RPReporter().generateReport(new Vector(), false,
				"com.calvavex.pdd.bt.tools.reporter.generators.Capacity"));
		} finally {
			// Restored in finally because the app info is shared by the process, and later reports
			// read TempDir.
			info.setProperty("Environment", "TempDir", tempDir);
		}
	}
}
