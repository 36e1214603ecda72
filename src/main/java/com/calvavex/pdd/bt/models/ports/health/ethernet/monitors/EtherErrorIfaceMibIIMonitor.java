package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceEntry;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceHome;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.debug.Debug;

/**
 * Errors packet monitor using the MIB-II interfaces table (RFC-1213).
 */
public class EtherErrorIfaceMibIIMonitor extends AbstractEtherErrorMonitor
{
    // The columns we need
    static final ColumnDesc[] m_cols = {
        InterfaceEntry.Errors,
        InterfaceEntry.NUcastPkts,
        InterfaceEntry.UcastPkts };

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
            // An empty poll returns without touching errors or pkts, so they keep the values from
            // the last poll that returned data.
            Debug.log(this, Debug.ERROR, "MonitorNoDataReturned", new Object[]
            {
                monitorGetDataSourceName(userData), getName(), getItemName(), });
            return;
        }

        // This monitor requires the MIB-II ifTable from RFC-1213

        InterfaceEntry row2 = (InterfaceEntry)row;
        // This must be assigned before pkts below, because pkts adds in this value.
        getErrorData().errors = row2.getErrors().getRateOfChange();
        
        // The ifTable is read for unicast, non-unicast and error rates, and pkts is their sum, so
        // errors count in the total. For example, 100 + 20 + 5 gives 125.
        getErrorData().pkts = row2.getUcastPkts().getRateOfChange() +
                              row2.getNUcastPkts().getRateOfChange() +
                              getErrorData().errors;
    }

    /**
     * Constructor
     */
    public EtherErrorIfaceMibIIMonitor()
    {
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
     * Create the datasource
     *
     * @param userData user data
     */
    public void monitorCreateSource(Object userData)
    {
        // We can't create the ifTable
    }

    /**
     * Get the InterfaceHome
     *
     * @return the InterfaceHome
     */
    public InterfaceHome getHome()
    {
        // The cast holds only because createHome returns the ifTable home.
        return ((InterfaceHome)getHomeGeneric());
    }

    /**
     * Create a datasource home
     *
     * @return an InterfaceHome
     */
    public HomeIfc createHome()
    {
        return (NetworkDataSourceFactory.getIfTable(m_parent));
    }
}
