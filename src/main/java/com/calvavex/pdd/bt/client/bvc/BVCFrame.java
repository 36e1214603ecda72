package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.commands.AboutCommand;
import com.calvavex.pdd.bt.client.commands.AddNodeCommand;
import com.calvavex.pdd.bt.client.commands.AtlasCommand;
import com.calvavex.pdd.bt.client.commands.ExitCommand;
import com.calvavex.pdd.bt.client.commands.HelpRegisterNowCommand;
import com.calvavex.pdd.bt.client.commands.OpenAtlasCommand;
import com.calvavex.pdd.bt.client.commands.WelcomeCommand;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.gui.MainFrame;
import com.calvavex.pdd.bt.client.gui.MessageBox;
import com.calvavex.pdd.bt.client.gui.StatusModel;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.client.psmsg.MapPreferences;
import com.calvavex.pdd.bt.server.commands.OptionsMapPrefsHandler;
import com.calvavex.pdd.bt.server.commands.TimeBombEvent;
import com.calvavex.pdd.bt.server.commands.TimeBombInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.WindowConstants;

/**
 * The main GUI frame for the BT application.
 */
public class BVCFrame extends MainFrame implements AtlasViewListener, ServerEventHandler {

    // instance variables
    protected BVCFactory factory = null;
    protected String openAtlasName = null;
    protected boolean freezeOn = false;

    // the displayed atlas component
    AtlasView atlasView = null;

    /** Internationalized GUI string resources */
    protected static ResourceBundle resources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/bvc/BTGUI");

    protected static ResourceBundle dlgResources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/dialogs/Dialog");

    // flag indicating that frame is being displayed for the first time
    protected boolean m_firstDisplay = true;

    // pullright factory variable
    protected PullRightFactory m_pullrightFactory = new PullRightFactory();

    // flag indicating if gui has changed but not yet saved
    protected boolean m_guiChanged = false;

    // vector of view dimensions saved from open event
    protected Vector m_initialViewDims = null;

    // indicates if map update is pending so as not to save unnecessarily
    protected boolean m_mapUpdatePending = false;

    // indicates if time bomb has expired
    protected boolean m_hasEvalExpired = false;

    // indicates if the timebomb info. has been received from the server
    protected boolean m_gotTimeBombInfo;

	// GUI instance
	protected static BVCFrame m_instance = null;


    /**
     * Indicates if the current atlas consists of sample maps.
	 *
     */
    public boolean currAtlasIsSample() {

	// Returns false when no atlas view or no atlas data is open.
	boolean retval = false;

	// get the open atlas
	AtlasModel atlasModel = getAtlas();
	if (atlasModel != null) {
    		// contained in atlas data model
	    	Atlas atlas = atlasModel.getAtlas();

		if (atlas != null) {
			retval = atlas.containsSampleMaps();

		}

    	}

	return retval;

    }


    /**
     * Control of display of viewbar.
     */
    public void showViewBar(boolean show) {
	if (atlasView != null) {
		atlasView.showViewBar(show);
	}
    }

	/**
	 * Get the singleton instance.
	 */
	public static BVCFrame getInstance(Object caller) {
		BVCFrame mainFrame = null;

		// The singleton is handed out only when the caller is the about dialog, matched by exact
		// class name. Every other caller gets null.
		if (caller != null && caller.getClass().getName().equals("com.calvavex.pdd.bt.client.dialogs.about.AboutDlg")) {
			mainFrame = m_instance;
		}

	return mainFrame;
	}

    /**
     * Overrides baseclass to return view status if a view is active.
     */
    public StatusModel getActiveViewStatus() {

    StatusModel statusModel = null;

	TopologyView activeView = getActiveView();

	// Falls back to the frame-level status when no view is active, for example after closeAtlas.
	if (activeView != null) {
		// get the status model of the active view
		statusModel = activeView.getStatus();

	} else {
		// no active view so get the frame's status model
		statusModel = frameStatus;
	}


    return statusModel;

    }
    /**
     * Implement the base class method to enable command enabling
     * and set frame title to current view name.
     */
    public void viewChanged(String event) {
	super.viewChanged(event);

	// get current view name and update frame title
	String viewName = null;
	if (atlasView != null) {
		viewName = atlasView.getActiveViewTitle();
	}

	// update frame title to view name
	updateTitle(viewName);

    }

