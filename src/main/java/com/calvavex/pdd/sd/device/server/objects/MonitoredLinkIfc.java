/*
 * Exposes a link's two probe ends, its primary probe and port, its end-station node, and a hook
 * for changes to port update rates.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface MonitoredLinkIfc extends BaseMonitoredLinkIfc
{
    public ManagedDeviceIfc getProbe1();
    public DRPortInfo getProbe2Port();
    public ManagedDeviceIfc getProbe();
    public DRPortInfo getProbe1Port();
    public DRPortInfo getProbePort();
    public void setProbePort(DRPortInfo port);
    public void portUpdateRateChanged(MonitoredPortIfc port);
    public DRNodeInfo getEndStation();
    public ManagedDeviceIfc getProbe2();
}
