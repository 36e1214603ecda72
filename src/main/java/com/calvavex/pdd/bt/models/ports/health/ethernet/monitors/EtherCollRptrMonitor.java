package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsEntry;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsHome;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLinkIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Collisions counter monitor for Repeater network ports
 */
public class EtherCollRptrMonitor extends AbstractEtherCollMonitor
{
    // The columns we need
    static final ColumnDesc[] m_cols = { EtherStatsEntry.Collisions };
    
    // During monitorFindSources, we might find out that we need the RptrGroupPortEntry
    // to get the ifIndex for the connected repeater port
    boolean                   m_gotRepeaterIfIndex = false;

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
                monitorGetDataSourceName(userData), getName(), getItemName(), });
            return;
        }

        // This monitor requires the RFC-1757 MIB

        EtherStatsEntry          row2 = (EtherStatsEntry)row;
        // The cast assumes EtherStatsEntry rows; a row of another type throws ClassCastException.
        getCollData().collisions = row2.getCollisions().getRateOfChange();
    }

    /**
     * Constructor
     */
    public EtherCollRptrMonitor()
    {
        super(m_cols);
    }

    /**
     * Some RFC-1757 MIBs are indexed by ifIndex. Repeaters have a table with
     * both the repeater port group entry and the ifIndex. We need a case where
     * we have to first get the equivalent ifIndex.
     */
    public void monitorFindSources()
    {
        // We might need to get the ifIndex for the repeater side of the
        // built-in bridge port; once found, the port info is updated and
        // the search is run again

        MonitoredLinkIfc device = (MonitoredLinkIfc)getParentDevice();
        HealthObjectIfc  probe = device.getProbe();

        // The repeater ifIndex lookup runs at most once per monitor, and only when the probe
        // supports the newer repeater MIB. After a successful lookup the flag sends later calls
        // straight to find.
        if (probe.supportsNewRepeaterMIB() && !m_gotRepeaterIfIndex)
        {
            NWNetworkAccessInterface nwAccess = (NWNetworkAccessInterface)
                CFComponentFactory.getComponentFactory().getComponent(
                    "com.calvavex.pdd.bt.network.NWNetworkAccess", false);
            
            // The request goes to the probe's node, not to this monitor's node.
            NWRequest nwRequest = new NWRequest(null, probe.getNodeInfo());
            StringBuffer buf = new StringBuffer();

            // The ifIndex for this repeater side of the built-in port
            buf.append(device.getProbePort().getUnitNum());
            // Builds the index as "unit.port"; for example, unit 2 and port 5 give "2.5".
            buf.append(".");
            buf.append(device.getProbePort().getPortNum());
            nwRequest.addAttribute("rptrPortRptrId", 0, buf.toString(), null,
                0);
            // The reply is handled later on the monitoring queue, so this method returns before
            // the ifIndex is known.
            nwAccess.get(null,
                new NWSnmpEventInterface()
                {
                    public void handleSnmpEvent(NWSnmpEvent evt)
                    {
                        // Get the ifIndex
                        NWRequest req = evt.getRequest();
                        // A failed request disables the monitor; there is no retry.
                        if (!req.getRequestIsInError())
                        {
                            boolean found;
                            String sk_TABLE = "";
                            NWValueInfo info = new NWValueInfo();

                            // next because the row index is not known
                            found = req.nextGoodValue("rptrPortRptrId", 0,
                                sk_TABLE, info);
                            if (found)
                            {
                                // Assumes the returned value is an NWInteger; any other type
                                // throws ClassCastException.
                                int ifIndex = ((NWInteger)(info.getRawValue())).
                                    getInt();
                                
                                // Clone the port info with the new ifIndex
                                DRPortInfo portInfo = (DRPortInfo)(
                                    getPortInfo().clone());
                                // The ifIndex is set on a clone, and the clone is then installed
                                // with setPortInfo.
                                portInfo.setIfIndex(ifIndex);
                                setPortInfo(portInfo);
                                // The flag must be set before the repeated search below. Otherwise
                                // that call would start another lookup instead of reaching find.
                                m_gotRepeaterIfIndex = true;
                                // Try again
                                monitorFindSources();
                            }
                            else
                            {
                                // When no matching row is found, the monitor disables itself
                                // instead of searching with the old ifIndex.
                                setStateSelfDisabled();
                            }
                        }
                        else
                        {
                            setStateSelfDisabled();
                        }
                    }
                },
                SDToolkit.getMonitoringQueue(), nwRequest, null);
        }
        else
        {
            // Reached directly when the probe lacks the newer repeater MIB, or on the repeated
            // call after the ifIndex has been set.
            getHome().find(getNodeInfo(), getPortInfo(), this);
        }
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
        return (NetworkDataSourceFactory.getEtherStats(m_parent));
    }
}
