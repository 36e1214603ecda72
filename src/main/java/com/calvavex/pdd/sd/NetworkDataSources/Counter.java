/*
 * SNMP counter column that keeps the current and previous readings along with their sysUpTime
 * ticks, in hundredths of a second. Deltas allow for a 32-bit wrap, and the rate is the value
 * delta per second of tick delta. Both update overloads move current to previous before storing
 * the new reading, unless DeviceResetDetector reports a reset for the device. In that case the
 * previous reading and time are zeroed.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWCounter;

import java.util.Enumeration;
import java.util.Vector;

public class Counter extends MIBDataValue
{
	/****************************************************************
	Attributes
	****************************************************************/

	private long 	m_value = 0;
	private long 	m_previousValue = 0;
	private long	m_time = 0;
	private long	m_previousTime = 0;
	/**
	 * The largest unsigned 32-bit value, used as the wrap point for counters and ticks.
	 */
	private final static long 	WRAP_VALUE  = 0xffffffffl;

	/****************************************************************
	getRateOfChange()
		Returns the change in value per second.
	****************************************************************/

	public double getRateOfChange()
	{
		double rateOfChange = 0;
		double deltaTime = getTimeDelta();

		// A zero time delta gives a rate of 0 rather than a division by zero. Example: value 1000
		// to 1600 over ticks 50000 to 51000 gives 600 / 10.0 = 60 per second.
		if( deltaTime != 0.0)
		{
			rateOfChange =  (getDelta()/deltaTime);
		}
		return ( rateOfChange );
	}

	
	public String toString()
	{
		return
		(
			"Current = " +
			m_value +
			" Delta = " +
			getDelta() +
			" Time delta = " +
			getTimeDelta() +
			" Rate = " + 
			getRateOfChange()
		);
	}



	/*******************************************************
	Counter():
	*******************************************************/

		public Counter( ColumnDesc in_descriptor )
		{
			super( in_descriptor );
		}


	/*******************************************************
	getTimeDelta():
	*******************************************************/

		public double getTimeDelta()
		{
			// Dividing by 100 turns hundredth-of-a-second ticks into seconds.
			return getDelta( m_time, m_previousTime ) / 100.0;
		}

	/*******************************************************
	getDelta():
	*******************************************************/

		public static long getDelta( long in_previous, long in_old )
		{
			long deltaValue=0;

			if( in_previous >= in_old )
			{
				deltaValue = in_previous - in_old;
			}
			else
			{
				// A lower new value is treated as a wrap. Example: old 4294967000 and new 200 give
				// 4294967295 - 4294966800 = 495.
				deltaValue = WRAP_VALUE - ( in_old - in_previous );
			}

			return ( deltaValue );

		}


	/****************************************************************
	update():
	****************************************************************/

		public void update(SNMPVarBind in_vb, long in_timeTicks)
		{
                 // After a reset the zero baseline makes the delta equal the full new reading, and
                 // the time delta equal the new ticks.
                 if( DeviceResetDetector.hasDeviceReset( this.getDevice() ) )
                 {
                    m_previousValue = 0;
                    m_previousTime = 0;
                 }
                 else
                 {
		         m_previousValue = m_value;
		         m_previousTime =  m_time;
                 }
		 m_time = in_timeTicks;
		 m_value = ((NWCounter)in_vb.getValue()).getLong();
		}


	/****************************************************************
	update() - Called for a set of columns.
	****************************************************************/
		public void update(Vector in_pdu, long in_timeTicks)
		{
                 if( DeviceResetDetector.hasDeviceReset( this.getDevice() ) )
                 {
                    m_previousValue = 0;
                    m_previousTime = 0;
                 }
                 else
                 {
		         m_previousValue = m_value;
		         m_previousTime =  m_time;
                 }
		 m_time = in_timeTicks;
		 // The value is rebuilt from zero, adding every var bind whose OID starts with any of the
		 // column's prefixes. A var bind that matches two prefixes is counted twice.
		 m_value = 0;
		 SNMPOID prefixes[] = ((MIBColumnDesc) m_descriptor).getOIDs();
		 for( int i = 0; i < prefixes.length; i++ )
		 {
		   for( Enumeration e = in_pdu.elements();
		 	   e.hasMoreElements();
		 	 )
		   {
		     SNMPVarBind vb = (SNMPVarBind) e.nextElement();
		 	if( vb.getOID().startsWith(prefixes[i]) )
		 		{
		 		    m_value += ((NWCounter) vb.getValue() ).getLong();
		 		}
		   }
		 }
		}
	/****************************************************************
	getDelta()
	****************************************************************/

		public long getDelta()
		{
			return( getDelta( m_value, m_previousValue ) );
		}

}
