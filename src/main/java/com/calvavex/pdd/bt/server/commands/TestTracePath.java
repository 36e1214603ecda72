/*
 * Command-line test that opens a map database and requests trace paths for every ordered pair of
 * nodes, including each node with itself, one pair at a time. It prints each path and exits with
 * status 0 when the pairs run out, or 1 on any error. main validates the arguments into the static
 * database name before constructing the object, because initialise opens that database. doTest
 * sends a request for the next pair, and handleServerEvent prints the result and calls doTest
 * again, so the callbacks drive the loop. m_startIndex and m_endIndex walk the cached node-ID list
 * like nested loop counters.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

public class TestTracePath implements ServerEventHandler {
    
    /**
     * Static because validateArgs sets it before any instance exists.
     */
    protected static String m_dbName;
    
    protected CRController m_cr;
    
    protected CMCommandQueue m_queue;
    
    protected DBDatabaseAccessInterface m_db;
    
    /**
     * Filled on the first getId call and never refreshed afterwards.
     */
    protected Vector m_nodeIds;  // collection of DRNodeIDs
    
    protected int m_startIndex;
    
    protected int m_endIndex;
    
    /**
     * Returns the ID at m_endIndex and then advances the index, so the first call yields index 0.
     */
    protected DRNodeID getNextEndId() {
        DRNodeID id;
        
        id = getId(m_endIndex++); 
        return id;
    }
    
    /**
     * Loads the ID cache from the database on first use. An index past the end returns null, which
     * is how doTest detects that every start node is done.
     */
    protected DRNodeID getId(int index) {
        DRNodeID id=null;
        
        if (m_nodeIds == null) {
            m_nodeIds = new Vector();
            Vector nodes = m_db.getAllNodeInfos();
            for (int i=0;nodes != null && i < nodes.size();i++) {
                DRNodeInfo node = (DRNodeInfo) nodes.elementAt(i);
                m_nodeIds.addElement(node.getId());
            }
        }
        
        if (m_nodeIds.size() > index) {
            id = (DRNodeID) m_nodeIds.elementAt(index);
        }
        
        return id;
    }
    
    protected void terminateTest(boolean passCode) {
        
        if (passCode) {
            System.out.println("\nTest passed OK.");
        }
        else {
            System.out.println("\nTest failed.");
        }
        
        // Exits the JVM, so callers never regain control after this call.
        Runtime.getRuntime().exit((passCode ? 0 : 1));
    }
    
    public TestTracePath() {
        initialise();
    }
    
    /**
     * Wraps the inner counter before reading the start ID. With 3 nodes the pairs run (0,0),
     * (0,1), (0,2); then m_endIndex equals 3, so the start moves to 1, the end restarts at 0, and
     * the next pair is (1,0).
     */
    protected DRNodeID getNextStartId() {
        
        // The null check skips the wrap on the very first call, before the cache exists.
        if (m_nodeIds != null && m_endIndex == m_nodeIds.size()) {
            m_startIndex++;
            m_endIndex = 0;
        }
        
        return getId(m_startIndex);
    }
    
    public void doTest() {
        DRNodeID startId;
        DRNodeID endId;
        
        startId = getNextStartId();
        endId = getNextEndId();
        
        // A null start means all start nodes are used up, or the database holds no nodes, and the
        // run ends as passed.
        if (startId != null) {
            testGetTracePath(startId,endId);
        }
        else {
            terminateTest(true);
        }
    }
    
    public static void main(String[] args) {
        boolean valid;
        
        valid = validateArgs(args);
        if (valid) {
            System.out.println("\nTestTracePath: using "+m_dbName);
            new TestTracePath().doTest();
        }
        else {
            System.out.println("Error in command line syntax:");
            System.out.println("\tcom.coms.pdd.bt.server.commands.TestTracePath [databasePath]");
        }
    }
    
    private void initialise() {
        
        m_cr = CRController.getController();
        m_cr.startup();
        m_queue = m_cr.getSystemQueue();
        
        m_db = (DBDatabaseAccessInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess",false);
        // If the database fails to open, the run ends as failed before any request is made.
        if (!m_db.openDatabase(m_dbName)) {
            terminateTest(false);
        }
    }
    
    /**
     * Callback for each trace-path request. On success it prints every path and then calls doTest
     * for the next pair, so the whole run is chained through this method.
     */
    public void handleServerEvent(ServerEvent event) {
        // Only TracePathEvent is expected here; any other event type fails the cast.
        TracePathEvent tpEvent = (TracePathEvent) event;
        ServerCmdResult result;
        
        result = tpEvent.m_result;
        // A missing result or a nonzero code fails the whole run at once.
        if (result == null || result.getResultCode() != 0) {
            terminateTest(false);
        }
        else {  // print trace path results and do next test request
            Vector tracePaths = tpEvent.getTracePaths();
            for (int pathNo=0;tracePaths != null && pathNo<tracePaths.size();pathNo++) {
                Vector path = (Vector) tracePaths.elementAt(pathNo);
                System.out.println("\nTrace Path "+(pathNo + 1) +":");
                for (int edgeNo=0;edgeNo<path.size();edgeNo++) {
                    DRItemID id = (DRItemID) path.elementAt(edgeNo);
                    String description = "\t";
                    // Node, submap and cloud IDs are looked up in the database to print a name;
                    // links and unknown types print only their type. Every line then gets the raw
                    // ID appended.
                    switch (id.getType()) {
                        case DRItemID.NODE:
                            DRMapItemInfo node = m_db.getMapItem((DRMapItemID) id);
                            description += "type: node, name: " + node.getName();
                            break;
                        case DRItemID.LINK:
                            description += "type: link ";
                            break;
                        case DRItemID.SUBMAP:
                            DRMapItemInfo submap = m_db.getMapItem((DRMapItemID) id);
                            description += "type: submap, name: " + submap.getName();
                            break;
                        case DRItemID.CLOUD:
                            DRMapItemInfo cloud = m_db.getMapItem((DRMapItemID) id);
                            description += "type: cloud, name: " + cloud.getName();
                            break;
                        default:
                            description += "type: unknown ";
                            break;
                    }
                    description += ", id: "+id.getID();
                    System.out.println(description);
                }
            }
            
            // Do next test request
            doTest();
        }
    }
    
    protected void testGetTracePath(DRNodeID startId, DRNodeID endId) {
        TracePathInterface cmd;
        
        try {
            // A ServerException from the request and any other failure during lookup or casting
            // both end the run as failed.
            cmd = (TracePathInterface) m_cr.getServerCmdObj(TracePathInterface.IMPL_NAME);
            
            try {
                cmd.getTracePaths(startId, endId, this);
            }
            catch (ServerException se) {
                terminateTest(false);
            }
        }
        catch (Exception e) {
            terminateTest(false);
        }
    }
    
    protected static boolean validateArgs(String[] args) {
        boolean valid=false;
        
        // With no arguments a default relative map path is used; two or more arguments are
        // rejected.
        if (args.length == 0) {
            m_dbName = "..\\..\\..\\..\\..\\..\\maps\\72_network.map";
            valid = true;
        }
        else if (args.length == 1) {
            m_dbName = args[0];
            valid = true;
        }
        
        return valid;
    }
}
