/*
 * Main frame that mirrors a ServerSession's connection state in its status bar and command groups.
 * setServer registers the frame as an observer and calls update once straight away, so the display
 * matches the session before any notification arrives. Subclasses supply the active view's status,
 * the selection and the connect and disconnect hooks, while statusBar and frameStatus are
 * inherited from CommandFrame.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.server.core.ServerSession;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public abstract class MainFrame extends CommandFrame implements Observer {

	protected ServerSession server = null;
	
	public void setServer(ServerSession server) {
		this.server = server;
		server.addObserver(this);
		update(server, null);
	}
	
	public ServerSession getServer() {
		return server;
	}

	public abstract StatusModel getActiveViewStatus();

	public void scaleFactorChanged(float newScaleFactor) {
		statusBar.displayScaleFactor(newScaleFactor);
	}

public MainFrame(String basetitle, String imageId) {
	super(basetitle, imageId);
	
	// viewChanged can be overridden and runs during construction, before any subclass fields are
	// initialised.
	viewChanged("");
}

public abstract void serverDisconnected(); 

public void viewChanged(String viewTitle) {
}

public void viewStatusChanged() {
	frameStatus = getActiveViewStatus();
	statusBar.displayStatus(frameStatus);
}

public abstract Vector getSelectedObjectNames(); 

public abstract String getSelectedObjectName(); 

/**
 * Notifications from any other Observable are ignored. When connected it sets status type 1,
 * enables group 2, disables group 3 and calls serverConnected. When disconnected it sets type 4,
 * reverses both groups and calls serverDisconnected. A new StatusModel is made on each call, so
 * the time it carries is when the notification arrived.
 */
public void update(Observable source, Object obj) {
	if (server == source) {
		frameStatus = new StatusModel();
		if (server.isConnected()) {
			frameStatus.setStatusInfo(1, server.getLatestStatus());			
			statusBar.displayStatus(frameStatus);
			enableCommands(2, true);
			enableCommands(3, false);
			serverConnected();
		} else {
			frameStatus.setStatusInfo(4, server.getLatestStatus());
			statusBar.displayStatus(frameStatus);
			enableCommands(2, false);
			enableCommands(3, true);
			serverDisconnected();
		}
	}
}

public abstract void serverConnected(); 

public void setStatus(StatusModel newStatus) {
	statusBar.displayStatus(newStatus);
}
}
