/*
 * Receives polled data sets and polling errors, and reports its update rate and columns.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public interface PolledDataListener
{
	public void newData(NetworkDataSet newData);

	public long getUpdateRate();

	public void dataPollingError(Exception e);

        public ColumnDesc[] getColumns();
}
