/*
 * Prints chosen repeater port columns to standard output at a fixed rate. Construction asks the
 * factory's home to find the source, the find callback subscribes this object and starts polling,
 * and each new data set prints every row's requested columns with a timestamp.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Date;

class RepeaterPortMonitor implements PolledDataListener, NetworkDataSourceHomeCallback
{
	public ColumnDesc[] getColumns()
	{
		return m_cols;
	}

	public long getUpdateRate()
	{
		return m_updateRate;
	}

	/**
	 * Only the first source found is used; an empty array leaves the monitor idle, and an error is
	 * printed instead of retried.
	 */
	public void dataSourceFound(NetworkDataSource[] dataSources, Exception e)
	{
		if(e != null)
		{
			System.out.println(e);
			return;
		}

		System.out.println("Data Source found");

		if(dataSources.length != 0)
		{
			m_src = dataSources[0];
			m_src.addPolledDataListener(this);
			m_src.startPolling();
		}
	}

	public void newData(NetworkDataSet data)
	{
		NetworkDataRow row = null;
		Date now = new Date();

		System.out.println(now);

		while((row = data.next()) != null)
		{
			for (int i = 0; i < m_cols.length; i++)
			{
				NetworkDataValue val = row.getValue(m_cols[i]);

				System.out.println(new StringBuffer().append(val.getDescriptor().toString()).append(" ").append(val.toString()).toString());
			}
		}

		System.out.println("");
	}

	public void dataPollingError(Exception e)
	{
		System.out.println(e);
	}

	/**
	 * All fields are assigned before find is called, so they are in place whenever the callbacks
	 * arrive.
	 */
	public RepeaterPortMonitor(DRNodeInfo node, DRPortInfo port, long updateRate, ColumnDesc[] cols)
	{
		m_portInfo = port;
		m_nodeInfo = node;
		m_updateRate = updateRate;
		m_cols = cols;

		RepeaterPortHome home = NetworkDataSourceFactory.getRepeaterPort(null);
		home.find(m_nodeInfo, m_portInfo, this);
	}

	private long m_updateRate;
	private DRPortInfo m_portInfo;
	private DRNodeInfo m_nodeInfo;
	private ColumnDesc[] m_cols;

	private NetworkDataSource m_src;
}
