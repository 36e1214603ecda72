/*
 * Prints interface table samples to standard output for one node and port. The constructor asks
 * the factory's IfTable home to find a data source, with this object as the callback. When a
 * source arrives, it registers as a polled listener and starts polling. Each newData call then
 * prints a timestamp and every requested column of every row.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Date;

class IfTableMonitor implements PolledDataListener, NetworkDataSourceHomeCallback {
	private long m_updateRate = 0;
	private ColumnDesc [] m_cols;
	private NetworkDataSource m_src = null;
	private DRPortInfo m_portInfo = null;
	private DRNodeInfo m_nodeInfo = null;
	
	public void newData(NetworkDataSet results) {
		NetworkDataRow row;
		int j;
		
		Date d = new Date();
		System.out.println(d);

		while ((row=results.next()) != null) {
			for (j=0; j < m_cols.length; j++) {
				NetworkDataValue val = row.getValue(m_cols[j]);
				System.out.println(val.getDescriptor().toString() + " " + val.toString());
			}
		}
		System.out.println("");
	}

	public void dataSourceFound(NetworkDataSource [] sources, Exception e) {
		if (e != null) {
			System.out.println(e);
			return;
		}
		
		System.out.println("Data Source found");
		
		// An empty result ends here, so no listener is registered and polling never starts.
		if (sources.length == 0)
			return;
			
		// Only the first source found is used; any others are ignored.
		m_src = sources[0];
		m_src.addPolledDataListener(this);
		m_src.startPolling();
	}
	
	public void dataPollingError(Exception e) {
		System.out.println(e);
	}
	
	public long getUpdateRate() {
		return m_updateRate;
	}

	/**
	 * The find runs last, so all fields are set before a callback can arrive.
	 */
	public IfTableMonitor(DRNodeInfo ni, DRPortInfo pi, long updateRate, ColumnDesc [] cols) {
		m_portInfo = pi;
		m_nodeInfo = ni;
		
		m_updateRate = updateRate;
		m_cols = cols;
		
		NetworkDataSourceFactory.getIfTable(null).find(m_nodeInfo, m_portInfo, this);
	}

	public ColumnDesc [] getColumns() {
		return m_cols;
	}
}
