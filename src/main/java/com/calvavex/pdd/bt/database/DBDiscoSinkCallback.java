/*
 * Packages one discovery result as a queued command. The constructor captures the target database,
 * multiplexer, subnet, nodes and multinet, and runCommand later passes all of them to the
 * database's addDisco.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Vector;

public class DBDiscoSinkCallback extends CMCommand
{
    DBDatabaseAccess m_sink;
    CFSinkMultiplexer m_mux;
    DRSubnetInfo m_sni;
    Vector m_nodes;
    DRMultinetInfo m_multinet;

    public DBDiscoSinkCallback(DBDatabaseAccess sink, CFSinkMultiplexer mux,
        DRSubnetInfo sni, Vector nodes, DRMultinetInfo multinet)
    {
        m_sink = sink;
        m_mux  = mux;
        m_sni  = sni;
        // Only the Vector reference is kept, so changes made to it before the command runs are
        // seen by addDisco.
        m_nodes= nodes;
	m_multinet = multinet;
    }

    public void runCommand()
    {
        m_sink.addDisco(m_mux, m_sni, m_nodes, m_multinet);
    }
}
