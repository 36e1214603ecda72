package com.calvavex.pdd.bt.client.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.dialogs.discowizard.AddressMask;
import com.calvavex.pdd.bt.client.dialogs.discowizard.BrowseSubnetDlg;
import com.calvavex.pdd.bt.client.dialogs.discowizard.progress.ProgressDlg;
import com.calvavex.pdd.bt.client.dialogs.options.OptionsDlg;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Client dialogs on a main frame whose server session is not connected, so every server request
 * fails as it does when the server is gone. Needs a display (run under xvfb-run).
 */
public class DialogsTest {

	static BVCFrame frame;

	@BeforeClass
	public static void createFrame() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		App.Instance(Toolkit.getDefaultToolkit()).setUseWFC(false);
		frame = (BVCFrame) new BVCFactory().createMainFrame();
		frame.setServer(new ServerSession("", 6789, -1));
	}

	/** Browse in the discovery wizard: the dialog listing the routers' subnets is built. */
	@Test
	public void browseSubnetDialogShowsTheSubnets() {
		Vector subnets = new Vector();
		subnets.addElement(new AddressMask("10.1.2.0", "255.255.255.0"));
		BrowseSubnetDlg dlg = new BrowseSubnetDlg(frame, frame, subnets);
		dlg.dispose();
	}

	/** Options while the server cannot be reached: the dialog is built, and OK closes it. */
	@Test(timeout = 30000)
	public void optionsDialogOpensAndClosesWithoutServer() {
		OptionsDlg dlg = new OptionsDlg(frame, frame);
		dlg.onOK();
		assertEquals(OptionsDlg.OK, dlg.m_result);
	}

	/** Cancel during discovery answered No: the map updates are still restarted when it closes. */
	@Test(timeout = 30000)
	public void progressCancelAnsweredNoKeepsTheMapUpdatePending() {
		ProgressDlg dlg = new ProgressDlg(frame, frame);
		// answers No to the confirm dialog, again on each tick until it has closed
		Timer no = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					pane.setValue(JOptionPane.NO_OPTION);
				}
		});
		no.start();
		dlg.keyPressed(new KeyEvent(dlg, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE));
		no.stop();
		assertTrue(frame.mapUpdatePending());
		dlg.dispose();
	}
}
