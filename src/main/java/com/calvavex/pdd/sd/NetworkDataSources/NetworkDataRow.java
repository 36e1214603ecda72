package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * This interface defines a row from some 'physical data source',
 * which we obtain via the network.
 * 
 * @see NetworkDataSet
 */
public interface NetworkDataRow
{
	/**
	 * @param aColumnDesc  column descriptor to use to get the data value from this row
	 *
	 * @return NetData object of the attribute pointed to by this column descriptor.  Null
	 * if no data value associated with the given column descriptor has been found in
	 * this row.
	 */
	public NetworkDataValue getValue(ColumnDesc aColumnDesc);
}
