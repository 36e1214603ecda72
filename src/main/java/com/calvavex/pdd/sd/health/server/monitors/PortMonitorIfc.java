/*
 * Speed, duplex and port-lookup queries that port monitors answer; each has a form for the first
 * port and a form for a given DRPortInfo.
 */
package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface PortMonitorIfc extends PollingMonitorIfc {
    public boolean isPortSpeed100M();

    public boolean isPortSpeed100M(DRPortInfo info);

    public boolean isPortSpeed1G();

    public boolean isPortSpeed1G(DRPortInfo info);

    public boolean isPortFullDuplex();

    public abstract boolean isPortFullDuplex(DRPortInfo info);

    public DRPortInfo[] getPortInfoList();

    public boolean isPortSpeed10M();

    public boolean isPortSpeed10M(DRPortInfo info);

    public DRPortInfo getPortInfo();

    /**
     * index selects an entry of getPortInfoList.
     */
    public DRPortInfo getPortInfo(int index);

    public int getSpeed();

    public int getSpeed(DRPortInfo info);

    public boolean isPortHalfDuplex();

    public boolean isPortHalfDuplex(DRPortInfo info);
}
