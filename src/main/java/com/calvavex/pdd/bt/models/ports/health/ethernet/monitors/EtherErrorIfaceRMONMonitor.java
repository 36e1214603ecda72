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
 * Error packet monitor using the RMON (Remote monitoring) RFC-specified
 * methods.
 */
public class EtherErrorIfaceRMONMonitor extends AbstractEtherErrorMonitor
{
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
            // An empty poll returns without touching any error data, so the values from the last
            // poll that returned data remain.
            Debug.log(this, Debug.ERROR, "MonitorNoDataReturned", new Object[]
            {
                monitorGetDataSourceName(userData), getName(), getItemName()
            });
            return;
        }

        // This monitor requires the RFC-1757 MIB

        EtherStatsEntry row2 = (EtherStatsEntry)row;

        // The cast above assumes EtherStatsEntry rows; a row of another type throws
        // ClassCastException.
        getErrorData().errors = row2.getErrors().getRateOfChange();
        getErrorData().pkts = row2.getPkts().getRateOfChange();
        // runts is taken from the Fragments column.
        getErrorData().runts = row2.getFragments().getRateOfChange();

        // Only get the collisions if NOT full duplex
        if (!isPortFullDuplex())
        {
            // On a full-duplex port, collisions keeps whatever value it already had.
            getErrorData().collisions = row2.getCollisions().getRateOfChange();
        }
    }

    /**
     * Constructor
     *
     * @param cols the list of required columns that get included in the
     *            datasource
     */
    public EtherErrorIfaceRMONMonitor(ColumnDesc[] cols)
    {
        // cols must include Errors, Pkts and Fragments, and also Collisions for a port that is not
        // full duplex, since monitorNewPolledData reads them.
        super(cols);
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
     * Create the datasource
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
