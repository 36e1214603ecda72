/*
 * Column descriptor identified by its name. toString returns the name and hashCode is the name's
 * hash code.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public class ColumnDesc
{	
	/********************************************************
	Attributes
	********************************************************/

	protected String 		m_name = null;

	/********************************************************
	toString()
	********************************************************/

	public String toString() { return m_name; }


	/**
	 * The name is not checked, so a null name makes hashCode throw NullPointerException.
	 */
	public ColumnDesc( String in_name )
	{
		m_name = in_name;
	}

	/********************************************************
	hashCode()
	********************************************************/

	public int hashCode() { return ( m_name.hashCode() ); }

}
