package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Prints the top-N host table of an RMON data source to the console.
 */
 class TopNMonitor implements PolledDataListener, RMONDataSourceHomeCallback {
	/**
	 * This one value is both the duration passed to find and create and the update rate that
	 * getUpdateRate reports.
	 */
	private Integer m_duration = new Integer(10);
	private Integer m_size = new Integer(20);
	private ColumnDesc[] m_cols;
	private HostTopNHome m_home;
	private NetworkDataSource m_src = null;
	private DRPortInfo m_portInfo = null;
	private DRNodeInfo m_nodeInfo = null;
	private Integer m_variable = null;
/**
 * Reports a polling error.
 */
public void dataPollingError(java.lang.Exception e) {
	System.out.println(e);
}
/**
 * Method to handle events for the DataSourceClient interface.
 * @param ds com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource[]
 */
public void dataSourceFound(NetworkDataSource[] ds, Exception e) {
	
	if (e != null) {
		System.out.println(e);
		return;
	}
	
	System.out.println("RMON Data Source found");
	// An empty find result means no matching source exists yet. One is created with the same
	// parameters, and polling then starts in dataSourceCreated.
	if (ds.length == 0 ) {
		m_home.create (m_nodeInfo, m_portInfo, 
			m_variable, m_duration, m_size, this);
		return;
	}
	// Only the first source found is polled; any others are ignored.
	m_src = ds[0];
	m_src.addPolledDataListener(this);
	m_src.startPolling();
}
/**
 * Method to handle events for the DataSourceHomeClient interface.
 * @param ds com.calvavex.pdd.sd.NetworkDataSources.RMONDataSource
 */
public void dataSourceCreated(RMONDataSource ds, java.lang.Exception e) {
	if (e != null) {
		System.out.println(e);
		return;
	}
	
	System.out.println("RMON Data Source created");
	this.m_src = ds;
	this.m_src.addPolledDataListener(this);
	this.m_src.startPolling();
}
/**
 * @param ds com.calvavex.pdd.sd.NetworkDataSources.RMONDataSource
 * @param e java.lang.Exception
 */
public void dataSourceDeleted(RMONDataSource ds, Exception e) {
	if (e != null) {
		System.out.println(e);
		return;
	}
	System.out.println("RMON Data Source deleted");
}
/**
 * Method for PolledDataClient interface to get columns.
 * @return com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc[]
 */
public ColumnDesc[] getColumns() {
	return m_cols;
}
/**
 * @return the polling duration
 */
public long getUpdateRate() {
	return m_duration.intValue();
}
/**
 * Method that handles PolledDataClient events.
 * @param ds com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet
 */
public void newData(NetworkDataSet ds) {
	NetworkDataRow row;
	
	while ((row = ds.next()) != null ) {
		// Every row is cast to HostTopNEntry, so a set holding any other row type throws
		// ClassCastException.
		HostTopNEntry hte = (HostTopNEntry)row;
		System.out.println(hte.getAddress()+" "+hte.getRate());
	}
	System.out.println("");
}
/**
 * TopNMonitor constructor.
 */
public TopNMonitor(DRNodeInfo nodeInfo, DRPortInfo portInfo, int variable) {
	
	m_portInfo = portInfo;
	m_nodeInfo = nodeInfo;
	m_cols = new ColumnDesc[2];
	m_cols[0] = HostTopNEntry.Address;
	m_cols[1] = HostTopNEntry.Rate;
	m_variable = new Integer(variable);
	m_home = NetworkDataSourceFactory.getHostTopN(null);
	// find is issued last, after every field that it and its callbacks use has been set.
	m_home.find (m_nodeInfo, m_portInfo, m_variable, m_duration, m_size, this);
}
}
