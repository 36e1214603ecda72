package com.calvavex.pdd.bt.controller;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.dobjutil.DObjException;
import com.calvavex.pdd.bt.server.dobjutil.DObjUtils;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.debugger.DGDebuggerInterface;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SIRegistryToProperty;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Controller of the bottle top client/server system.  It starts the
 *  component factory and the components, and keeps the context of
 *  every connected user.
 */

public class CRController implements CRExternalControllerIf {
    static CRController s_controller;
    static boolean      s_started = false;

    CFComponentFactory      m_cf;

    NWNetworkAccessInterface m_nw;
    DBDatabaseAccessInterface m_db;

    // connected contexts, keyed by user name
    Hashtable		    m_contextInfo;
    DGDebuggerInterface	    m_debugger;
    CMCommandQueue	    m_queue;

    // for preload of components
    CFComponent[] m_componentList;

    /**
     *  Shutdown the Bottle Top system. this will cause the 
     *  controller to begin the process of shutting down any
     *  resources that it is using to run.
     *  @return true if shutown completed successfully. 
     */
    public boolean shutdown(CRContextInfo context) {
	SIAppInfo.getAppInfo("bt").save();  // make sure we write any changes back to the properties

	m_cf.shutdown();

	return true;
    }

    /** Startup the Bottle Top system. this will cause the 
     *  Controller to create any resources that it needs to run
     * @return true if startup completed successfully. 
     */
    public boolean startup() {
	// already started
	if (s_started) {
	    return false;
	}
	
	App app = App.Instance(Toolkit.getDefaultToolkit());
	if(app.getUseWFC())
	    SIRegistryToProperty.createFile();

	m_cf = CFComponentFactory.getComponentFactory();
	
	if (null == m_cf) {
	    System.out.println("Failed to get CF - Fatal Error in startup");
	    return false;
	}

	// set up the system debugger
	m_debugger = (DGDebuggerInterface)m_cf.getComponent("com.calvavex.pdd.util.debugger.DGDebugger", false);

	// null m_debugger.should not stop the system from working.
	if(null == m_debugger) {
	    System.out.println("No system debugger availible");
	}

	if (null != m_debugger) {
	    try {
		m_debugger.openLog("TNSDebug.log");
	    }
	    catch (IOException ioe) {
		System.out.println("Can't output to debug file.");
	    }
	}
	m_queue = new CMCommandQueue("BT System Queue");

	String filePath = String.valueOf("/com/calvavex/pdd/bt/controller/components.txt");

	// names of the components to preload, one per line; '#' starts a comment line
	InputStream ins = getClass().getResourceAsStream(filePath);
	Vector componentNames = new Vector();

	if (ins != null) {
	    InputStreamReader rin = new InputStreamReader(ins);
	    LineNumberReader lnr = new LineNumberReader(rin);


	    String line;
	    try {
		while ((line = lnr.readLine()) != null) {
		    line = line.trim();
		    if ((line.length() > 0) && (!line.startsWith("#"))) {
			componentNames.addElement(line);
		    }
		}
	    } catch (IOException ioe) {
	    } finally {
		try {
		    lnr.close();
		} catch (IOException ioe) {}
	    }

	    int numComponents = componentNames.size();

	    m_componentList = new CFComponent[numComponents];

	    for (int x = 0; x < m_componentList.length; x ++) {
		m_componentList[x] = m_cf.getComponent((String)componentNames.elementAt(x), false);
		if(null == m_componentList[x]) {
		    DGDebugger.log(this, DGDebugger.ERROR, "Error loading component: " + componentNames.elementAt(x));
		}
	    }
	}

	if (DGDebugger.isDiagOn) {
	    // protection against null object pointer
	    int numComponents;
	    if(m_componentList == null){
		numComponents = 0;
	    }
	    else {
		numComponents = m_componentList.length;
	    }
	    DGDebugger.log(this, DGDebugger.INFO, "Pre loaded " + numComponents + " components");
	}

	//  setup the network access component
	m_nw = (NWNetworkAccessInterface)m_cf.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
	if (null == m_nw) {
	    return false;
	}

	// setup the database access component
	m_db = (DBDatabaseAccessInterface)m_cf.getComponent(DBDatabaseAccessInterface.NAME, false);

	if (null == m_db) {
	    return false;
	}
	m_db.startGuiSinks(false);
	m_db.startSdSinks();

	// set up for external access.
	if(app.remoteServerOpEnabled()) {
	    try {
		DObjUtils.exportRemoteObject(this);
	    }
	    catch(DObjException doe) {
		ServerSession.processException(null, 2, "SrvEventTargetCommand (DO Exception): unable to export object for remote use.", doe);
		return false;
	    }
	}

	m_contextInfo = new Hashtable();

	s_started = true;
	return true;
    }

    // make constructor private
    private CRController() {
    }

    /**
     * Return a new ServerCmdInterface object of a specific type
     * @return the ServerCmdInterface object, or null if it can't be created
     */
    public ServerCmdInterface getServerCmdObj(String cmd) throws ServerException {
	Object obj = null;
	Class classHandle;

	try {
	    classHandle = Class.forName(cmd, false, getClass().getClassLoader());
	}
	catch(ClassNotFoundException ce) {
	    return null;
	}

	if (!ServerCmdInterface.class.isAssignableFrom(classHandle)) {
	    return null;
	}

	try {
	    ServerCmdInterface scmi = (ServerCmdInterface)classHandle.newInstance();
	    return scmi;
	} catch(Exception e) {
	    return null;
	}
    }

    public static CRController getController() {
	if(s_controller == null)
	    s_controller = new CRController();
	return s_controller;
    }

    public void disconnect(CRContextInfo context) throws ServerException {
	if(!s_started) {
	    return;
	}
	else {
	    // internally the contexts objects can still be referenced
	    m_contextInfo.remove(context.m_user);
	}
    }

    // only connected contexts may get components
    public CFComponent getComponent(CRContextInfo context, String name, boolean doCreate) {

	if(!s_started)
	    return null;
	else if(m_contextInfo.get(context.m_user) == null) {
	    return null;
	}
	else
	    return m_cf.getComponent(name, doCreate);
    }

    public CMCommandQueue getSystemQueue() {
	return m_queue;
    }


    public CRContextInfo connect(String machineName) throws ServerException {
	if (null == m_cf || null == m_contextInfo) {
	    return null;
	}
	else if( m_contextInfo.get(machineName) != null) {
	    return (CRContextInfo)m_contextInfo.get(machineName);
	}  // if already logged in, return existing context 
	else {
	    CRContextInfo returnInfo = new CRContextInfo(machineName, DBDatabaseAccessInterface.USER);
	    m_contextInfo.put(machineName, returnInfo);
	    return returnInfo;
	}
    }

}