    /**
     * Signals the beginning of an operation by changing to the busy cursor and displaying a status
     * message. Signalling the <i>end</i> of an operation should be done through the
     * <code>signalOpEnd()</code> method, to ensure consistency in displaying both a status
     * message and the cursor when applicable.
     */
    public void signalOpStart(String msg) {
	setBusyCursor();
	// Pair this with signalOpEnd, which clears both the busy cursor and the status text.
	displayStatusText(msg);
    }


    /**
     * Window-closing method for this Frame.
     */
    public void windowClosing(WindowEvent event) {

	ExitCommand exitCommand = new ExitCommand(factory, this);
	exitCommand.execute(null);
    }


    /**
     * Implement base class method to close the BVC frame.
     */
    public void closeFrame() {

	// do the base class stuff
	super.closeFrame();

	// mark frame for destruction
	dispose();

    }


    /**
     * Get the currently selected object names.
     */
    public java.util.Vector getSelectedObjectNames() {

	// Always returns null.
	return null;
    }


    /**
     * Closes the currently-open atlas and updates the command status accordingly.
     */
    public void closeAtlas() {

	// remove view component from Frame container, and mark it for gc
	getContentPane().remove((javax.swing.JComponent) atlasView);
	// Must run before atlasView is cleared, because it calls atlasView.prepareForGC(). closeAtlas
	// therefore requires an open atlas view.
	performAtlasViewGCActions();
	atlasView = null;
	openAtlasName = null;

	// update title and status display
	frameStatus = new StatusModel();
	frameStatus.setStatusInfo(2, "Ready");
	// With atlasView already null, this sets the title back to the bare application name and
	// clears openAtlasName.
	viewChanged("");

	// disable commands not valid w/o atlas open
	enableCommands(4, false);
	// Group 4 holds the server-dependent commands and group 5 holds the map-dependent ones,
	// matching openAtlas and the server connect handlers.
	enableCommands(5, false);
	// enable the open atlas command
	Command openAtlasCmd = getCommand("Open...");
	if (openAtlasCmd != null) {
		openAtlasCmd.setEnabled(true);
	}

	// Have Java collect some garbage
	Runtime.getRuntime().gc();
    }


