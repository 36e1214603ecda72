package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;

/**
 * Test harness for merge of temporary database into user database.
 */
public class MGTest implements MGMergeToolEventInterface {
    
    // ********************************* constants *********************************
    
    static final String USER_DATABASE = "72_network.map";
    /**
     * This is the default temporary database path when no argument is given. It is a relative
     * Windows-style path.
     */
    static final String TEMP_DATABASE = "..\\..\\..\\..\\..\\..\\maps\\72_network.map";

    // ********************************* member variables *********************************

    private CRController					m_cr;
    private CMCommandQueue					m_queue;
    private CMCommandQueue					m_systemQueue;
    private CFComponentFactory				m_cf;
    private DBDatabaseAccessInterface		m_userDb;
    private DBDatabaseAccessInterface		m_tempDb;
	/**
	 * This is static because main must set it before the constructor, which runs the whole test at
	 * once.
	 */
	private static String					s_tempDbName;
        
    // ********************************* test entrypoints *********************************

	/**
	 * entry point of test.
	 */
	void runTest() {
	    // initialise must come first because startTesting uses the component factory and system
	    // queue it sets up.
	    initialise();
	    startTesting();
	}

    /**
     * initialise the test harness.
     */
    private void initialise() {
        // create and initialise the control subsystem
        m_cr = CRController.getController();
        // The controller must be started before its system queue is fetched.
        m_cr.startup();
        m_systemQueue = m_cr.getSystemQueue();
        // get the component factory
        m_cf = CFComponentFactory.getComponentFactory();
        // open or create the user database
		m_userDb = (DBDatabaseAccessInterface)m_cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		// If the file cannot be opened, a new database is created under the same name.
		if(!m_userDb.openDatabase(USER_DATABASE)) {
		    m_userDb.newDatabase(USER_DATABASE);
		}
    }
    
    /**
     * start testing.
     */
    private void startTesting() {
        // open or create the temporary database
		m_tempDb = (DBDatabaseAccessInterface)m_cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", true);
		if(!m_tempDb.openDatabase(s_tempDbName)) {
		    m_tempDb.newDatabase(s_tempDbName);
		}
		
        // The stages form a chain: discovery, then sizing, then topology. Each one is started from
        // the previous stage's completion handler, so they never overlap.
        testMergeDiscovery();
    }
    
    /**
     * test merging discovery data from the temporary database into the user database.
     */
    private void testMergeDiscovery() {
        MGMergeToolInterface mergeTool = (MGMergeToolInterface)m_cf.getComponent("com.calvavex.pdd.bt.tools.merge.MGMergeTool", false);
        // Completion callbacks are delivered on the system queue.
        mergeTool.mergeDiscovery(this, null, m_systemQueue, m_userDb, m_tempDb, null);
    }
    
    /**
     * merge discovery data handler.
     * 
     * @param evt the completion event.
     */
    public void handleMergeDiscoveryEvent(MGMergeDiscoveryEvent evt) {
        if(evt.getResult() < 0) {
            System.out.println("Failed to merge discovery data.");
        }
        // The next stage runs even when this one reports a failure.
        testMergeSizing();
    }

    /**
     * test merging sizing data from the temporary database into the user database.
     */
    private void testMergeSizing() {
        MGMergeToolInterface mergeTool = (MGMergeToolInterface)m_cf.getComponent("com.calvavex.pdd.bt.tools.merge.MGMergeTool", false);
        mergeTool.mergeSizing(this, null, m_systemQueue, m_userDb, m_tempDb);
    }
    
    /**
     * merge sizing data handler.
     * 
     * @param evt the completion event.
     */
    public void handleMergeSizingEvent(MGMergeSizingEvent evt) {
        if(evt.getResult() < 0) {
            System.out.println("Failed to merge sizing data.");
        }
        testMergeTopology();
    }

    /**
     * test merging topology data from the temporary database into the user database.
     */
    private void testMergeTopology() {
        MGMergeToolInterface mergeTool = (MGMergeToolInterface)m_cf.getComponent("com.calvavex.pdd.bt.tools.merge.MGMergeTool", false);
        mergeTool.mergeTopology(this, null, m_systemQueue, m_userDb, m_tempDb);
    }
    
    /**
     * merge topology data handler.
     * 
     * @param evt the completion event.
     */
    public void handleMergeTopologyEvent(MGMergeTopologyEvent evt) {
        if(evt.getResult() < 0) {
            System.out.println("Failed to merge topology data.");
        }

        // test completed.
        m_userDb.saveDatabase();
        System.out.println("Completed testing database merge.");
        // This ends the process as the final step of the chain.
        Runtime.getRuntime().exit(0);
    }

    // ********************************* test startup *********************************
    
    class RunTest extends CMCommand {
        public RunTest(CMCommandQueue queue) {
            super(queue);
        }
        public void runCommand() {
            runTest();
        }
    }
    
    public MGTest() {
    	// s_tempDbName must already be set, because the constructor starts the test straight away.
    	runTest();
    }

    public static void main(String[] args) {
    	// Zero or one argument is accepted; the single argument overrides the temporary database
    	// name.
    	if(args.length == 0 || args.length == 1) {
    		s_tempDbName = args.length == 0 ? TEMP_DATABASE : args[0];
    		new MGTest();
    	}
    	else {
    		System.out.println("Error in command line syntax:");
    		System.out.println("\tcom.coms.pdd.bt.nodemodel.tool.MGTest");
    	}
    }
    
}
