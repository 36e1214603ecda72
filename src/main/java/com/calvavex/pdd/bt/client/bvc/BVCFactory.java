/*
 * Builds the client's main frame and its commands, and routes server events to the one open atlas
 * model. Commands are created by reflection from resource bundle entries and placed into menus,
 * toolbars and pull-right structures through four cmdEntity strategies. Within one
 * createFrameCommands call these strategies share a single command table. Option requests to the
 * server are answered asynchronously through handleServerEvent, which stores general and
 * map-preference options and applies saved window geometry; applying that geometry releases the
 * wait in preCreateFrame. Opening an atlas registers this factory for status and database-change
 * events on each of its maps, and closing the atlas deregisters them.
 */
package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.gui.CommandMenu;
import com.calvavex.pdd.bt.client.gui.FrameFactory;
import com.calvavex.pdd.bt.client.gui.MainFrame;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.controller.ClientAppInterface;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerEvent;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerInterface;
import com.calvavex.pdd.bt.server.commands.GetMapStatusInterface;
import com.calvavex.pdd.bt.server.commands.InitMapItemDBInfoMonitoringInterface;
import com.calvavex.pdd.bt.server.commands.InitMapItemMonitoringInterface;
import com.calvavex.pdd.bt.server.commands.InitOptionsChangeMonitoringInterface;
import com.calvavex.pdd.bt.server.commands.MapItemDBInfoChangeEvent;
import com.calvavex.pdd.bt.server.commands.MapItemStatusEvent;
import com.calvavex.pdd.bt.server.commands.MapStatusEvent;
import com.calvavex.pdd.bt.server.commands.OptionsChangeEvent;
import com.calvavex.pdd.bt.server.commands.OptionsEnvHandler;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler;
import com.calvavex.pdd.bt.server.commands.OptionsHandler;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.commands.OptionsMapPrefsHandler;
import com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler;
import com.calvavex.pdd.bt.server.commands.OptionsWindowHandler;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.dobjutil.DObjException;
import com.calvavex.pdd.bt.server.dobjutil.DObjUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each server command call in this class passes this object as the handler, so replies and
 * monitoring events for this client arrive in handleServerEvent.
 */
public class BVCFactory extends FrameFactory implements ServerEventHandler {

  // handle to an open map
  protected AtlasModel openAtlas = null;
  /**
   * Set by createMainFrame. Window options, topology updates and getActiveFrame all act on this
   * frame; tear-off frames are never stored here.
   */
  protected BVCFrame mainFrame = null;

  /**
   * Loaded once per factory; every menu, toolbar and pull-right key and every command class name
   * is read from this bundle.
   */
  ResourceBundle resources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/bvc/BTGUI");

	/******************************************************************************************************/

  /* constructor */
  public BVCFactory() {
    // make the object available for remote rpc. This is only 
    // required for remote client operation.
    if (App.GetInstance().remoteClientOpEnabled()) {
      // If the export fails, the failure is reported at level 2 and construction still completes.
      try {
        DObjUtils.exportRemoteObject(this);
      }
      catch (DObjException doe) {
        ServerSession.processException(null, 2,
            "BVCFactory (DO Exception): unable to export object for remote use.", doe);
      }
    }
  }

