/*
 * Fans GUI change notifications out to sinks. Each public method walks the inherited m_sinks list
 * in index order, casts each entry to DBGuiSinkInterface, and calls the matching method with this
 * multiplexer as the first argument. That lets a sink registered on several multiplexers tell the
 * calls apart. The Vectors are passed on as the same objects, not copies.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;

import java.util.Vector;

// forwards each notification to every registered GUI sink
public class DBGuiSinkMux extends CFSinkMultiplexer
{
    public void nodeSysOidChanged(Vector serializedNodes)
    {
        // size() is read again on every pass, so a sink added during delivery is also called. An
        // entry that does not implement DBGuiSinkInterface throws ClassCastException, and no later
        // sink is called.
        for (int i=0; i<m_sinks.size(); i++)
            ((DBGuiSinkInterface)m_sinks.elementAt(i)).
                nodeSysOidChanged(this, serializedNodes);
    }

    /**
     * The factory, the "GUI Sink" name, the command queue and the finished callback all go to
     * CFSinkMultiplexer.
     */
    public DBGuiSinkMux(CFComponentFactory componentFactory,
        CMCommandQueue queue, CFFinishedInterface finishedInterface)
    {
        // note that the mux classes have a name
        super(componentFactory, "GUI Sink", queue, finishedInterface);
    }

    public void mapChanged()
    {
        for (int i=0; i<m_sinks.size(); i++)
            ((DBGuiSinkInterface)m_sinks.elementAt(i)).
                mapChanged(this);
    }

    public void mapItemNameChanged(Vector serializedMapItems)
    {
        for (int i=0; i<m_sinks.size(); i++)
            ((DBGuiSinkInterface)m_sinks.elementAt(i)).
                mapItemNameChanged(this, serializedMapItems);
    }

    public void linkPortsChanged(Vector serializedLinks,
        Vector serializedPortsA, Vector serializedPortsB)
    {
        for (int i=0; i<m_sinks.size(); i++)
            ((DBGuiSinkInterface)m_sinks.elementAt(i)).
                linkPortsChanged(this, serializedLinks,
                    serializedPortsA, serializedPortsB);
    }
}
