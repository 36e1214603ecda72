package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.nodemodel.NMContainer;
import com.calvavex.pdd.bt.nodemodel.NMGetNodeModelEvent;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryInterface;
import com.calvavex.pdd.bt.nodemodel.NMSizingInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;

import java.util.Hashtable;
import java.util.Vector;

public class MGSizing implements NMNodeModelFactoryEventInterface {

    // ********************************* callback state class *********************************

    public class CBData {
        public MGMergeToolEventInterface	m_clientObj;
        public Object						m_clientData;
        public CMCommandQueue				m_clientQueue;
        public DBDatabaseAccessInterface		m_db;
        public Hashtable					m_srcToTgtNodeIds;
        public int							m_outstandingResponses;
        public int							m_result;
        
        public CBData(MGMergeToolEventInterface clntObj, Object clntData, CMCommandQueue clntQueue, DBDatabaseAccessInterface db, Hashtable srcToTgtNodeIds, int outstandingResps) {
            m_clientObj = clntObj;
            m_clientData = clntData;
            m_clientQueue = clntQueue;
            m_db = db;
            m_srcToTgtNodeIds = srcToTgtNodeIds;
            m_outstandingResponses = outstandingResps;
            m_result = 0;
        }
    }
    
    // ********************************* interface methods *********************************

    /**
	 * merge sizing data from the temporary database.
	 * 
	 * @param clntObj object to call when the operation completes.
	 * @param clntData the data associated with the event.
	 * @param clntQueue the command queue to run the callback method on.
	 * @param db the user database to merge sizing data into.
	 * @param tmpDb the temporary database to merge sizing data from.
	 */
    public void merge(MGMergeToolEventInterface clntObj, Object clntData, CMCommandQueue clntQueue, DBDatabaseAccessInterface db, DBDatabaseAccessInterface tmpDb) {
        int result;
        
        // map node ids in the temporary database to node ids in the user database
        Hashtable srcToTgtNodeIds = MGUtils.createNodeIdLookUp(db, tmpDb, MGUtils.createSubnetIdLookUp(db, tmpDb, MGUtils.createMultinetIdLookUp(db, tmpDb, null)));
        // One CBData is shared by every node-model request from this merge call, so the
        // outstanding count and the first failure are tracked across all of them.
        CBData cbData = new CBData(clntObj, clntData, clntQueue, db, srcToTgtNodeIds, 0);
        CFComponentFactory cf = CFComponentFactory.getComponentFactory();
        NMNodeModelFactoryInterface nmFactory = (NMNodeModelFactoryInterface)cf.getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
        Vector srcNodeInfos = tmpDb.getAllNodeInfos();
        for(int nodeCount = 0; nodeCount < srcNodeInfos.size(); ++nodeCount) {
            DRNodeInfo srcNodeInfo = (DRNodeInfo)srcNodeInfos.elementAt(nodeCount);
            // does node have any sizing data associated with it?
            Vector tmpSizes = tmpDb.getUnitsOnNode((DRNodeID)srcNodeInfo.getId());
            if(tmpSizes != null && tmpSizes.size() > 0) {
                // yes. fetch the node model so its sizing data can be merged
                ++cbData.m_outstandingResponses;
                nmFactory.getNodeModel(this, cbData, clntQueue, tmpDb, srcNodeInfo, false);
            }
            else {
                // no. delete all existing sizing data from the node in the user database
                DRNodeID dstNodeId = (DRNodeID)srcToTgtNodeIds.get(srcNodeInfo.getId());
                // A source node with no mapped target is skipped, and nothing is deleted for it.
                if(dstNodeId != null) { // node may be newly discovered
                    Vector sizes = db.getUnitsOnNode(dstNodeId);
                    // A null unit list means nothing is deleted and no change notification is
                    // sent.
                    if(sizes != null) {
                        for(int count=0; count < sizes.size(); ++count) {
                            db.deleteUnit((DRUnitID)sizes.elementAt(count));
                        }
	                    // The change notification goes out only after all units on the node have
	                    // been deleted.
	                    nmFactory.nodeModelChanged(db, dstNodeId, "com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null);
                    }
                }
            }
        }
        // If no node had sizing data, no node-model events will arrive. Completion is fired here
        // directly with result 0; otherwise the last handled event fires it.
        if(cbData.m_outstandingResponses == 0) {
            // no get node model events to be generated
            result = 0;
            (new MGMergeSizingEvent(result, clntQueue, clntObj, clntData)).execute();
        }
    }

    /**
     * handle get node model event.
     * <p>
     * this event will be called for each node with sizing data so that it can be merged into the corresponding node in the user database.
     * 
     * @param evt the get node model event that has occurred.
     */
    public void handleGetNodeModelEvent(NMGetNodeModelEvent evt) {
        CBData cbData = (CBData)evt.getData();
        int nodeMdlState = evt.getNodeModelState();
        int result;
        
        // Only state 1 is treated as a loaded model. Any other state counts as a failure for this
        // node.
        if(nodeMdlState == 1) {
            // merge the sizing data for the current node
            NMContainer nodeCont = (NMContainer)evt.getNodeModel();
            DRItemInfo nodeInfo = nodeCont.getNodeInfo();
            DRNodeID dstNodeId = (DRNodeID)cbData.m_srcToTgtNodeIds.get(nodeInfo.getId());
            // A node with no mapped target is reported as result 1, not skipped.
            if(dstNodeId != null) { // node may be newly discovered
                NMSizingInterface sizingModel = (NMSizingInterface)nodeCont.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "*");
                // A negative return from mergeNodes is a failure; zero or positive is success.
                if(sizingModel.mergeNodes(cbData.m_db, dstNodeId) >= 0) {
                    result = 0;
                }
                else {
                    result = 1;
                }
            }
            else {
                result = 1;
            }
        }
        else {
            // report error
            result = 1;
        }
        // fire completion event to the client if all outstanding responses have been received
        cbData.m_result = cbData.m_result == 0 ? result : cbData.m_result;
        // The result field keeps the first nonzero result seen. The post-decrement tests the count
        // before it drops, so only the response that sees 1 fires completion. With 3 requests, the
        // responses see 3, 2 and 1, and only the third fires.
        if(cbData.m_outstandingResponses-- <= 1) {
            // all outstanding responses have completed - fire a merge sizing event at the client
            (new MGMergeSizingEvent(cbData.m_result, cbData.m_clientQueue, cbData.m_clientObj, cbData.m_clientData)).execute();
        }
    }
    
}
