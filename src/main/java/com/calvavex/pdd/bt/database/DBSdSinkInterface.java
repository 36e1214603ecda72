package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRNodeID;

public interface DBSdSinkInterface
{
    // multiplexer passed so the sink knows which multiplexer
    // the call came from.
    public void nodeDeleted(DBSdSinkMux mux, DRNodeID nodeID);
    /**
     * Each call carries only an ID, with no details of the node or link.
     */
    public void linkDeleted(DBSdSinkMux mux, DRLinkID linkID);
    public void nodeNameChanged(DBSdSinkMux mux, DRNodeID nodeID);
    public void nodeCommStrChanged(DBSdSinkMux mux, DRNodeID nodeID);
}
