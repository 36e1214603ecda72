/*
 * Fans SD notifications about deleted nodes and links and changed node names and community strings
 * out to sinks. Each method walks the inherited m_sinks list in index order and calls the matching
 * DBSdSinkInterface method. It passes this multiplexer first so the sink knows which multiplexer
 * the call came from.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRNodeID;

public class DBSdSinkMux extends CFSinkMultiplexer
{
    /**
     * The constructor is package-private, so only classes in this package can create the
     * multiplexer. It registers under the name "SD Sink" with the given factory, queue and
     * finished callback.
     */
    DBSdSinkMux(CFComponentFactory componentFactory,
        CMCommandQueue queue, CFFinishedInterface finishedInterface)
    {
        // note that the mux classes have a name
        super(componentFactory, "SD Sink", queue, finishedInterface);
    }

    public void nodeDeleted(DRNodeID nodeID)
    {
        // With no sinks registered the loop does nothing. A non-DBSdSinkInterface entry throws
        // ClassCastException and stops delivery to the sinks after it.
        for (int i=0; i<m_sinks.size(); i++)
            ((DBSdSinkInterface)m_sinks.elementAt(i)).
                nodeDeleted(this, nodeID);
    }

    public void linkDeleted(DRLinkID linkID)
    {
        for (int i=0; i<m_sinks.size(); i++)
            ((DBSdSinkInterface)m_sinks.elementAt(i)).
                linkDeleted(this, linkID);
    }

    public void nodeNameChanged(DRNodeID nodeID)
    {
        for (int i=0; i<m_sinks.size(); i++)
            ((DBSdSinkInterface)m_sinks.elementAt(i)).
                nodeNameChanged(this, nodeID);
    }

    public void nodeCommStrChanged(DRNodeID nodeID)
    {
        for (int i=0; i<m_sinks.size(); i++)
            ((DBSdSinkInterface)m_sinks.elementAt(i)).
                nodeCommStrChanged(this, nodeID);
    }
}
