package com.calvavex.pdd.bt.client.bvc;

import static org.junit.Assert.*;

import com.calvavex.pdd.bt.client.commands.CloseAtlasCommand;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.dialogs.findnode.FindNodeDlg;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerEvent;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerInterface;
import com.calvavex.pdd.bt.server.commands.MapUtils;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsWindowHandler;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.systeminfo.SISystemInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Commands of the main frame with the in-process server: Save As, Close, Find Device, and the
 * sample map that Welcome opens. Needs a display (run under xvfb-run).
 */
public class MainFrameCommandsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static BVCFactory factory;
	static BVCFrame frame;

	@BeforeClass
	public static void startServer() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ServerSessionTest.startServer();
		factory = new BVCFactory();
		frame = (BVCFrame) factory.createMainFrame();
		ServerSession session = new ServerSession("", 6789, -1);
		session.connect();
		// as initMainFrame does, but without the first display's evaluation and welcome dialogs
		frame.m_firstDisplay = false;
		factory.createFrameCommands(frame);
		frame.setServer(session);
		factory.preCreateFrame();
	}

	static AtlasHandlerInterface handler() {
		return (AtlasHandlerInterface) frame.getServer().getServerCmdObj(AtlasHandlerInterface.IMPL_NAME);
	}

	/** The content of the shown dialog whose content is of the given type, or null. */
	static Component shownDialog(Class<?> type) throws Exception {
		Component[] found = new Component[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && type.isInstance(((JDialog) w).getContentPane().getComponent(0)))
					found[0] = ((JDialog) w).getContentPane().getComponent(0);
		});
		return found[0];
	}

	/** The first component of the given type in c, depth first. */
	static Component first(Container c, Class<?> type) {
		for (Component k : c.getComponents()) {
			Component f = type.isInstance(k) ? k : k instanceof Container ? first((Container) k, type) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	/** File > Save As with a bare name saves the map under the map extension. */
	@Test(timeout = 60000)
	public void saveAsABareNameGetsTheMapExtension() throws Exception {
		File dir = tmp.newFolder("maps");
		AtlasDBChooserDialog[] dlg = new AtlasDBChooserDialog[1];
		Thread t = new Thread(() -> dlg[0] = new AtlasDBChooserDialog(frame, false, dir, "Untitled"));
		t.start();
		Component chooser;
		while ((chooser = shownDialog(JFileChooser.class)) == null)
			Thread.sleep(100);
		JFileChooser c = (JFileChooser) chooser;
		SwingUtilities.invokeAndWait(() -> {
			c.setSelectedFile(new File(dir, "lab2"));
			c.approveSelection();
		});
		t.join();
		assertEquals(new File(dir, "lab2.atls").getAbsolutePath(), dlg[0].getAtlasPath());
		assertEquals("lab2", dlg[0].getAtlasName());
	}

	/** File > Close of a new map that nothing changed closes it without asking to save it. */
	@Test(timeout = 60000)
	public void closeOfAnUnchangedMapAsksNothing() throws Exception {
		Atlas[] created = new Atlas[1];
		handler().createAtlas("Untitled", e -> created[0] = ((AtlasHandlerEvent) e).m_atlas);
		while (created[0] == null)
			Thread.sleep(100);
		factory.openAtlas(created[0], frame);
		Thread close = new Thread(() -> new CloseAtlasCommand(factory, frame).execute(null));
		close.start();
		close.join(10000);
		assertFalse("Close asks to save the unchanged map", close.isAlive());
		while (frame.getOpenAtlasName() != null)
			Thread.sleep(100);
	}

	/** Edit > Find Device: a search that matches nothing leaves no row of the search before. */
	@Test(timeout = 60000)
	public void findThatMatchesNothingClearsTheList() throws Exception {
		DBDatabaseAccessInterface db = MapUtils.getCurrDB();
		db.newDatabase("find");
		DRNodeInfo host = new DRNodeInfo();
		host.setName("host43");
		db.createMapItem(host);
		FindNodeDlg dlg = new FindNodeDlg(frame, frame, null);
		JTextField name = (JTextField) first(dlg.getContentPane(), JTextField.class);
		JTable table = (JTable) first(dlg.getContentPane(), JTable.class);
		JButton find = dlg.getRootPane().getDefaultButton();
		name.setText("host43");
		SwingUtilities.invokeAndWait(find::doClick);
		while (!find.isEnabled())
			Thread.sleep(100);
		assertEquals(1, table.getRowCount());
		name.setText("nomatch");
		SwingUtilities.invokeAndWait(find::doClick);
		Component message;
		while ((message = shownDialog(JOptionPane.class)) == null)
			Thread.sleep(100);
		SwingUtilities.getWindowAncestor(message).dispose();
		while (!find.isEnabled())
			Thread.sleep(100);
		assertEquals(0, table.getRowCount());
		dlg.closeFindDialog();
	}

	/** Welcome > Open a sample map starts in the sample folder under Home, which holds a map that opens. */
	@Test(timeout = 60000)
	public void theSampleMapOpens() throws Exception {
		File[] maps = new File(SISystemInfo.getSystemInfo().getSampleMapDir()).listFiles((d, n) -> n.endsWith(".atls"));
		assertEquals(1, maps.length);
		AtlasHandlerEvent[] opened = new AtlasHandlerEvent[1];
		handler().openAtlas("sample", maps[0].getPath(), e -> opened[0] = (AtlasHandlerEvent) e);
		while (opened[0] == null)
			Thread.sleep(100);
		assertTrue(opened[0].m_result.opSuccessful());
		assertFalse(opened[0].m_atlas.getMaps().isEmpty());
	}

	/** A client command that throws on its queue still ends the busy state it started. */
	@Test(timeout = 60000)
	public void aCommandThatThrowsEndsTheBusyState() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
		ClientCommand cmd = new ClientCommand(factory, frame, Command.OPEN_DOCUMENT_COMMAND) {
			public void execute(Point p) {}
		};
		cmd.callbackInThread(new CMCommandQueue("test queue"), () -> {
			ran.countDown();
			throw new IllegalStateException("test");
		});
		ran.await();
		for (int i = 0; i < 50 && frame.getGlassPane().isVisible(); i++)
			Thread.sleep(100);
		assertFalse("the frame stays busy", frame.getGlassPane().isVisible());
	}

	/** A saved window position a few pixels inside the right edge gives a width that fits, not a negative one. */
	@Test(timeout = 60000)
	public void aWindowSavedNearTheRightEdgeKeepsAPositiveWidth() throws Exception {
		OptionsWindowHandler ow = new OptionsWindowHandler();
		ow.m_posx = Toolkit.getDefaultToolkit().getScreenSize().width - 5;
		ow.m_posy = 10;
		ow.m_sizex = 400;
		ow.m_sizey = 300;
		factory.processOptionsEvent(new OptionsEvent(ow, new ServerCmdResult(0)));
		assertTrue("width " + ow.m_sizex, ow.m_sizex > 0);
	}

	/** With the server session down, the window options cannot be asked for and frame creation goes on. */
	@Test(timeout = 60000)
	public void frameCreationGoesOnWithoutTheServer() throws Exception {
		BVCFactory noServer = new BVCFactory() {{ theserver.disconnect(); }};
		Thread t = new Thread(noServer::preCreateFrame);
		t.setDaemon(true);
		t.start();
		t.join(10000);
		assertFalse("preCreateFrame waits for ever", t.isAlive());
	}

	/** The pop-up menu of a submap ends with no separator and shows no two in a row. */
	@Test(timeout = 60000)
	public void theSubmapMenuHasNoLooseSeparator() throws Exception {
		JPopupMenu menu = frame.getPullRightFactory().getPopupMenu(new GSubMap());
		Component[] items = menu.getComponents();
		assertTrue(items.length > 0);
		assertFalse("separator at the end", items[items.length - 1] instanceof JSeparator);
		for (int i = 1; i < items.length; i++)
			assertFalse("two separators at " + i, items[i - 1] instanceof JSeparator && items[i] instanceof JSeparator);
	}
}
