package com.calvavex.pdd.bt.client.client;

import static org.junit.Assert.*;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.timebomb.TimeBombDlg;
import com.calvavex.pdd.bt.client.gui.CommandToolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's start: BTClient.main runs the in-process server and the health client, and opens
 * the main frame with the menus and toolbars of the BTGUI bundle. On a fresh registry the
 * evaluation (register) dialog comes up over it.
 * Needs a display (run under xvfb-run); it runs in its own JVM so that the registry stand-in and
 * the settings files it writes lie in a temporary folder.
 */
public class BTClientStartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String SETTINGS = "com/calvavex/pdd/util/systeminfo/";

	@Test(timeout = 120000)
	public void mainOpensTheMainFrameWithEveryCommandInItsMenus() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File classes = tmp.newFolder("classes");
		File home = tmp.newFolder("home");
		new File(classes, SETTINGS).mkdirs();
		for (String name : new String[] {"bt.properties", "sheepdipClient.properties", "sheepdipServer.properties"}) {
			try (InputStream in = getClass().getResourceAsStream("/" + SETTINGS + name)) {
				Files.copy(in, new File(classes, SETTINGS + name).toPath());
			}
		}
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-Duser.home=" + home);
		// the program's own settings given to the tests (e.g. the name server file) go on to it
		for (String name : System.getProperties().stringPropertyNames())
			if (name.startsWith("com.calvavex."))
				cmd.add("-D" + name + "=" + System.getProperty(name));
		cmd.addAll(Arrays.asList("-cp", classes + File.pathSeparator + System.getProperty("java.class.path"),
				Probe.class.getName()));
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.directory(tmp.getRoot());
		pb.redirectErrorStream(true);
		Process p = pb.start();
		List<String> out = new ArrayList<String>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			for (String line; (line = r.readLine()) != null;) {
				out.add(line);
			}
		}
		p.waitFor(10, TimeUnit.SECONDS);
		String all = String.join("\n", out);
		assertTrue(all, out.contains("FRAME"));
		assertTrue(all, out.contains("MENUS File Edit View Tools Monitor Help"));
		assertTrue(all, out.contains("TOOLBARS 2"));
		assertTrue(all, out.contains("EVALUATION DIALOG"));
		for (String line : out) {
			assertFalse(all, line.startsWith("MISSING"));
		}
		assertTrue("the registry stand-in holds the first run", new File(home, ".pdd-registry.properties").isFile());
	}

	/** Runs in the child JVM: starts the program and reports what its windows show. */
	public static class Probe {
		public static void main(String[] args) throws Exception {
			Thread start = new Thread(() -> BTClient.main(new String[0]));
			start.setDaemon(true);
			start.start();
			BVCFrame[] frame = new BVCFrame[1];
			boolean[] eval = new boolean[1];
			long end = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < end && (frame[0] == null || !eval[0])) {
				Thread.sleep(200);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof BVCFrame && w.isShowing())
							frame[0] = (BVCFrame) w;
						if (w instanceof TimeBombDlg && w.isShowing())
							eval[0] = true;
					}
				});
			}
			if (frame[0] != null) {
				System.out.println("FRAME");
				SwingUtilities.invokeAndWait(() -> report(frame[0]));
			}
			if (eval[0])
				System.out.println("EVALUATION DIALOG");
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}

		static void report(BVCFrame frame) {
			JMenuBar bar = frame.getJMenuBar();
			StringBuilder menus = new StringBuilder("MENUS");
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				JMenu m = bar.getMenu(i);
				menus.append(' ').append(m.getText());
				collect(m, items);
			}
			System.out.println(menus);
			System.out.println("TOOLBARS " + countToolbars(frame.getContentPane()));
			// every command class the bundle names (but the pull-right placeholder) is in a menu
			ResourceBundle gui = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/bvc/BTGUI");
			for (Enumeration<String> e = gui.getKeys(); e.hasMoreElements();) {
				String key = e.nextElement();
				if (!key.endsWith("Class"))
					continue;
				String cls = gui.getString(key);
				String simple = cls.substring(cls.lastIndexOf('.') + 1);
				if (simple.equals("EmptyPullRightCommand"))
					continue;
				String name = gui.getString("IDS_MNU_" + simple);
				if (!items.contains(name) || frame.getCommand(name) == null)
					System.out.println("MISSING " + simple + " (" + name + ")");
			}
		}

		static void collect(MenuElement m, List<String> items) {
			for (MenuElement sub : m.getSubElements()) {
				if (sub instanceof JMenu)
					collect(((JMenu) sub).getPopupMenu(), items);
				else if (sub instanceof javax.swing.JMenuItem)
					items.add(((javax.swing.JMenuItem) sub).getText());
				else
					collect(sub, items);
			}
		}

		static int countToolbars(Container c) {
			int n = 0;
			for (Component k : c.getComponents()) {
				if (k instanceof CommandToolbar && k.isShowing())
					n++;
				else if (k instanceof Container)
					n += countToolbars((Container) k);
			}
			return n;
		}
	}
}
