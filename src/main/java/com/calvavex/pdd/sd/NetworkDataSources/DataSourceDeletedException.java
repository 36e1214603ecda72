/*
 * Checked exception that records whether the deletion was caused by a device reset. That flag only
 * changes the message returned by toString.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public class DataSourceDeletedException extends Exception
{
	/****************************************************************
	Attributes
	****************************************************************/

	private boolean m_deviceReset;

	/****************************************************************
	DataSourceDeletedException()
	****************************************************************/

	public DataSourceDeletedException( boolean in_deviceReset )
	{
		m_deviceReset = in_deviceReset;
	}
	
	public String toString()
	{
		// Example: new DataSourceDeletedException(true) prints "Data Source deleted due to device
		// reboot".
		return ( "Data Source deleted" + ( m_deviceReset ? " due to device reboot" : "" ) );
	}
	
}
