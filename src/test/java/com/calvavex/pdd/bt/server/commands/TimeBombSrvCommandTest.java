package com.calvavex.pdd.bt.server.commands;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The evaluation check on a registry that has never seen the program: it is an evaluation copy on
 * day 1 of 60, and a later run counts its days from that first run. Each run is its own JVM whose
 * registry stand-in keeps its store in a temporary home folder.
 */
public class TimeBombSrvCommandTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run(File home) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Duser.home=" + home);
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), Probe.class.getName()));
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.directory(tmp.getRoot());
		pb.redirectErrorStream(true);
		Process p = pb.start();
		StringBuilder out = new StringBuilder();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			for (String line; (line = r.readLine()) != null;) {
				out.append(line).append('\n');
			}
		}
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		return out.toString().trim();
	}

	@Test
	public void freshRegistryIsAnEvaluationCopyCountedFromTheFirstRun() throws Exception {
		File home = tmp.newFolder("home");
		String first = run(home);
		assertTrue(first, first.startsWith("eval=true days=1 of=60 expired=false id=TNS"));
		assertEquals(first, run(home));
	}

	/** Runs in the child JVM. */
	public static class Probe {
		public static void main(String[] args) {
			TimeBombEvent e = new TimeBombSrvCommand().getTimeBombEvent();
			int days = e.getCurrentDays();
			// the client's rule (BVCFrame, AtlasCommand, TimeBombDlg)
			boolean expired = e.isEvalVersion() && (days > e.getEvalDays() || days < 1);
			System.out.println("eval=" + e.isEvalVersion() + " days=" + days + " of=" + e.getEvalDays()
					+ " expired=" + expired + " id=" + e.getAppID());
			Runtime.getRuntime().halt(0);
		}
	}
}
