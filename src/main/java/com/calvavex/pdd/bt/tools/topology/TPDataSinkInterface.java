package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;

import java.util.Vector;

/**
 * Interface used to deliver the results of a topology map to a caller
 *
 */
public interface TPDataSinkInterface {

    /**
     * acceptTopoData delivers the topology data to the caller.
     */
    public void acceptTopoData(CFSinkMultiplexer mux, Vector topoData);
}
