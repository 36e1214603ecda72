/*
 * Callback for receivers of NMGetNodeModelEvent, the event that answers a getNodeModel request.
 */
package com.calvavex.pdd.bt.nodemodel;

public interface NMNodeModelFactoryEventInterface {
    public void handleGetNodeModelEvent(NMGetNodeModelEvent event);
}
