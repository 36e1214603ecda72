/*
 * Declares the port operations used by links, trunks and the factory: matching link ends, the
 * monitor-attached flag, start/stop on link monitoring, link or trunk wiring, link naming and
 * importance.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface MonitoredPortIfc
    extends MonitoredObjectIfc
{
    /**
     * True only when the port's own link ID equals the given one.
     */
    public boolean
    isLinkEnd(DRLinkID linkID);

    public void
    setMonitorsAttached(boolean bMonitorsAttached);

    public void
    linkMonitoringStopped();

    public void
    setTrunk(MonitoredTrunkIfc trunk);

    public void
    setLinkName(String linkName);

    public boolean
    areMonitorsAttached();

    public void
    linkMonitoringStarted();

    public DRPortInfo
    getPortInfo();

    public void
    setLinkImportance(int linkImportance);

    public int
    getLinkImportance();

    public void
    setLink(MonitoredLinkIfc link);
}
