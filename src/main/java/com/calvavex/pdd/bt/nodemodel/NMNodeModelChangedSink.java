package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRNodeID;

/**
 * A model notification sink used to notify clients of database and data model modification associated with a node.
 */
public interface NMNodeModelChangedSink {

    /**
     * Called to notify the client a model has been changed.
     * <p>
     * 
     * @param dbIf
     *            the database instance associated with the NodeModel instance firing this event.
     * @param nodeID
     *            the NodeID uniquely identifying this node in the database.
     * @param eventType
     *            a value identifying the type of event which occurred.
     * @param eventData
     *            a collection of data supporting the particular event which occurred.
     */
    public void notifyNodeModelChanged(DBDatabaseAccessInterface dbIf, DRNodeID nodeID, String eventType, Object eventData);
}
