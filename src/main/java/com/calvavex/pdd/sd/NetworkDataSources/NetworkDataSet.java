package com.calvavex.pdd.sd.NetworkDataSources;

import java.util.Enumeration;

/**
 * 
 * This  class defines a data set for some 'physical data source',
 * for instance if we were communicating with a device through SNMP, 
 * the MIB tree data source would be the physical source.  The data
 * set is a collection of network data rows, which are read one after
 * the other from the enumeration given to the set.
 *
 * @see NetworkDataRow
 *
 */
public class NetworkDataSet
{
	private Enumeration m_iterator;
	private NetworkDataRow m_currentRow;

	/**
	 * @return next NetworkDataRow in the set, or null if there are no more rows.
	 */
	public NetworkDataRow next()
	{
		// setIterator must be called first. Once the rows run out, every further call returns
		// null.
		if ( m_iterator.hasMoreElements() )
		{
			m_currentRow = (NetworkDataRow)m_iterator.nextElement();
		}
		else
		{
			m_currentRow = null;
		}

		return m_currentRow;
	}

	/**
	 * Sets the enumeration from which the rows can be extracted.
	 * @param anIterator  enumeration of rows
	 */
	public void setIterator(Enumeration anIterator)
	{
		m_iterator = anIterator;
	}
}
