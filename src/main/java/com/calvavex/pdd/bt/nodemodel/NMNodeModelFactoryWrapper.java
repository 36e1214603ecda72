/*
 * Component wrapper around a node-model factory: each interface method casts the wrapped component
 * to NMNodeModelFactoryInterface and forwards the call unchanged, returning its result.
 * NMNodeModelFactory.getComponent builds one per call with its shared CFRef, and the
 * package-private constructor keeps creation inside this package.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;

public class NMNodeModelFactoryWrapper extends CFComponentWrapper implements NMNodeModelFactoryInterface {
     public NMModel getNodeModel(NMNodeModelFactoryEventInterface node,
                    Object data,
                    CMCommandQueue queue,
                    DBDatabaseAccessInterface db,
                    DRNodeInfo nodeInfo)
     {
         return ((NMNodeModelFactoryInterface)m_component).getNodeModel(node, data, queue, db, nodeInfo);
     }
     public NMModel getNodeModel(NMNodeModelFactoryEventInterface node,
                    Object data,
                    CMCommandQueue queue,
                    DBDatabaseAccessInterface db,
                    DRNodeInfo nodeInfo,
                    boolean resize)
     {
         return ((NMNodeModelFactoryInterface)m_component).getNodeModel(node, data, queue, db, nodeInfo, resize);
     }

    /**
     * ref and component go to CFComponentWrapper, which supplies the m_component every forwarding
     * method uses.
     */
    NMNodeModelFactoryWrapper(CFRef ref, CFComponent component) {
        super(ref, component);
    }

     public void cancelAll(NMNodeModelFactoryEventInterface target) {
         ((NMNodeModelFactoryInterface)m_component).cancelAll(target);
     }

    public NMInventoryParser getInventoryParser(String fileName) throws FileNotFoundException, IOException, NMInvSyntaxException {
        return ((NMNodeModelFactoryInterface)m_component).getInventoryParser(fileName);
    }

    /**
     * Forwards as well, so with NMNodeModelFactory behind it the result is another new wrapper
     * over the same factory, not this one.
     */
    public CFComponent getComponent() {
        return ((NMNodeModelFactoryInterface)m_component).getComponent();
    }

    public void clearCache() {
        ((NMNodeModelFactoryInterface)m_component).clearCache();
    }

    public void nodeModelChanged(DBDatabaseAccessInterface db, DRNodeID nodeId, String eventName, Object transactionData) {
        ((NMNodeModelFactoryInterface)m_component).nodeModelChanged(db, nodeId, eventName, transactionData);
    }
    /**
     * shutdown is not declared in NMNodeModelFactoryInterface itself; it comes from CFComponent,
     * its only supertype.
     */
    public void shutdown() {
        ((NMNodeModelFactoryInterface)m_component).shutdown();
    }
}
