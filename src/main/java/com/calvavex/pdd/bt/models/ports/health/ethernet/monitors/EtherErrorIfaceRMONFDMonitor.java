package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsEntry;

/**
 * Error packet monitor using the RMON (Remote monitoring) RFC-specified
 * methods optimized for a Full Duplex interface.
 */
public class EtherErrorIfaceRMONFDMonitor extends EtherErrorIfaceRMONMonitor
{
    // The columns we need
    static final ColumnDesc[] m_cols = {
        EtherStatsEntry.Errors,
        EtherStatsEntry.Pkts,
        EtherStatsEntry.Fragments };

    /**
     * Constructor
     */
    public EtherErrorIfaceRMONFDMonitor()
    {
        // Collisions is left out because the parent reads collisions only when the port is not
        // full duplex.
        super(m_cols);
    }
}
