package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsEntry;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsHome;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.debug.Debug;

/**
 * Collisions counter monitor using the RMON etherStats table.
 */
public class EtherCollIfaceMonitor extends AbstractEtherCollMonitor
{
    // The columns we need
    public static final ColumnDesc[] m_cols = {EtherStatsEntry.Collisions };

    /**
     * Update this monitor data with newly polled data
     *
     * @param dataSet  returned data
     * @param userData NetworkQuery userData
     */
    public void monitorNewPolledData(NetworkDataSet dataSet, Object userData)
    {
        // Only the first row of the data set is read; any further rows are ignored.
        NetworkDataRow row = dataSet.next();
        if (null == row)
        {
            // An empty poll returns without touching collisions, so it keeps the value from the
            // last poll that returned data.
            Debug.log(this, Debug.ERROR, "MonitorNoDataReturned", new Object[]
            {
                monitorGetDataSourceName(userData), getName(), getItemName()
            });
            return;
        }

        // This monitor requires the RFC-1757 MIB

        EtherStatsEntry          row2 = (EtherStatsEntry)row;
        // The cast assumes the home yields EtherStatsEntry rows; a row of another type throws
        // ClassCastException.
        getCollData().collisions = row2.getCollisions().getRateOfChange();
    }

    /**
     * Constructor
     */
    public EtherCollIfaceMonitor()
    {
        // The Collisions column read above must be listed in m_cols.
        super(m_cols);
    }

    /**
     * Called by the state machine when in SDM_STATE_FIND_SOURCES
     */
    public void monitorFindSources()
    {
        getHome().find(getNodeInfo(), getPortInfo(), this);
    }

    /**
     * Return the name of the datasource we're using
     *
     * @param userData user data
     *
     * @return string to indicate a datasource
     */
    public String monitorGetDataSourceName(Object userData)
    {
        return (getHome().getClass().toString());
    }

    /**
     * Called by the state machine when in SDM_STATE_CREATE_SOURCE
     *
     * @param userData user data
     */
    public void monitorCreateSource(Object userData)
    {
        getHome().create(getNodeInfo(), getPortInfo(), this);
    }

    /**
     * Get the EtherStatsHome
     *
     * @return the EtherStatsHome
     */
    public EtherStatsHome getHome()
    {
        return ((EtherStatsHome)getHomeGeneric());
    }

    /**
     * Create a datasource home
     *
     * @return a EtherStatsHome
     */
    public HomeIfc createHome()
    {
        // The home returned here must be an EtherStatsHome, or the cast in getHome fails.
        return (NetworkDataSourceFactory.getEtherStats(m_parent));
    }
}
