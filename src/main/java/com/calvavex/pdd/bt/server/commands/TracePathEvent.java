package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

public class TracePathEvent extends ServerEvent {
    
    private Vector m_tracePaths;  // elements are Vectors of DRItemIDs
    
    public TracePathEvent(Vector tracePaths, ServerCmdResult result) {
        super(result);
        
        m_tracePaths = tracePaths;
    }
    
    
    /**
     * Accesses the list of trace paths.
     *
     * @return Vector
     */
    public Vector getTracePaths() {
        return m_tracePaths;
    }
}