    /**
     * Special actions on initial display of frame.
     */
    protected void onInitialDisplay() {

	// see what the initial map name (if any) is
	App app = App.GetInstance();
	String initialMapName = app.getInitialMapName();

	// open the welcome map if the app user has not requested a specific map to open
	boolean showWelcome = true;

	// first make sure that the time bomb info is up to date
	HelpRegisterNowCommand timeBombCmd = new HelpRegisterNowCommand(factory, this);
	// Refreshes the time bomb state first. The server query below then reports it through
	// handleServerEvent, because this frame is passed as the handler.
	timeBombCmd.setType(0);
	timeBombCmd.blockingExecute(null);

	ServerSession session = getServer();

	// get the time bomb command interface
	m_gotTimeBombInfo = false;
	try {
	    TimeBombInterface cmdObj = (TimeBombInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand");

	    // set command in motion
	    cmdObj.getTimeBombInfo(this);

	} catch (Exception re) {
	    ServerSession.processException(this, 2,
		    "launchTlenetCommand.init (Remote Exception): Unable to get option handler.", re);

	}

	// wait until new info. has been received
	while (!m_gotTimeBombInfo) {
	    try {
		    Thread.sleep(10);
	    } catch (Exception te) {
		    // just go on
	    }
	}

	// see if the timebomb has expired
	if (m_hasEvalExpired) {
	    // deactive commands related to valid use
	    timeBombDeactivateCommands();
	} else {
	    // do the normal startup actions
	    if (initialMapName != null) {
		    showWelcome = false;

		    // open the named map atlas
		    AtlasCommand atlasCommand = new OpenAtlasCommand(factory, this);

		    // get the atlas name from the map name
		    String mapName = initialMapName;
		    // Strips the folder part and the last extension to get the atlas name. For example,
		    // "C:\maps\core.btm" becomes "core", and "a.b.c" becomes "a.b". Backslash and slash
		    // separators are split.
		    int pos = Math.max(mapName.lastIndexOf("\\"), mapName.lastIndexOf("/"));
		    if (pos != -1) {
			    mapName = mapName.substring(pos + 1);
		    }
		    pos = mapName.lastIndexOf(".");
		    if (pos != -1) {
			    mapName = mapName.substring(0, pos);
		    }
		    atlasCommand.openAtlas(mapName, initialMapName);
	    }

	    // display welcome window if required
	    if (showWelcome) {
		    WelcomeCommand welcomeCommand = new WelcomeCommand(factory, this);
		    welcomeCommand.execute(null);
	    }
	}

    }


    /**
     * Initializes the preferences values to the defaults.
     * 
     * @param prefs The preferences data structure to receive the default values.
     */
    protected void initPreferences(MapPreferences prefs) {

	// Get the defaults value object
	OptionsMapPrefsHandler defaults = factory.getDefaultMapPreferences();
	if (defaults != null) {
	prefs.setShowEndStations(defaults.m_showEndStations);
	prefs.setShowTrunkingSymbols(defaults.m_showTrunkingSymbols);
	prefs.setShowDuplexSymbols(defaults.m_showDuplexSymbols);
	prefs.setShowResilienceSymbols(defaults.m_showResilienceSymbols);

	}

    }


    /**
     * Performs needed actions to mark the atlas view for garbage collection. This will make sure
     * that there are no lingering references to objects that are supposed to be garbage collected
     * from dangling listeners and recorder elements/lists.
     */
    protected void performAtlasViewGCActions() {

	// get the add object command and make sure the
	// device dialog is dereferenced
	AddNodeCommand addNodeCmd = (AddNodeCommand)getCommand("Add Device...");
	if (addNodeCmd != null) {
		addNodeCmd.clearDialog();
	}

	atlasView.prepareForGC();

    }


    /**
     * Called when this frame is enabled for requested server actions.
     */
    public void serverConnected() {

	// if we have an open atlas, enable server-dependant actions
	if (openAtlasName != null) {
	    enableCommands(4, true);
	}
    }

    /**
     * Unsets the busy cursor mode for this frame.
     */
    public void clearBusyCursor() {
	setBusy(false);
    }

    /**
     * Returns the currently open atlas name, or null if there is none open.
     */
    public String getOpenAtlasName() {
	return openAtlasName;
    }

    /**
     * Sets the changed map flag.
     */
    public void setGuiChanged(boolean set) {
	m_guiChanged = set;
    }

    /**
     * Sets the map update flag. This logic avoids the system trying to save if no update has
     * occurred (e.g., network load).
     */
    public void setMapUpdatePending(boolean set) {
	m_mapUpdatePending = set;
    }

    /**
     * Returns the frame's pullright factory.
     */
    public PullRightFactory getPullRightFactory() {
	return m_pullrightFactory;
    }

    /**
     * Accessor method to get the frame's command factory.
     */
    public BVCFactory getFactory() {
	return factory;
    }

    /**
     * Turns busy mode on or off.
     */
    public void setBusy(boolean isbusy) {
	// incase there was a menuitem currently selected, we need to reset button event state
	// adding and removing glasspane in effect does this.
	getGlassPane().setVisible(isbusy);

	if (!isbusy) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    }

    /**
     * Returns true if the gui state has changed, else false.
     */
    public boolean hasGuiChanged() {
	return m_guiChanged;
    }

    /**
     * Signals the end of an operation by resetting the mouse cursor to not show it as busy, and
     * clearing the status text.
     */
    public void signalOpEnd() {
	clearBusyCursor();

	clearStatusText();
    }

    /**
     * Constructs a BVCFrame object.
     * 
     * @param factory The comands factory to use for creating commands.
     */
    public BVCFrame(BVCFactory factory) {
	super(dlgResources.getString("IDS_LABEL_APPNAME"), resources.getString("IDS_IMG_MainApp"));
	Component comp = getGlassPane();
	comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	// swallow mouse presses while the glass pane is shown
	comp.addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
	    }
	});
	// Closing the window does nothing by itself. windowClosing routes it through ExitCommand
	// instead.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	this.factory = factory;

	// initialize the title
	updateTitle(null);

	// Only the first frame constructed becomes the singleton. Later frames never replace it.
	if (m_instance == null)
		m_instance = this;

    }

    /**
     * Called when the server connection is lost.
     */
    public void serverDisconnected() {

	// if we have an open atlas, disable server-dependant actions
	if (openAtlasName != null) {
		enableCommands(4, false);
	}
    }


    /**
     * Get the object in the current view which is selected.
     */
    public String getSelectedObjectName() {
	String selObjName = null;
	TopologyView view = getActiveView();
	if (view != null) {
		GNetObject selObj = view.getSelectedObject();
		if (selObj != null) {
			selObjName = selObj.getName();

		}
	}

	return selObjName;
    }


    /**
     * Get the user data for each of the selected objects.
     */
    public Vector getSelectedObjectData() {

	Vector userData = new Vector();

	TopologyView view = getActiveView();
	if (view != null) {
		// create a vector of selected objects
		Vector selObjs = view.createCmdSelObjList(view.getSelectedObject());
		GNetObject obj = null;
		for (int i = 0; i < selObjs.size(); i++) {

			// get next object
			obj = (GNetObject)selObjs.elementAt(i);

			// take the userdata object and add to command's selected object vector
			userData.addElement(obj.getUserData());

		}

	} else {
		// no selected view
		return userData;
	}

	return userData;
    }


    /**
     * Returns the state of the map update flag.
     */
    public boolean mapUpdatePending() {
	return m_mapUpdatePending;
    }

    /**
     * Toggles Freeze mode.
     */
    public void toggleFreezeMode(boolean freezeMode) {
	freezeOn = freezeMode;
	// Requires an open atlas view.
	atlasView.freeze(freezeOn);

	// put flag on frame title
	if (freezeOn) {
		frameTitle += " (Frozen)";
	} else {
		// remove flag at end of title
		int len = frameTitle.length();
		// The 9 is the length of " (Frozen)". This assumes the title currently ends with that
		// suffix, as added here or by updateTitle while freezeOn was true; unfreezing an unfrozen
		// title cuts 9 real characters instead.
		frameTitle = frameTitle.substring(0, len - 9);
	}

	// update frame title
	setTitle(frameTitle);
    }

    /**
     * Get current freeze mode.
     *
     * @return The freeze mode.
     */
    public boolean getFreezeMode() {
	return freezeOn;
    }

    /**
     * Turns busy mode on.
     */
    public void setBusyCursor() {
	setBusy(true);
    }

    /**
     * Checks the location of the PullRight menu so it remains visible on the screen.
     * 
     * @param pullRight The pullright menu that we are checking
     * @param menuLoc The location that it currently is going to be placed
     * @param parent The parent of the pullright menu
     * @param invoker The invoker of the pullright or toolbar
     */
    public static void checkPullRightLoc(Component pullRight, Point menuLoc, Component parent,
	    Component invoker) {
	// check to see if we are off the screen
	boolean wasReset = false;
	int xLoc = menuLoc.x;
	int yLoc = menuLoc.y;
	xLoc += parent.getLocationOnScreen().x;
	yLoc += parent.getLocationOnScreen().y;
	int y = Toolkit.getDefaultToolkit().getScreenSize().height;
	int x = Toolkit.getDefaultToolkit().getScreenSize().width;
	// Flips the menu to the left or upward when it would pass the screen's right or bottom edge.
	// For example, with a screen width of 1024, xLoc 900 and a menu width of 200, 1100 > 1024, so
	// xLoc becomes 700.
	if (xLoc + pullRight.getPreferredSize().width > x) {
		xLoc -= pullRight.getPreferredSize().width;
		wasReset = true;
	}
	if (yLoc + pullRight.getPreferredSize().height > y) {
		yLoc -= pullRight.getPreferredSize().height;
		wasReset = true;
	}
	// convert the screen location back to coordinates relative to the invoker
	if (wasReset || !parent.equals(invoker)) {
		int xOffset = 0;
		int yOffset = 0;

		xOffset = invoker.getLocationOnScreen().x;
		yOffset = invoker.getLocationOnScreen().y;

		menuLoc.setLocation(xLoc - xOffset, yLoc - yOffset);
	}
    }


    //
    // AtlasViewListener methods
    //

    /**
     * Returns the data model for the open atlas, or null if no atlas view exists.
     */
    public AtlasModel getAtlas() {
	AtlasModel atlasModel = null;

	if (atlasView != null) {
		atlasModel = atlasView.getAtlas();
	}

	return atlasModel;
    }


    /**
     * Returns the Atlas repository object of fully populated maps and their user settings.
     */
    public Atlas saveAtlas() {

	Atlas atlas = null;

	if (atlasView != null) {
		atlas = atlasView.saveAtlas();

		// persist the current preferences
		savePreferences(atlas);
	}

	return atlas;
    }


    /**
     * Opens the specified atlas.
     * 
     * @param atlasModel The data model representing the atlas to open.
     */
    public void openAtlas(AtlasModel atlasModel) {
	// set the name of the open atlas
	openAtlasName = atlasModel.getName();

	boolean isOneAtlasOpen = true;

	// create the Swing component for the atlasData
	BottleTopAtlasView atlasBottleView = null;
	// Always true, so a BottleTopAtlasView is always created and added.
	if (isOneAtlasOpen) {
		atlasView = new BottleTopAtlasView(this, this, atlasModel);
		atlasBottleView = (BottleTopAtlasView)atlasView;
	}

	getContentPane().add(BorderLayout.CENTER, atlasBottleView);

	// have frame layout the new component
	doLayout();

	// enable server-dependent commands
	enableCommands(4, true);

	// enable map-dependent commands if atlas contains any maps
	if (atlasModel.getMaps().isEmpty()) {
		frameStatus = new StatusModel();
		frameStatus.setStatusInfo(2, "Atlas " + openAtlasName
			+ " does not contain any maps.");
	} else {
		enableCommands(5, true);
	}
	// commands that act on the selection follow the empty selection of the new map
	updateCommandState(new Vector());

	// enable/disable commands
	viewChanged("");

	// Called after viewChanged, so the preference commands run against the new atlas view.
	handlePreferences(atlasModel.getAtlas());

	// show the frame
	setVisible(true);

    }

    /**
     * Shows this frame.
     */
    public void show() {
	super.show();
	// The flag is cleared before onInitialDisplay runs. Opening an atlas from there calls
	// setVisible(true), which comes back into show(), and must not start the initial display a
	// second time.
	if (m_firstDisplay) {
		m_firstDisplay = false;
		onInitialDisplay();
	}

    }


    /**
     * Handles the preferences.
     * 
     * @param atlas The Atlas that is being opened.
     */
    public void handlePreferences(Atlas atlas) {

	// Grab the preferences from the Atlas
	Object prefs = atlas.getPreferences();

	// Getting the preferences
	MapPreferences mapPrefs = null;
	// A missing or foreign preferences object, null included, is replaced with defaults and stored
	// on the atlas. This way savePreferences can later cast it without a check.
	if (prefs instanceof MapPreferences) {
		mapPrefs = (MapPreferences)prefs;
	} else {
		mapPrefs = new MapPreferences();
		initPreferences(mapPrefs);
		atlas.setPreferences(mapPrefs);
	}

	// Update the commands to reflect the current preference settings
	PreferenceCommand endStationsCmd = (PreferenceCommand)getCommand("Show End Stations");
	PreferenceCommand trunksCmd = (PreferenceCommand)getCommand("Show Trunk Links");
	PreferenceCommand duplexCmd = (PreferenceCommand)getCommand("Show Duplex Mode");
	PreferenceCommand resilientCmd = (PreferenceCommand)getCommand("Show Resilient Links");

	// each command's toggle is set to the inverse of the preference before executing it
	endStationsCmd.setIsToggleOn(!mapPrefs.showEndStations());
	endStationsCmd.setRedraw(false);
	endStationsCmd.execute(null);

	trunksCmd.setIsToggleOn(!mapPrefs.showTrunkingSymbols());
	trunksCmd.setRedraw(false);
	trunksCmd.execute(null);

	duplexCmd.setIsToggleOn(!mapPrefs.showDuplexSymbols());
	duplexCmd.setRedraw(false);
	duplexCmd.execute(null);

	resilientCmd.setIsToggleOn(!mapPrefs.showResilienceSymbols());
	resilientCmd.setRedraw(false);
	resilientCmd.execute(null);

	// Applying stored preferences is not a user edit, so the changed flag is cleared only after
	// all four commands have run.
	setGuiChanged(false);

    }

    /**
     * Method to deactivate commands when timebomb has expired.
     */
    public void timeBombDeactivateCommands() {
	// disable commands not required when timebomb has expired
	deactivateCommands(true);

	// omit the following commands, as user still needs them for actions below
	Enumeration cmds = commands.elements();
	while (cmds.hasMoreElements()) {
		Command command = (Command)cmds.nextElement();
		if ((command instanceof HelpRegisterNowCommand) || (command instanceof AboutCommand)) {
			// Register and About stay usable after expiry. Exit only has its state rechecked, with
			// an empty selection.
			ClientCommand cmd = (ClientCommand)command;
			cmd.setActive(true);
			cmd.checkState(new Vector());

		} else if (command instanceof ExitCommand) {
			((ExitCommand)command).checkState(new Vector());

		}

	}

    }

    /**
     * Stores the preferences.
     * 
     * @param atlas The atlas whose preferences are updated.
     */
    public void savePreferences(Atlas atlas) {
	// Assumes handlePreferences has already run for this atlas, so the preferences are a
	// MapPreferences. The four commands must also exist.
	MapPreferences mapPrefs = (MapPreferences)atlas.getPreferences();

	Command endStationsCmd = getCommand("Show End Stations");
	Command trunksCmd = getCommand("Show Trunk Links");
	Command duplexCmd = getCommand("Show Duplex Mode");
	Command resilientCmd = getCommand("Show Resilient Links");

	mapPrefs.setShowEndStations(endStationsCmd.getIsToggleOn());
	mapPrefs.setShowTrunkingSymbols(trunksCmd.getIsToggleOn());
	mapPrefs.setShowDuplexSymbols(duplexCmd.getIsToggleOn());
	mapPrefs.setShowResilienceSymbols(resilientCmd.getIsToggleOn());
    }

    /**
     * Handles server events to get time bomb info.
     */
    public void handleServerEvent(ServerEvent sEvent) {

	// test for pertinent events
	if (sEvent instanceof TimeBombEvent) {
		TimeBombEvent tbEvent = (TimeBombEvent) sEvent;
		if (tbEvent.isEvalVersion() == false) {
			// not eval version so standard use - ignore
			m_hasEvalExpired = false;
		} else {
			int days = tbEvent.getCurrentDays();

			// see if timebomb has expired
			if (days > tbEvent.getEvalDays() || days < 1) {
				m_hasEvalExpired = true;
			} else {
				m_hasEvalExpired = false;
			}
		}
		// Set after m_hasEvalExpired is decided, so onInitialDisplay's wait loop reads the final
		// expiry result once it exits.
		m_gotTimeBombInfo = true;
	}
    }

    /**
     * Beautifies the IF server error message text and pops it in a msgbox.
     *
     * @param title Generic error title text for message box.
     * @param msg IF server error message.
     * @param loc Location of message box.
     */
    public void handleClientAppIfErr(String title, String msg, Point loc) {

        String reportMsg = "Error: ";

        if (msg != null) {
            reportMsg += msg;
        } else {
            // A null server message is replaced with a resource string, so the box always has text
            // after "Error: ".
            reportMsg += App.getResourceString(this, resources, "IDS_MSG_CLIENTIFERR_NOMSGFOUND",
                    true);
        }

        if (reportMsg != null) {
            MessageBox msgBox = new MessageBox(this, loc, title, reportMsg,
                    2, 10);
            msgBox.display();
        }
    }

    /**
     * Returns the active view if any.
     */
    public TopologyView getActiveView() {
	TopologyView view = null;

	if (atlasView != null) {
		MapView mapView = atlasView.getActiveView();
		if (mapView != null) {
			view = mapView.getActiveView();
		}
	}


	return view;
    }

    /**
     * Sets the dimensions of the views opened on the client.
     */
    public void setInitialViewDims(Vector dims) {
	m_initialViewDims = dims;
    }

    /**
     * Returns the dimensions of the view opened on the client.
     */
    public Vector getInitialViewDims() {
	return m_initialViewDims;
    }

    /**
     * Gets the latest view dimensions.
     *
     * @return A vector containing the rectangles of open views. Each vector element is a rectangle
     *         with the view info. (0=x,1=y,2=width,3=height)
     */
    public Vector getLatestViewDims() {
	Vector retVal = null;

	if (atlasView != null) {
		retVal = atlasView.getViewDims();
	}

	return retVal;
    }

    /**
     * Updates the frame title using the specified name.
     */
    public void updateTitle(String atlasName) {

	if (atlasName != null) {
		frameTitle = appName + " - " + atlasName;
	} else {
		frameTitle = appName;
	}
	// Re-appends the freeze suffix so the title stays in the form that toggleFreezeMode strips.
	if (freezeOn) {
		frameTitle += " (Frozen)";
	}

	setTitle(frameTitle);
	// Every title update also replaces openAtlasName with the given name, including null.
	// serverConnected and serverDisconnected test that field.
	openAtlasName = atlasName;
    }


}
