/*
 * Exposes a trunk's two probe devices and their port arrays, the probe chosen for monitoring with
 * its ports, the far end station, and a port update-rate callback.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface MonitoredTrunkIfc extends BaseMonitoredLinkIfc {

    DRPortInfo[] getProbe1Ports();
    DRPortInfo[] getProbePorts();

    ManagedDeviceIfc getProbe1();
	
	ManagedDeviceIfc getProbe();

	void portUpdateRateChanged( MonitoredPortIfc portIn );
	
	DRNodeInfo getEndStation();

	DRPortInfo[] getProbe2Ports();

	ManagedDeviceIfc getProbe2();
}
