/*
 * Measures broadcast traffic from interface-table counters. Each poll stores the rate of change of
 * the non-unicast packet counter as broadcasts, and that rate plus the unicast rate as the total
 * packet count.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceEntry;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceHome;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.debug.Debug;

public class EtherBcastIfaceMibIIMonitor extends AbstractEtherBcastMonitor
{
	/**
	 * Columns polled from the interface table: non-unicast first, then unicast packets.
	 */
	final static ColumnDesc[] m_cols = {
		InterfaceEntry.NUcastPkts,
		InterfaceEntry.UcastPkts };

	// find the interface table source for this port
	public void monitorFindSources() {
		getHome().find(getNodeInfo(), getPortInfo(), this);
	}

	public String monitorGetDataSourceName(Object home) {
		return getHome().getClass().toString();
	}

	public void monitorNewPolledData(NetworkDataSet ds, Object home) {
		InterfaceEntry rfc = (InterfaceEntry)ds.next();
		// An empty data set is logged and skipped, so the previous broadcast and packet values
		// stay in place.
		if (rfc == null)
		{
			// invalid data set
			Debug.log(this, Debug.ERROR, "MonitorNoDataReturned", new Object [] {monitorGetDataSourceName(home), getName(), getItemName()});
			return;
		}

		getBcastData().bcasts = rfc.getNUcastPkts().getRateOfChange();
		// Example: 20 non-unicast and 180 unicast packets per second give 20 broadcasts in 200
		// packets.
		getBcastData().pkts = rfc.getUcastPkts().getRateOfChange() + getBcastData().bcasts;
	}

	public EtherBcastIfaceMibIIMonitor() {
		super(m_cols);
	}

	public InterfaceHome getHome() {
		return (InterfaceHome)getHomeGeneric();
	}

	/**
	 * Builds the home from this monitor's parent through the factory; getHome casts the result to
	 * an interface table.
	 */
	public HomeIfc createHome() {
		return NetworkDataSourceFactory.getIfTable(m_parent);
	}
}
