/*
 * Read-only view of one host-table row. It gives the host's MAC address, its in/out packet and
 * octet counters, its output error, broadcast and multicast counters, and a utilization value. The
 * static descriptors name the MIB column that matches each counter.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRMacAddress;

public interface HostTableEntry
{

    public abstract DRMacAddress getAddress();

    public abstract Counter getInPkts();

    public abstract Counter getOutErrors();

    public abstract Counter getOutPkts();

    public abstract Counter getInOctets();

    public abstract Counter getOutOctets();

    public abstract Counter getOutBroadcastPkts();

    public abstract Counter getOutMulticastPkts();

    public abstract PortUtilization getUtilization();

    public static final MIBColumnDesc InPkts = new MIBColumnDesc("hostInPkts");
    public static final MIBColumnDesc OutPkts = new MIBColumnDesc("hostOutPkts");
    public static final MIBColumnDesc InOctets = new MIBColumnDesc("hostInOctets");
    public static final MIBColumnDesc OutOctets = new MIBColumnDesc("hostOutOctets");
    public static final MIBColumnDesc OutErrors = new MIBColumnDesc("hostOutErrors");
    public static final MIBColumnDesc OutBroadcastPkts = new MIBColumnDesc("hostOutBroadcastPkts");
    public static final MIBColumnDesc OutMulticastPkts = new MIBColumnDesc("hostOutMulticastPkts");
    /**
     * Unlike the single-column descriptors, Utilization also carries the four in/out packet and
     * octet column names.
     */
    public static final MIBColumnDesc Utilization = new MIBColumnDesc("hostUtilization", new String[] {
        "hostInPkts", "hostOutPkts", "hostInOctets", "hostOutOctets"
    });
}
