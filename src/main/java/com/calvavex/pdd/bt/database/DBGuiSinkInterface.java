package com.calvavex.pdd.bt.database;

import java.util.Vector;

public interface DBGuiSinkInterface
{
    // multiplexer passed to this call so this object knows exactly
    // which multiplexer this call came from.

    public void mapChanged(DBGuiSinkMux mux);
    /**
     * DBGuiSinkMux passes the same Vector to every sink in turn, so a change made by one sink is
     * seen by the next.
     */
    public void nodeSysOidChanged(DBGuiSinkMux mux, Vector nodes);
    public void mapItemNameChanged(DBGuiSinkMux mux, Vector mapItems);
    public void linkPortsChanged(DBGuiSinkMux mux, Vector links,
        Vector portIDsFrom, Vector portIDsTo);
}
