/*
 * Contract of the node-model factory as a component: fetching models with or without sizing,
 * cancelling a caller's requests, cached inventory parsing, cache clearing and change
 * notification. NMNodeModelFactory implements it directly and NMNodeModelFactoryWrapper forwards
 * each call to it.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface NMNodeModelFactoryInterface extends CFComponent {
    /**
     * Fully qualified name of the implementing class NMNodeModelFactory.
     */
    public static final String NAME = "com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory";

    /**
     * In NMNodeModelFactory this form asks for sizing, passing resize true.
     */
    NMModel getNodeModel(NMNodeModelFactoryEventInterface node,
                    Object data,
                    CMCommandQueue queue,
                    DBDatabaseAccessInterface db,
                    DRNodeInfo nodeInfo);

    /**
     * Returns the cached model or null; a non-null node gets its answer through an
     * NMGetNodeModelEvent.
     */
    NMModel getNodeModel(NMNodeModelFactoryEventInterface node,
                    Object data,
                    CMCommandQueue queue,
                    DBDatabaseAccessInterface db,
                    DRNodeInfo nodeInfo,
                    boolean resize);

    void cancelAll(NMNodeModelFactoryEventInterface target);
    NMInventoryParser getInventoryParser(String fileName) throws FileNotFoundException, IOException, NMInvSyntaxException;
    CFComponent getComponent();
    void zeroRef();
    void clearCache();
    void nodeModelChanged(DBDatabaseAccessInterface db, DRNodeID nodeId, String eventName, Object transactionData);

}
