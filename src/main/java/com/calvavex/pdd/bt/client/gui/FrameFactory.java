/*
 * Creates and prepares main frames that share one ServerSession. The constructor builds and
 * connects that session from the App singleton's default server, port and timeout. Subclasses
 * supply the frame, its commands and the preCreateFrame hook, and initMainFrame runs them in a
 * fixed order before showing the frame. closeAllFrames closes the frames before it disconnects the
 * shared session.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;
import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class FrameFactory {
	protected ServerSession theserver = null;
	protected boolean adminAllowed;
public abstract MainFrame createMainFrame();

public FrameFactory() {
	super();
	App appinst = App.GetInstance();
	String server = appinst.getDefaultServer();
	int sport = appinst.getServerPort();
	int sto = appinst.getServerTimeout();
	theserver = new ServerSession(server, sport, sto);
	theserver.connect();

	adminAllowed = false;
	// Admin access is granted only outside an applet, and the host lookup below does not change
	// the flag.
	if (!App.GetInstance().isApplet()) {
	    String st="";
	    try {
			st = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException uhex) {
			st = "";
		}
		st = theserver.getHost();
		adminAllowed = true;
	}
}

public void closeAllFrames() {
	App.GetInstance().closeAllFrames();
	theserver.disconnect();
}

public abstract void createFrameCommands(MainFrame theframe);

public boolean isAdminAllowed() {
	return adminAllowed;
}

public abstract void preCreateFrame();

public void initMainFrame(MainFrame newframe, Point loc) {
	// Commands are created first so that enableCommands here, and the update that setServer
	// triggers, have commands to act on.
	createFrameCommands(newframe);

	newframe.enableCommands(1, true);
	newframe.setServer(theserver);
	// Before preCreateFrame, so a saved window position read there still wins.
	if (loc != null) {
		newframe.setLocation(loc);
	}
	preCreateFrame();
	newframe.show();
}

}
