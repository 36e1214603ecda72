package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;

import java.util.Vector;

/**
 * Class to handle multiplexing to multiple TPDataSinkInterface implementers
 *
 */
public class TPDataSinkMux extends CFSinkMultiplexer {

    /**
     * TPDataSinkMux constructor creates a TPDataSinkMux
     */
    TPDataSinkMux(CFComponentFactory cf, CMCommandQueue queue,
        CFFinishedInterface caller) {

        super(cf, "TPDataSink", queue, caller);
    }

    /**
     * acceptTopoData delivers topology data to the
     * objects registered to receive it.
     */
    void acceptTopoData(Vector topoList) {
        // Each sink gets the same list and this multiplexer, and the request count rises once per
        // sink, so a delivery to three sinks counts as three requests.
        for (int i = 0; i < m_sinks.size(); i++) {
            ((TPDataSinkInterface)m_sinks.elementAt(i)).acceptTopoData(
                this, topoList);
            incRequestCount();
        }
    }
}