  /**
   * Needs an exact, case-sensitive name match. It returns false whenever no atlas is open, and
   * mapName must be non-null while one is.
   */
  public boolean isAtlasOpen(String  mapName) {
    if (openAtlas != null) {
      if (mapName.compareTo(openAtlas.getName()) == 0)
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public boolean isAnyAtlasOpen() {
    if (openAtlas != null)
      return true;
    else
      return false;
  }

  // This virtual function is used to create a frame
  public MainFrame createMainFrame() {
    // Each call creates a new frame and replaces the one held in mainFrame.
    mainFrame = new BVCFrame(this);
    return (mainFrame);
  }

  // used to create the commands required by the frame being managed
  private interface cmdEntity {
    /**
     * processTopLevelItemInfo calls these methods in a fixed order: getTopLevelItemLabelKey, then
     * addTopLevelItem, then getSubItemCmdsKey, then addSubItem or addSeparator for each listed
     * token. MenuEntity and PullRightEntity keep state from an earlier step for a later one, so
     * that order must hold.
     */
    String getMainEntityKey();
    void addSeparator(String label);
    Object addTopLevelItem(Object pMenu, String label);
    String getTopLevelItemLabelKey(String label);
    String getSubItemCmdsKey(String label);
    void addSubItem(Object pMenu, Command cmd, String label);
  }

  /**
   * m_topLevelItemLabel holds the raw group name from the latest getTopLevelItemLabelKey call;
   * addTopLevelItem, which runs right after, uses it to build the description key.
   */
  private class MenuEntity implements cmdEntity {
    private BVCFrame m_bvcFrame;
    private String m_topLevelItemLabel;
    
    public String getMainEntityKey() { return("menubar"); }
    
    public MenuEntity(BVCFrame bvcFrame) { 
      this.m_bvcFrame = bvcFrame;
    }
    public void addSeparator(String label) { 
      m_bvcFrame.addMenuSeparator(label); 
    }
  
    public Object addTopLevelItem(Object pMenu, String label) {
      Object pRetval = null;
      
      String pmenu = null;
      if (pMenu != null)
        pmenu = ((CommandMenu)pMenu).getMenuName();
      // try and load the descriptive menu label
      String mnuKey = ("IDS_MNUDESC_" + m_topLevelItemLabel);
      // For group "File" the key is IDS_MNUDESC_File; if that entry is missing or empty, the
      // display label is used as the description.
      String dlabel = getResourceString(resources, mnuKey, false);
      if (dlabel == null || dlabel.length() == 0)
        dlabel = label;
      // The returned menu object becomes the parent for this group's items and nested groups,
      // which later cast it to CommandMenu.
      return(m_bvcFrame.addMenu(label, pmenu, dlabel) );
    }
  
    public String getTopLevelItemLabelKey(String label) {
      // "File" becomes IDS_MNU_File. The string it resolves to is the label shown for the menu and
      // is passed down as the group label.
      String retval = "IDS_MNU_" + label;
      m_topLevelItemLabel = label;
      return(retval);
    }
  
    public String getSubItemCmdsKey(String label) {
      String retval = label; 
      return(retval);
    }
    
    public void addSubItem(Object pMenu, Command cmd, String label) {
      // When a parent menu object exists, the item goes into the menu with that name; the group
      // label is used only when no menu object was given.
      if (pMenu == null)
        m_bvcFrame.addMenuItem(cmd, label, false);
      else {
        String pmenu;
        pmenu = ((CommandMenu)pMenu).getMenuName();
        m_bvcFrame.addMenuItem(cmd, pmenu, false);
      }
    }
    
  }

  /**
   * addTopLevelItem returns null here, so each button is attached by the toolbar's resolved name
   * (key IDS_TBARNAME_ plus the group name) rather than by a menu object.
   */
  private class ToolBarEntity implements cmdEntity {
    private BVCFrame m_bvcFrame;
    
    public String getMainEntityKey() { return("toolbars"); }
    
    public ToolBarEntity(BVCFrame bvcFrame) { 
      this.m_bvcFrame = bvcFrame;
    }
    public void addSeparator(String label) { 
      m_bvcFrame.addToolbarSeparator(label);
    }
  
    public Object addTopLevelItem(Object pMenu, String label) {
      Object pRetval = null;
      m_bvcFrame.addToolbar(label, false);
      return(pRetval);
    }
  
    public String getTopLevelItemLabelKey(String label) {
      String retval;
      retval = "IDS_TBARNAME_" + label; 
      return(retval);
    }
  
    public String getSubItemCmdsKey(String label) {
      String retval = label; 
      return(retval);
    }
    
    public void addSubItem(Object pMenu, Command cmd, String label) {
      m_bvcFrame.addToolbarButton(cmd, label, false);
    }
    
  }

  /**
   * Builds no visible labels or separators. The pullrightObjectTypes entry lists node types; each
   * type's own bundle value is a class name, and the key type_PullRightCmds lists the commands
   * offered for that class.
   */
  private class PullRightEntity implements cmdEntity {
    private BVCFrame m_bvcFrame;
    private PullRightFactory m_pullrightFactory;
    private String m_nodeClassName = null;
    
    public String getMainEntityKey() { return("pullrightObjectTypes"); }
    
    public PullRightEntity(BVCFrame bvcFrame) { 
      this.m_bvcFrame = bvcFrame;
      m_pullrightFactory = m_bvcFrame.getPullRightFactory();
    }
    public void addSeparator(String label) { 
    }
  
    public Object addTopLevelItem(Object pMenu, String label) {
      Object pRetval = null;
      return(pRetval);
    }
  
    public String getTopLevelItemLabelKey(String label) {
      String retval;
      retval = "pullrightObjectTypes"; 
      return(retval);
    }
  
    public String getSubItemCmdsKey(String label) {
      String retval = null; 
      retval = label + "_PullRightCmds";
      // Stored because addSubItem runs next for every command of this type. For type "Node" this
      // reads the value of key Node, and the commands come from Node_PullRightCmds.
      m_nodeClassName = getResourceString(resources, label, true);
      return(retval);
    }
    
    public void addSubItem(Object pMenu, Command cmd, String label) {
      // Every command listed for the type is registered against the class name captured in
      // getSubItemCmdsKey.
      m_pullrightFactory.updateClassDetails(m_nodeClassName, cmd);
    }
    
  }

  /**
   * Each top-level token opens a new ordering group, each "-" adds an ordering separator, and each
   * command is appended to the current group in listed order.
   */
  private class PullRightOrderEntity implements cmdEntity {
    private BVCFrame m_bvcFrame;
    private PullRightFactory m_pullrightFactory;
    
    public String getMainEntityKey() { return("pullrightOrder"); }
    
    public PullRightOrderEntity(BVCFrame bvcFrame) { 
      this.m_bvcFrame = bvcFrame;
      m_pullrightFactory = m_bvcFrame.getPullRightFactory();
    }
    public void addSeparator(String label) { 
      m_pullrightFactory.addOrderingSeparator();
    }
  
    public Object addTopLevelItem(Object pMenu, String label) {
      Object pRetval = null;
      m_pullrightFactory.addOrderingGroup();
      return(pRetval);
    }
  
    public String getTopLevelItemLabelKey(String label) {
      String retval;
      retval = label; 
      return(retval);
    }
  
    public String getSubItemCmdsKey(String label) {
      String retval = label; 
      return(retval);
    }
    
    public void addSubItem(Object pMenu, Command cmd, String label) {
      m_pullrightFactory.addOrderingItem(cmd);
    }
    
  }
	/*******************************************************************************************************/
  /* member functions */
  private Command processCmdDetails(String topLevelItemLabel, String itemLabel, BVCFrame frame) {

    /* see if there is class for this command */
    String clsItemLabel = itemLabel + "Class";
    // Item "Open" is looked up as key OpenClass, whose value is the class to instantiate. If the
    // key is missing, the result is null and no command is created.
    String className = getResourceString(resources, clsItemLabel, true);

    Command cmd = null;
    if (className != null)
      cmd = createCommand(className, frame);
    return (cmd);
  }

  private void processTopLevelItemInfo(String topLevelItemLabel, BVCFrame frame,
                                       Hashtable cmdTable, cmdEntity entity, Object pMenu) {
    // get the label
    String labelKey = entity.getTopLevelItemLabelKey(topLevelItemLabel);
    // The resolved label is handed to addTopLevelItem and also passed down as the group label for
    // every sub-item and separator of this group.
    String label = getResourceString(resources, labelKey, true);

    Object pParentMenu = entity.addTopLevelItem(pMenu, label);

    // get the list of subitems
    String subItemCmdsKey = entity.getSubItemCmdsKey(topLevelItemLabel);
    String cmdList = getResourceString(resources, subItemCmdsKey, true);
    // The sub-item key must exist in the bundle, since a null list cannot be tokenized.
    StringTokenizer st = new StringTokenizer(cmdList);
    String subItemName;
    // Tokens are split on whitespace. A "-" token becomes a separator; any other token is a
    // command or a nested group.
    while (st.hasMoreTokens()) {
      subItemName = st.nextToken();
      if (subItemName.equals("-"))
        entity.addSeparator(label);
      else
        processSubItemInfo(label, subItemName, frame, cmdTable, entity, pParentMenu);
    }
  }

  private void processSubItemInfo(String topLevelItemLabel, String itemLabel,
                                  BVCFrame frame, Hashtable cmdTable, cmdEntity entity, Object pMenu) {

    /* check if there's an overard class for the command first */
    String clsItemLabel = itemLabel + "Class";
    // Whether a "<item>Class" key exists decides the path. "Save" with a SaveClass key becomes a
    // command, while a token with no such key is processed as a nested group under the current
    // parent.
    String className = getResourceString(resources, clsItemLabel, false);
    Command cmd;

    if (className != null) {
      /* see if we've created the command already */
      String cmdItemLabel = itemLabel;
      // The table is shared by all four entities in one createFrameCommands call. A command named
      // in both the menu and a toolbar is therefore created once, and the same instance is used in
      // both places.
      cmd = (Command) cmdTable.get(cmdItemLabel);

      /* should be run only the first time */
      if (cmd == null) {
        // A failed creation is not cached, so the next mention of the same item tries to create it
        // again.
        cmd = processCmdDetails(topLevelItemLabel, cmdItemLabel, frame);
        if (cmd != null)
          cmdTable.put(cmdItemLabel, cmd);
      }

      if (cmd != null) {
        // The frame keys commands by name; a command whose name the frame already holds is not
        // added a second time.
        if (frame.getCommand(cmd.getName()) == null)
          frame.addCommand(cmd);
        // Passes the enclosing group's resolved label, not the item's own name.
        entity.addSubItem(pMenu, cmd, topLevelItemLabel);
      }
    }
    else
      processTopLevelItemInfo(itemLabel, frame, cmdTable, entity, pMenu);
  }

  /**
   * The main key (menubar, toolbars, pullrightObjectTypes or pullrightOrder) lists top-level
   * groups, each processed with no parent object.
   */
  private void registerEntityCommands(BVCFrame bvcFrame, Hashtable cmdTable, cmdEntity entity) {

    // get the labels for the menu/toolbar items
    String menuEntry = getResourceString(resources, entity.getMainEntityKey(), true);
    // For example, "File Edit View" gives three groups, processed in that order.
    String[] menuItems = tokenizeResEntry(menuEntry);

    for (int j = 0; j < menuItems.length; j++)
      processTopLevelItemInfo(menuItems[j], bvcFrame, cmdTable, entity, null);

  }

  public BVCFrame createTearoffFrame(BVCFrame srcFrame, Point whereAt) {

    // The tear-off frame gets its own command instances built from the same bundle, and it is not
    // stored in mainFrame.
    BVCFrame newFrame = new BVCFrame(this);

    // determine which commands we're using and how they relate
    // to the controls instantiated .. in the case of toolbars
    // we build the entire toolbar ourselves, but the classes associated
    // with the commands are obtained from a property file
    createFrameCommands(newFrame);

    // enable them
    newFrame.enableCommands(1, true);

    newFrame.setServer(theserver);
    // The new frame is given the atlas model held by the source frame rather than a newly built
    // one.
    newFrame.openAtlas(srcFrame.getAtlas());

    // a bit casual, may break things later
    newFrame.getCommand("Show Tool Bars").execute(whereAt);
    newFrame.getCommand("Show View Bar").execute(whereAt);
    newFrame.getCommand("Show Status Bar").execute(whereAt);
    // The frame is 400 by 300 and sits 10 pixels right of and below whereAt; whereAt (200,150)
    // places it at (210,160).
    newFrame.setSize(400, 300);
    newFrame.setLocation(whereAt.x + 10, whereAt.y + 10);

    newFrame.show();

    return newFrame;
  }

  /**
   * Null until an OptionsMapPrefsHandler reply arrives. getDefaultMapPrefsInfo sets it back to
   * null before each new request.
   */
  protected OptionsMapPrefsHandler m_defMapPrefsInfo = null;

  /**
   * Always returns the frame from createMainFrame, never a tear-off frame.
   */
  public MainFrame getActiveFrame() {
    return(mainFrame);
  }

  public boolean initStatusMonitoringIf( String atlasName,
                                        String mapName) {
    boolean bSuccess = true;
    // A null command object or an exception from the call makes this return false. On success this
    // factory is registered as the status handler for that atlas and map.
    InitMapItemMonitoringInterface monitorStsIf =
      (InitMapItemMonitoringInterface) theserver.getServerCmdObj(
      "com.calvavex.pdd.bt.server.commands.MonitorMapItemStatusSrvCommand");

    if (monitorStsIf != null) {
      try {
        /* now pass this handle to the server */
        monitorStsIf.registerStatusEventHandler( atlasName, mapName, this);
      }
      catch (Exception exp) {
        ServerSession.processException(this, 2,
                                       "BVCFactory.initStatusMonitoringIf (Remote Exception): Unable to get map status (error calling method).", exp);
        bSuccess = false;
      }
    }
    else
      bSuccess = false;

    return( bSuccess);
  }

  public boolean clearStatusMonitoringIf( String atlasName,
                                         String mapName) {
    boolean bSuccess = true;
    // Mirrors initStatusMonitoringIf; closeAtlas calls it once for each map.
    InitMapItemMonitoringInterface monitorStsIf =
      (InitMapItemMonitoringInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.MonitorMapItemStatusSrvCommand");

    if (monitorStsIf != null) {
      try {
        /* now pass this handle to the server */
        monitorStsIf.deregisterStatusEventHandler( atlasName, mapName,  this);
      }
      catch (Exception exp) {
        ServerSession.processException(this, 2,
                                       "BVCFactory.clearStatusMonitoringIf (Remote Exception): Unable to get map status (error calling method).", exp);
        bSuccess = false;
      }
    }
    else
      bSuccess = false;
    return ( bSuccess);
  }

  public void getLatestStatus(String atlasName, String mapName) {
    // Nothing is returned here. This factory is passed as the handler for the reply, and a failure
    // is only reported, with no retry.
    GetMapStatusInterface mapStsIf = (GetMapStatusInterface) theserver.getServerCmdObj(
      "com.calvavex.pdd.bt.server.commands.GetMapStatusSrvCommand");
    if (mapStsIf != null) {
      try {
        // now pass this handle to the server
        mapStsIf.getMapStatus(atlasName, mapName, this);
      }
      catch (Exception exp) {
        ServerSession.processException(this, 2,
                                       "BVCFactory.getLatestStatus (Remote Exception): Unable to get map status (error calling method).", exp);
      }
    }
  }

  /**
   * Becomes true once window options have been applied to mainFrame or their request has failed.
   */
  protected boolean m_donePreCreate;

  public void preCreateFrame() {
    // The client command context is set before any option request is sent.
    App app = App.GetInstance();
    ClientAppInterface pCallback = app.getClientAppIf();
    if (pCallback != null) {
      pCallback.setClientCommandObjectContext(mainFrame, this);
    }
    // The wait loop at the end of this method polls this flag. processOptionsEvent sets it when an
    // OptionsWindowHandler reply arrives, and the window options request sets it when it fails.
    // Resetting it here, before any request is sent, keeps a flag left over from an earlier call
    // from ending the wait early.
    m_donePreCreate = false;

    try {
      // A null command object makes the next call throw, and the catch reports that like any
      // remote failure.
      OptionsInterface genIf = (OptionsInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
      // processOptionsEvent ignores the environment and security replies and stores the general
      // one.
      genIf.getOptions("com.calvavex.pdd.bt.server.commands.OptionsEnvHandler", this);
      genIf.getOptions("com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler", this);
      genIf.getOptions("com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler", this);
    }
    catch (Exception exp) {
      ServerSession.processException(this, 2,
                                     "FrameFactory (Remote Exception): Unable to get app info.", exp);
    }

    // read all the frame attributes
    try {
      OptionsInterface genIf = (OptionsInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
      genIf.getOptions("com.calvavex.pdd.bt.server.commands.OptionsWindowHandler", this);
    }
    catch (Exception exp) {
      ServerSession.processException(this, 2,
                                     "FrameFactory (Remote Exception): Unable to get app info.", exp);
      // no reply will come, so the frame is created with its current attributes
      m_donePreCreate = true;
    }

    // hold till all properties read
    while (m_donePreCreate != true)
      try {
        // The replies to the getOptions calls above arrive through handleServerEvent, not as
        // return values, so this thread sleeps in 10 ms steps until the window options have been
        // applied to mainFrame or their request has failed.
        Thread.sleep(10);
      }
      catch (Exception JE) {
      }

  }

  public void createFrameCommands(MainFrame mFrame) {
    // The frame must be a BVCFrame, because every entity and command constructor here uses that
    // type.
    BVCFrame frame = (BVCFrame) mFrame;
    // A new table is made on each call, so the main frame and each tear-off get separate command
    // instances.
    Hashtable cmdTable = new Hashtable();

    /* Build the menu */
    registerEntityCommands(frame, cmdTable, new MenuEntity(frame));

    /* Build the pushbutton toolbars */
    registerEntityCommands(frame, cmdTable, new ToolBarEntity(frame));

    /* Build the pullright Items */
    registerEntityCommands(frame, cmdTable, new PullRightEntity(frame));

    /* Assemble/Load the code for the ordering heirarchy */
    registerEntityCommands(frame, cmdTable, new PullRightOrderEntity(frame));

    // Both option requests answer asynchronously. Until their replies arrive,
    // getDefaultMapPreferences and getGeneralOptionsInfo may return null.
    getDefaultMapPrefsInfo();

    initGeneralOptionsInfo();
  }

  public void updateMapPositionInfo() {
    // An atlas must be open in mainFrame. Its current positions are saved into the Atlas object
    // first, so that the server update carries them.
    Atlas atlas = mainFrame.getAtlas().getAtlas();
    /* get most recent position info */
    mainFrame.savePreferences(atlas);

    AtlasHandlerInterface server = null;
    try {
      server = (AtlasHandlerInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");
      if (server != null) {
        server.updatePositionInfoInCurrDB(atlas, this);
      }
    }
    catch (Exception exp) {
      ServerSession.processException(this, 2,
                                     "updateMapPositionInfo (Remote Exception): Unable to update position information.", exp);
    }

  }

  public void openAtlas(Atlas atlas, BVCFrame bvcFrame) {
    // Any earlier model is simply replaced; deregistration of its maps happens only in closeAtlas.
    openAtlas = new AtlasModel(atlas);
    bvcFrame.openAtlas(openAtlas);
    /* set server handlers */
    Enumeration mapEnum = atlas.getMaps().elements();
    while (mapEnum.hasMoreElements()) {
      GMap map = (GMap) mapEnum.nextElement();
      // The results are not checked, so a map that fails to register is reported inside the helper
      // and the loop moves on to the next map.
      initStatusMonitoringIf(atlas.getName(), map.getName());
      initDBChangeMonitoringIf(atlas.getName(), map.getName());
    }
  }

  public void closeAtlas(String fromMenu, BVCFrame bvcFrame) {
    // Deregisters every map before closing the frame's view. openAtlas is set to null even if no
    // atlas was open, after which the event handlers below ignore map events.
    if (openAtlas != null) {
      Enumeration mapEnum;
      /* clear server handlers */
      mapEnum = openAtlas.getMaps().elements();
      while (mapEnum.hasMoreElements()) {
        GMap map = (GMap) mapEnum.nextElement();
        clearStatusMonitoringIf(openAtlas.getName(), map.getName());
        clearDBChangeMonitoringIf( openAtlas.getName(), map.getName());
      }
      bvcFrame.closeAtlas();
    }

    //booking keeping ...
    openAtlas = null;
  }

	/*******************************************************************************************************/
	/* optional handlers */
	public void handleServerEvent( ServerEvent cEvent)
		             throws ServerException {

		// Options replies are processed without checking m_result. Every other event type is acted
		// on only when its result reports success, and is otherwise dropped without notice.
		if ( cEvent instanceof OptionsEvent) {
			processOptionsEvent( (OptionsEvent)cEvent);
		}
		else if ( cEvent instanceof MapStatusEvent) {
			MapStatusEvent mStsEvent = (MapStatusEvent) cEvent;
      if (mStsEvent.m_result.opSuccessful())
  			processGetMapStatusResponse( mStsEvent.m_atlasName,
		    					mStsEvent.m_mapName, mStsEvent.m_componentStatus);
		}
		else if ( cEvent instanceof MapItemStatusEvent) {
			MapItemStatusEvent mSEvent = (MapItemStatusEvent) cEvent;
      if (mSEvent.m_result.opSuccessful())
  			processUpdateMapItemStatus( mSEvent.m_atlasName, mSEvent.m_mapName,
	    								mSEvent.m_mapItemStatus);

		}
    else if (cEvent instanceof AtlasHandlerEvent) {
        AtlasHandlerEvent ahEvent = (AtlasHandlerEvent)cEvent;
        if (ahEvent.m_result.opSuccessful()) {
            // Only ATLAS_UPDATE has an action; for it, m_opData holds a Boolean that says whether
            // the topology changed.
            switch (ahEvent.m_opType) {
            case AtlasHandlerInterface.ATLAS_UPDATE: {
                Boolean tpChange = (Boolean) ahEvent.m_opData;
                processUpdateTopology(ahEvent.m_atlas, tpChange.booleanValue());
            }
            default:
            }
        }
    }
    else if (cEvent instanceof MapItemDBInfoChangeEvent) {
        MapItemDBInfoChangeEvent ahEvent = (MapItemDBInfoChangeEvent)cEvent;
        if (ahEvent.m_result.opSuccessful())
            processUpdateMapItemDetails(ahEvent.m_atlasName, ahEvent.m_mapName,
                                        ahEvent.m_changeList);
    }
    else if (cEvent instanceof OptionsChangeEvent) {
        OptionsChangeEvent ahEvent = (OptionsChangeEvent)cEvent;
        if (ahEvent.m_result.opSuccessful()) {
            processOptionsChangeEvent(ahEvent);
        }
    }
	}

  public void processGetMapStatusResponse( String atlasName, String mapName,
                                          Vector componentStatus) {
    getActiveFrame();
    // Status replies that arrive while no atlas is open are ignored.
    if (openAtlas != null)
      openAtlas.updateMapStatus(atlasName, mapName,componentStatus);    
  }

  public void processUpdateMapItemDetails( String atlasName, String mapName,
                                          Vector changeList) {
    if (openAtlas != null)
      openAtlas.updateMapItemDetails(atlasName, mapName, changeList);
  }

  public void processUpdateMapItemStatus( String atlasName, String mapName,
                                         Vector mapItemStatus) {
    if (openAtlas != null)
      openAtlas.updateMapItemStatus( atlasName, mapName, mapItemStatus);
  }

  public void processUpdateTopology(Atlas na, boolean changeStatus) {
    if (openAtlas != null) {
        // Only the first map of the incoming atlas is applied, so that atlas must contain at least
        // one map.
        GMap map = (GMap) na.getMaps().elementAt( 0);
        openAtlas.updateMapTopology( map.getName(), map, changeStatus);
        if (changeStatus) {
            // trigger a redraw of map tree..this handles changes to the graphic
            // attributes - hiding of root nodes, mapext change etc,.
            mainFrame.handlePreferences(na);
        }
        // Runs whether or not the topology changed, clearing the pending update and ending the
        // operation on the main frame.
        mainFrame.setMapUpdatePending(false);
        mainFrame.signalOpEnd();
    }
  }

/*******************************************************************************************************/

  protected OptionsGeneralHandler m_generalOptionsInfo = null;

	/**
	 * Called from closeAllFrames. It returns false when no monitoring command object exists, and
	 * reports then returns false when the call throws.
	 */
	public boolean clearOptionsChangeMonitoringIf() {
    boolean bSuccess = true;
    InitOptionsChangeMonitoringInterface oMonitorIf =
      (InitOptionsChangeMonitoringInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.MonitorOptionsChangeSrvCommand");

		// Returns early, before any call to the server.
		if ( oMonitorIf == null) {
			return false;
    }
    try {
			oMonitorIf.deregisterChangeEventHandler( this);
		}
		catch ( Exception exp) {
			ServerSession.processException(this, 2,
      "BVCFactory.clearOptionsChangeMonitoringIf (Remote Exception): " +
                                     "Unable to deregister from monitoring interface (error calling method).", exp);
			bSuccess = false;
		}
		return bSuccess;
  }

  public boolean initDBChangeMonitoringIf( String atlasName,
	    					String mapName) {
    boolean bSuccess = true;
    // This is the same register pattern as status monitoring, for changes to the map items'
    // database details.
    InitMapItemDBInfoMonitoringInterface dbiMonitorIf =
      (InitMapItemDBInfoMonitoringInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.MonitorMapItemDBInfoSrvCommand");

    if (dbiMonitorIf != null) {
      try {
        // now pass this handle to the server
        dbiMonitorIf.registerChangeEventHandler( atlasName, mapName, this);
      }
      catch (Exception exp) {
        ServerSession.processException(this, 2,
                                       "BVCFactory.initDBChangeMonitoringIf (Remote Exception): Unable to register change " +
                                       "event handler (error calling method).", exp);
        bSuccess = false;
      }
    }
    else
      bSuccess = false;

    return( bSuccess);
  }

  public boolean clearDBChangeMonitoringIf( String atlasName,
                                           String mapName) {
    boolean bSuccess = true;
    InitMapItemDBInfoMonitoringInterface dbiMonitorIf =
      (InitMapItemDBInfoMonitoringInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.MonitorMapItemDBInfoSrvCommand");

    if (dbiMonitorIf != null) {
      try {
        // now pass this handle to the server
        dbiMonitorIf.deregisterChangeEventHandler( atlasName, mapName, this);
      }
      catch (Exception exp) {
        ServerSession.processException(this, 2,
                                       "BVCFactory.clearDBChangeMonitoringIf (Remote Exception): Unable to deregister " +
                                       "change event handler (error calling method).", exp);
        bSuccess = false;
      }
    }
    else
      bSuccess = false;
    return ( bSuccess);
  }

  public AtlasModel getOpenAtlas() { return(openAtlas);}
    /**
     * Returns the single open model whatever atlasName is given, or null when no atlas is open.
     */
    public AtlasModel getAtlas(String atlasName) { return(openAtlas);}

	// option event handlers
  protected void processOptionsEvent( OptionsEvent oEvent) {
      // Only the window branch touches the user interface, and it is the only place a reply sets
      // m_donePreCreate.
      if (oEvent.m_oh instanceof OptionsMapPrefsHandler) {
        m_defMapPrefsInfo = (OptionsMapPrefsHandler) oEvent.m_oh;
      }
      else if (oEvent.m_oh instanceof OptionsGeneralHandler) {
        m_generalOptionsInfo = (OptionsGeneralHandler) oEvent.m_oh;
      }
      else if (oEvent.m_oh instanceof OptionsEnvHandler || oEvent.m_oh instanceof OptionsSecurityHandler) {
          // no op..
      }
      else if (oEvent.m_oh instanceof OptionsWindowHandler) {
          // if dimensions/position screwed.. correct them..
          OptionsWindowHandler ow = (OptionsWindowHandler) oEvent.m_oh;
          boolean setItAgain = false;
          int scrwd, scrht;
          // The screen size is read from the default toolkit each time a window reply arrives.
          scrwd = Toolkit.getDefaultToolkit().getScreenSize().width;
          scrht = Toolkit.getDefaultToolkit().getScreenSize().height;
          // Positions off screen or within 10 pixels of the far edge are reset to 10, and sizes are cut to end 10 pixels short of the
          // screen edge. With a 1280x1024 screen, posx 1300 becomes 10, and sizex 1400 at posx 10
          // becomes 1280 - 10 - 10 = 1260.
          if (ow.m_posx < 0 || ow.m_posx >= scrwd - 10) {
              ow.m_posx = 10;
              setItAgain = true;
          }
          if (ow.m_posy < 0 || ow.m_posy >= scrht - 10) {
              ow.m_posy = 10;
              setItAgain = true;
          }
          // Position is corrected before size, so the size check uses the already-corrected
          // position.
          if (ow.m_sizex+ow.m_posx > scrwd) {
              ow.m_sizex = scrwd-ow.m_posx-10;
              setItAgain = true;
          }
          if (ow.m_sizey+ow.m_posy > scrht) {
              ow.m_sizey = (scrht - ow.m_posy-10);
              setItAgain = true;
          }
          // The handler is updated only when a value was changed, but it is sent back to the
          // server in every case.
          if (setItAgain == true) {
              ow.update();
          }
          // update to server again, just in case for persistence later
          try {
            OptionsInterface genIf = (OptionsInterface) theserver.getServerCmdObj(
              "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
            genIf.setOptions(ow, this);
          }
          catch (Exception exp) {
            ServerSession.processException(this, 2,"BVCFactory (Remote Exception): Failed to update window size propeties.", exp);
          }
          ResourceBundle res = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/bvc/BTGUI");
          // The toolbar command is found by its localized name from IDS_MNU_ShowToolbarCommand.
          // Its toggle is set to the opposite of m_showToolbar and then executed once.
          Command tb = mainFrame.getCommand(res.getString("IDS_MNU_ShowToolbarCommand"));
          tb.setIsToggleOn(!ow.m_showToolbar);
          tb.execute(null);
          // A zero width or height leaves the frame's size as it is; the position is always
          // applied.
          if (ow.m_sizex != 0 && ow.m_sizey != 0)
              mainFrame.setSize(ow.m_sizex, ow.m_sizey);
          mainFrame.setLocation(ow.m_posx, ow.m_posy);
          Vector dims = new Vector();
          // Only the tree width is passed, with a height of 0.
          dims.addElement(new Dimension(ow.m_treeWidth, 0));

          mainFrame.setInitialViewDims(dims);
          // Set last, so preCreateFrame returns only after size, position and view dimensions have
          // all been applied.
          m_donePreCreate = true;
      }
  }

  protected void processOptionsChangeEvent( OptionsChangeEvent oEvent) {
    OptionsHandler chIn = null;
    // Only general options are kept. If the list holds several general handlers, the last one
    // wins.
    for (int i=0; i<oEvent.m_optionsInfoChangeList.size();i++) {
        chIn = (OptionsHandler) oEvent.m_optionsInfoChangeList.elementAt(i);
        if (chIn instanceof OptionsGeneralHandler) {
            m_generalOptionsInfo = (OptionsGeneralHandler) chIn;
      }
    }
  }

	public boolean initOptionsChangeMonitoringIf() {
      // Reached through initGeneralOptionsInfo, so every createFrameCommands call, tear-off frames
      // included, registers this factory again.
      boolean bSuccess = true;
      InitOptionsChangeMonitoringInterface oMonitorIf =
        (InitOptionsChangeMonitoringInterface) theserver.getServerCmdObj(
        "com.calvavex.pdd.bt.server.commands.MonitorOptionsChangeSrvCommand");

      if (oMonitorIf != null) {
          try {
              // now pass this handle to the server
              oMonitorIf.registerChangeEventHandler(this);
          }
          catch ( Exception exp) {
              ServerSession.processException(this, 2,
              "BVCFactory.initOptionsChangeMonitoringIf (Remote Exception): " +
              "Unable to intialise monitoring if (error calling method).", exp);
              bSuccess = false;
          }
      }
      else
          bSuccess = false;
      return bSuccess;
	}

  public void getDefaultMapPrefsInfo() {
    ServerSession theserver = this.theserver;
      try {
        // The field is cleared only after the command object is found, so getDefaultMapPreferences
        // returns null from then until the reply arrives.
        OptionsInterface genIf = (OptionsInterface) theserver.getServerCmdObj(
          "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
        m_defMapPrefsInfo = null;
        genIf.getOptions(
          "com.calvavex.pdd.bt.server.commands.OptionsMapPrefsHandler", this);
      }
      catch (Exception exp) {
        ServerSession.processException(this, 2,
        "BVCFactory.getDefaultMapPrefsInfo (Remote Exception): " +
                                       "Unable to get properties from server.", exp);
      }
  }

  public OptionsMapPrefsHandler getDefaultMapPreferences() {
    return(m_defMapPrefsInfo);
  }

  public OptionsGeneralHandler getGeneralOptionsInfo() {
    return m_generalOptionsInfo;
  }

  protected void initGeneralOptionsInfo() {
    initOptionsChangeMonitoringIf();
    ServerSession theserver = this.theserver;
      try {
        OptionsInterface genIf = (OptionsInterface) theserver.getServerCmdObj(
          "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
        // Unlike getDefaultMapPrefsInfo, a null command object skips the request and leaves the
        // current value in place.
        if (genIf != null) {
          m_generalOptionsInfo = null;
          genIf.getOptions("com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler", this);
        }
      }
      catch (Exception exp) {
        ServerSession.processException(this, 2,
                "BVCFactory.initGeneralOptionsInfo (Remote Exception): " +
                "Unable to get properties from server.", exp);
      }
  }

  public void closeAllFrames() {
    // The superclass closes the frames first; only options-change monitoring is then deregistered
    // here.
    super.closeAllFrames();
    clearOptionsChangeMonitoringIf();
  }

/*******************************************************************************************************/

  String getResourceString(ResourceBundle resources, String itemLabel, boolean required) {
    String retval = null;
    try{
      // A missing key yields null instead of an exception, and callers test for null.
      retval = resources.getString(itemLabel);
    }
    catch(MissingResourceException mre) {
    }
    return retval;
  }

  private String[] tokenizeResEntry(String resEntry) {
    Vector rc = new Vector();
    // Splits on whitespace, so "A  B" gives two entries; the entry must be non-null.
    StringTokenizer st = new StringTokenizer(resEntry);
    while(st.hasMoreTokens())
      rc.addElement(st.nextToken());
    String[] retval = new String[rc.size()];
    for(int i=0; i<retval.length; i++)
      retval[i] = (String)rc.elementAt(i);
    return retval;
  }

  private Command createCommand(String className, BVCFrame frame) {
    Class cl;
    Command c = null;
    Class[] parmTypes = new Class[2];
    Object[] args = new Object[2];
    Constructor cmd = null;

    // first try class loaded by this one ..
    try {
      // The lookup uses this class's loader. An unknown class returns null, so its menu or toolbar
      // item is skipped.
      cl = Class.forName(className);
    }
    catch (ClassNotFoundException cfe) {
      return(null);
    }

    try {
      // First tries a public constructor whose parameters are exactly the factory's and frame's
      // runtime classes, for example (BVCFactory, BVCFrame).
      parmTypes[0] = getClass();
      parmTypes[1] = frame.getClass();
      cmd = cl.getConstructor(parmTypes);
    }
    catch (NoSuchMethodException nsm1) {
      try {
        // then try commands which require only a handle to
        // the application/parent frame
        parmTypes[0] = getClass().getSuperclass();
        // The fallback tries the direct superclasses of both, which is FrameFactory for this
        // class. Because getConstructor needs exact matches, constructors declared with other
        // supertypes are not found.
        parmTypes[1] = frame.getClass().getSuperclass();
        cmd = cl.getConstructor(parmTypes);
      }
      catch (NoSuchMethodException nsm3) {
        return(null);
      }
    }

    args[0] = this;
    args[1] = frame;
    try {
      // The cast to Command sits inside the try, so a failing constructor and a class that is not
      // a Command both yield null.
      Object ret = cmd.newInstance(args);
      c = (Command) ret;
    }
    catch (Exception e) {
      return(null);
    }
    return(c);
  }


}
