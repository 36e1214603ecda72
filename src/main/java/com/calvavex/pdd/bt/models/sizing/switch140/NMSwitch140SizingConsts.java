/*
 * Constants for NMSwitch140Sizing: a single unit of five ports, the index strings its poll
 * requests and port ids are built from, the attribute names it polls, and the reply strings it
 * compares against.
 */
package com.calvavex.pdd.bt.models.sizing.switch140;

public interface NMSwitch140SizingConsts
{
    public static final int NUM_PORTS = 5;
    public static final String DEVICE_NAME = "Switch140";
    public static final int DEVICE_UNIT = 1;
    /**
     * getPortIfIndex adds this to the port number, so port 3 reports ifIndex 103.
     */
    public static final int PORT_IFINDEX_OFFSET = 100;
    public static final String TABLE_INDEX = "0";
    public static final String DEVICE_INDEX = "0";      
    public static final String UNIT_INDEX = "1";  
    /**
     * Joined with unit and port numbers to form port ids, such as "1001.1.5" for port 5.
     */
    public static final String VLAN_INDEX = "1001";

    public static final String SYS_CHANGED = "systemConfigChangeTime"; 
    public static final String PORT_ADMIN_STATUS = "mrmPortAdminStatus"; 
    public static final String PORT_LINK_STATE = "mrmPortLinkState"; 
    public static final String PORT_DUPLEX_MODE = "lsConPortMode"; 
    public static final String DEFAULT_DUPLEX_MODE = "lsConUnitDuplexMode"; 
    public static final String AGING_TIMEOUT = "dot1dTpAgingTime"; 
    public static final String SW_VERSION = "slSoftwareVersion";

    public static final String ENABLED_HARDCODE = "enabled"; 
    public static final String ABSENT_HARDCODE = "absent"; 
    public static final String USE_DEFAULT_DUPLEX = "useDefault"; 
    public static final String FULL_DUPLEX = "fullDuplex"; 

} // NMSwitch140SizingConsts
