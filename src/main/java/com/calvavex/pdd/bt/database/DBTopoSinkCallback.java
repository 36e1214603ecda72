/*
 * Queued command that holds a database, a multiplexer and a link list. When it runs, it hands all
 * three to the database's addTopo.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;

import java.util.Vector;

public class DBTopoSinkCallback extends CMCommand
{
    DBDatabaseAccess m_sink;
    CFSinkMultiplexer m_mux;
    Vector m_links;

    public DBTopoSinkCallback(DBDatabaseAccess sink, CFSinkMultiplexer mux,
        Vector links)
    {
        m_sink = sink;
        m_mux  = mux;
        m_links= links;
    }

    public void runCommand()
    {
        m_sink.addTopo(m_mux, m_links);
    }
}
