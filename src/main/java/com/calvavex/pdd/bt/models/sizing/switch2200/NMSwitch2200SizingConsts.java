/*
 * Constants for NMSwitch2200Sizing: polled attribute names, reply strings it compares against, and
 * its port layout.
 */
package com.calvavex.pdd.bt.models.sizing.switch2200;

public interface NMSwitch2200SizingConsts
{
    // Interface table attributes.
    public static final String PORT_ADMIN_STATUS = "ifAdminStatus"; 
    public static final String PORT_LINK_STATE = "ifOperStatus"; 
    public static final String PHYS_ADDRESS  = "ifPhysAddress";

    public static final String FDDI_CONNECT_STATE = "fddimibPORTConnectState";   
   
    public static final String AGING_TIMEOUT = "dot1dTpAgingTime";
    public static final String SW_VERSION = "swSysSystemSoftwareRevision"; 

    public static final String ADMIN_ENABLED = "up";
    /**
     * A link counts as present for any Ethernet status reply other than this value.
     */
    public static final String LINK_ABSENT = "down";

    public static final String STANDBY = "standby";
    public static final String ACTIVE = "active";
    
    public static final String MODULE_ID = "Switch2200";
    public static final String DEVICE_INDEX = "0";
    public static final String MODULE_INDEX = "1";
    public static final String TABLE_INDEX = "0";
    public static final int NUM_ETHERNET_PORTS = 16;
    /**
     * Ethernet port n is polled at index n+1, while both FDDI ports use admin index "1" and
     * connect-state index "1.1" or "1.2".
     */
    public static final int FDDI_PORT1 = 17;
    public static final int FDDI_PORT2 = 18;   

} // NMSwitch2200SizingConsts
