package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;

/**
 * Any object that implements this is purely a data source
 */
public interface MonitorHomeDataIfc extends AbstractMonitorData.Ifc {

    /**
     * Handle newly polled data
     */
    public void monitorNewPolledData(NetworkDataSet ds, AbstractMonitorData oData);

    /**
     * Find sources
     */
    public void monitorFindSource();

    /**
     * Create sources (if passive)
     */
    public void monitorCreateSource();

    /**
     * Get data source name
     */
    public String monitorGetDataSourceName();

    /**
     * Get columns monitored by this monitor
     * @return ColumnDesc [] the array of column descriptions which
     *	       the monitor data requires
     */
    public ColumnDesc [] monitorGetColumns();
}
