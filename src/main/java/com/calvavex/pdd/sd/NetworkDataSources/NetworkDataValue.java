package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * Base class for values which can be read out of the Network Datasource.
 *
 * @see          NetworkDataSource
 * @see          NetworkDataRowImpl
 */
public class NetworkDataValue implements Cloneable
{
	protected ColumnDesc	m_descriptor;
	/**
	 * Null until setDataRow is called. Before that, getDataSource and getDevice throw
	 * NullPointerException.
	 */
	protected NetworkDataRowImpl	m_parentRow;

	protected NetworkDataSource getDataSource()							 { return m_parentRow.getDataSource (); }
	void setDataRow (NetworkDataRowImpl parent)				{ m_parentRow = parent; }

/**
 * Constructs the network value from the given descriptor metadata.
 *
 * @param    descriptor
 */
public NetworkDataValue (ColumnDesc descriptor)
{
	m_descriptor = descriptor;
}/*endConstructor*/


/**
 * Initialises the value.
 *
 */
protected void initialise () {}

/**
 * Returns a clone of the value, or null if cloning fails.
 *
 * @return Cloned Object
 */
public Object clone ()
{
	Object clone = null;
	try
	{
		// Object.clone is shallow, so the copy shares m_descriptor and m_parentRow with the
		// original.
		clone = super.clone ();
	}
	catch (Exception e)
	{
	}/*endTryCatch*/
	
	return clone;
}/*endMethod*/


/**
 * Gets the metadata descriptor for this value.
 *
 * @return ColumnDesc
 */
public ColumnDesc getDescriptor ()
{
	return m_descriptor;
}/*endMethod*/


/**
 * Reaches the device through the parent row's data source, so it needs both to be set.
 */
protected DRNodeInfo getDevice () { return m_parentRow.getDataSource ().getDevice (); }

	}/*endClass*/
