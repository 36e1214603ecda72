/*
 * Monitor base that keeps the port information of the port, link or trunk it is attached to and
 * answers speed and duplex questions about it. setParent fills the port list from the parent, and
 * each query has a form for the first port and a form taking an explicit port.
 */
package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLinkIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredPortIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredTrunkIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRDuplexMode;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public abstract class PortMonitor extends SimpleMonitorLayer implements PortMonitorIfc, DRDuplexMode {
    /**
     * Stays null until setParent is given a supported parent; it holds one element for ports and
     * links, and the trunk's probe port array for trunks.
     */
    private DRPortInfo[] m_portInfo = null;

    /**
     * Replaces the first entry, so the array must already exist from setParent.
     */
    public void setPortInfo(DRPortInfo portInfo) {
        m_portInfo[0] = portInfo;
    }

    public DRPortInfo[] getPortInfoList() {
        return m_portInfo;
    }

    public DRPortInfo getPortInfo() {
        return getPortInfo(0);
    }

    /**
     * index must lie within the list, e.g. 0 or 1 for a trunk with two probe ports.
     */
    public DRPortInfo getPortInfo(int index) {
        return m_portInfo[index];
    }

    public int getSpeed() {
        return getSpeed(getPortInfo());
    }

    public int getSpeed(DRPortInfo info) {
        return info.getSpeed();
    }


    /**
     * Queries port info
     */

    public boolean isPortFullDuplex() {
        return isPortFullDuplex(getPortInfo());
    }

    /**
     * True only when the reported duplex mode equals 1; the half-duplex check below uses 0.
     */
    public boolean isPortFullDuplex(DRPortInfo portInfo) {
        if (portInfo.getDuplexMode() != 1)
            return false;

        return true;
    }

    public boolean isPortHalfDuplex() {
        return isPortHalfDuplex(getPortInfo());
    }

    public boolean isPortHalfDuplex(DRPortInfo portInfo) {
        if (portInfo.getDuplexMode() != 0)
            return false;

        return true;
    }

    public boolean isPortSpeed10M() {
        return isPortSpeed10M(getPortInfo());
    }

    /**
     * Speed checks compare getSpeed against 10, 100 and 1000 exactly, e.g. a speed of 1000 passes
     * only the 1G check.
     */
    public boolean isPortSpeed10M(DRPortInfo portInfo) {
        if (getSpeed(portInfo) != 10)
            return false;

        return true;
    }

    public boolean isPortSpeed100M() {
        return isPortSpeed100M(getPortInfo());
    }

    public boolean isPortSpeed100M(DRPortInfo portInfo) {
        if (getSpeed(portInfo) != 100)
            return false;

        return true;
    }

    public boolean isPortSpeed1G() {
        return isPortSpeed1G(getPortInfo());
    }

    public boolean isPortSpeed1G(DRPortInfo portInfo) {
        if (getSpeed(portInfo) != 1000)
            return false;

        return true;
    }


    public void setParent(BaseHealthObjectIfc parent) {
        super.setParent(parent);

        // Handle all common types here, anything else can be overriden
        if (parent instanceof MonitoredPortIfc) {
            MonitoredPortIfc port = (MonitoredPortIfc) parent;
            m_portInfo = new DRPortInfo[]{port.getPortInfo()};
        } else if (parent instanceof MonitoredLinkIfc) {
            MonitoredLinkIfc link = (MonitoredLinkIfc) parent;
            m_portInfo = new DRPortInfo[]{link.getProbePort()};
        } else if (parent instanceof MonitoredTrunkIfc) {
            MonitoredTrunkIfc trunk = (MonitoredTrunkIfc) parent;
            m_portInfo = trunk.getProbePorts();
        } else {
            // Unsupported parents are logged and m_portInfo keeps its previous value.
            Debug.log(this, Debug.ERROR, "BadParentType", "MonitoredPort/MonitoredLink/MonitoredTrunk");

        }
    }
}
