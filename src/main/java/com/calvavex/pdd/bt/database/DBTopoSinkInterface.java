/*
 * Callback contract for receiving topology link lists along with the delivering multiplexer.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;

import java.util.Vector;

public interface DBTopoSinkInterface
{
    public void acceptTopoData(CFSinkMultiplexer mux, Vector topoLinkLists);
}
