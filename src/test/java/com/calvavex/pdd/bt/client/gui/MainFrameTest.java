package com.calvavex.pdd.bt.client.gui;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

/**
 * The main frame with the in-process server. Needs a display (run under xvfb-run).
 */
public class MainFrameTest {

	/** The status bar shows the session's state once it connects. */
	@Test(timeout = 60000)
	public void statusBarShowsTheConnection() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ServerSessionTest.startServer();
		ServerSession session = new ServerSession("", 6789, -1);
		BVCFrame frame = new BVCFrame(null);
		frame.setServer(session);
		session.connect();
		assertEquals(session.getLatestStatus(), frame.statusBar.statusText);
	}
}
