/*
 * Passes a node-model change on to each sink held by the CFSinkMultiplexer base, which is set up
 * with the name NMNodeModelChangedSink and the system queue; NMNodeModelFactory owns one and calls
 * it after evicting its model cache.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRNodeID;

public class NMNodeModelChangedSinkMux extends CFSinkMultiplexer {

    NMNodeModelChangedSinkMux(CFComponentFactory componentFactory, CMCommandQueue systemQueue, CFFinishedInterface finishListener) {

        super(componentFactory, "NMNodeModelChangedSink", systemQueue, finishListener);
    }

    void notifyNodeModelChanged(DBDatabaseAccessInterface dbAccess, DRNodeID nodeId, String eventName, Object transactionData) {
        // Each sink must be an NMNodeModelChangedSink or the cast throws; the request count rises
        // once per sink notified, so with no sinks it stays unchanged.
        for(int index = 0; index  < m_sinks.size(); index++) {
            ((NMNodeModelChangedSink)m_sinks.elementAt(index)).notifyNodeModelChanged(dbAccess, nodeId, eventName, transactionData);
            incRequestCount();
        }
     }
}
