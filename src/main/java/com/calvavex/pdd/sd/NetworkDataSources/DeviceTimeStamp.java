/*
 * Mutable record of a device's last sysUpTime, the local time in milliseconds and a reset flag.
 * The constructor always starts with the flag false.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

class DeviceTimeStamp
{
       private long m_sysUpTime;
       private long m_localTime;
       private boolean m_deviceHasReset;

	   DeviceTimeStamp( long sysupTime, long localTime)
	   {
	      update(sysupTime, localTime, false);
	   }

	   long getSysUpTime() { return m_sysUpTime; }
	   long getLocalTime() { return m_localTime; }

	   /**
	    * All three values are overwritten together, so the flag describes only the latest update.
	    */
	   void update(long sysupTime, long localTime, boolean deviceHasReset )
	   {
	      m_sysUpTime = sysupTime;
	      m_localTime = localTime;
	      m_deviceHasReset = deviceHasReset;
	   }

	   boolean hasDeviceReset() { return m_deviceHasReset; }
}
