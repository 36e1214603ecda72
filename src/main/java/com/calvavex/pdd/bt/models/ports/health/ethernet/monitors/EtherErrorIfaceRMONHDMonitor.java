package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsEntry;

/**
 * Error packet monitor using the RMON (Remote monitoring) RFC-specified
 * methods optimized for a Half Duplex interface.
 */
public class EtherErrorIfaceRMONHDMonitor extends EtherErrorIfaceRMONMonitor
{
    // The columns we need
    static final ColumnDesc[] m_cols = {
        EtherStatsEntry.Errors,
        EtherStatsEntry.Pkts,
        EtherStatsEntry.Fragments,
        EtherStatsEntry.Collisions };

    /**
     * Constructor
     */
    public EtherErrorIfaceRMONHDMonitor()
    {
        // Collisions is included because the parent reads collisions whenever the port is not full
        // duplex.
        super(m_cols);
    }
}
