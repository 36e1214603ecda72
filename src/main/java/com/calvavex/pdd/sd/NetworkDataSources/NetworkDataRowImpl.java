package com.calvavex.pdd.sd.NetworkDataSources;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This  class is an impl of the NetworkDataRow interface. 
 * 
 * @see NetworkDataRow
 * @see NetworkDataSet
 */
public class NetworkDataRowImpl implements NetworkDataRow 
{
	/**
	 * The Vector starts with capacity 1 and grows by one element at a time.
	 */
	protected Vector m_data = new Vector(1, 1);

	// the source this row's data comes from
	protected NetworkDataSource m_dataSource = null;
	NetworkDataSource getDataSource() { return m_dataSource; }

	// If we are not the Template row, then we will have a reference
	// to the template row with which to fill in missing data
	protected NetworkDataRowImpl m_templateRow = null;

	/**
	 * @param aColumnDesc  column descriptor to use to get the data value from this row
	 *
	 * @return NetData object of the attribute pointed to by this column descriptor.  Null
	 * if no data value associated with the given column descriptor has been found in
	 * this row.
	 */
	public NetworkDataValue getValue(ColumnDesc aColumnDesc)
	{
		// cycle through the data and pick out an instance
		NetworkDataValue aNetData;
		NetworkDataValue retNetData = null;

		Enumeration elements = m_data.elements();
		while (elements.hasMoreElements())
		{
			aNetData = (NetworkDataValue)elements.nextElement();
			// Descriptors are matched by identity, not equals. The template row is not consulted
			// here.
			if (aNetData.getDescriptor() == aColumnDesc)
			{
				retNetData = aNetData;
				break;
			}
		}

		return retNetData;
	}

	/**
	 * Constructor 
	 */
	public NetworkDataRowImpl()
	{
	}

	/**
	 * Constructor 
	 * 
	 * @param aNetworkDataSource Source of the data.
	 */
	public NetworkDataRowImpl(NetworkDataSource aNetworkDataSource)
	{
		m_dataSource = aNetworkDataSource;
	}

	/**
	 * Constructor 
	 * 
	 * @param aNetworkDataSource Source of the data.
	 * @param aTemplateRow Repertoire of allowed data elements.
	 */
	public NetworkDataRowImpl(NetworkDataSource   aNetworkDataSource,
														NetworkDataRowImpl  aTemplateRow)
	{
		this(aNetworkDataSource);
		m_templateRow = aTemplateRow;
	}

	/**
	 * Add the given NetworkDataValue instance. We
	 * do NOT check that it's unique or anything else.
	 *
	 * @param aNetData  NetworkDataValue to add.
	 */
	public void add(NetworkDataValue aNetData) {
		m_data.addElement(aNetData);
		// The value's back-link to this row is set after it is stored. Values are never checked
		// for uniqueness.
		aNetData.setDataRow(this);
	}

	/**
	 * Check if the given column descriptor is one
	 * of the ones we have already found
	 */
	public boolean contains(ColumnDesc aColumnDesc) {
		// This is true only when this row itself holds a value; the template does not count.
		return getValue(aColumnDesc) == null ? false : true;
	}

	/**
	 * @param aColumnDesc  column descriptor to use to get the data value from this row
	 *
	 * @return NetData object of the attribute pointed to by this column descriptor.
	 * If no data value associated with the given column descriptor has been found in
	 * this row, it will be filled in from the template row. If it isn't contained in the
	 * template row then null will be returned.
	 */
	public NetworkDataValue getColumnInstance(ColumnDesc aColumnDesc)
	{
		// check to see that we don't already have it
		NetworkDataValue aNetData;
		NetworkDataValue foundNetData = null;
		boolean retValue = false;

		Enumeration elements = m_data.elements();
		while (elements.hasMoreElements())
		{
			aNetData = (NetworkDataValue)elements.nextElement();
			// Matching is by identity, and the first value found is taken.
			if (aNetData.getDescriptor() == aColumnDesc)
			{
				foundNetData = aNetData;
				retValue = true;
				break; // take the first one we find
			}
		}

		// The template is searched only when this row lacks the column and a template was given.
		if ((! retValue) && (m_templateRow != null))
		{
			// we don't have it, so see if the template has it
			NetworkDataValue aNetDataTemplate = null;
			Enumeration elementsTemplate = m_templateRow.m_data.elements();
			while (elementsTemplate.hasMoreElements())
			{
				aNetDataTemplate = (NetworkDataValue)elementsTemplate.nextElement();
				if (aNetDataTemplate.getDescriptor() == aColumnDesc)
				{
					// got it, so set our instance to be the same type
					foundNetData = (NetworkDataValue)aNetDataTemplate.clone();
					add(foundNetData);
					foundNetData.initialise();
					break;
				}
			}
		}

		// The result is null when neither this row nor the template has the column.
		return foundNetData;
	}

	/**
	 * Gets the enumeration of values in this row.
	 */
	public Enumeration elements()
	{
		// This enumerates the row's live Vector.
		return m_data.elements();
	}
}
