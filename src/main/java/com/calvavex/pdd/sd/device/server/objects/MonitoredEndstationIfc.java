package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface MonitoredEndstationIfc extends MonitoredDeviceIfc
{
	/**
	 * Provides the ProbePort on which this Monitored EndStation was discovered
	 * @return the ProbePort
	 */
	public DRPortInfo getProbePort();

	/**
	 * Returns the Monitored probe info
	 */
	public ManagedDeviceIfc getProbeInfo();
	
	/**
	 * Returns the flag given to the constructor.
	 */
	public boolean isPointToPointLink();
	
}
