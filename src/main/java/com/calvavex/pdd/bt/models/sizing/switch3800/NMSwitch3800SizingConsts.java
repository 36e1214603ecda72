/*
 * Names of the polled attributes, the index strings, and the value strings compared against poll
 * results for the 3800 sizing element.
 */
package com.calvavex.pdd.bt.models.sizing.switch3800;

public interface NMSwitch3800SizingConsts
{
    public static final int MAX_ETHERNET_PORTS = 25;

    /**
     * TABLE_INDEX and DEVICE_INDEX are both "0"; the first goes with whole-table attributes, the
     * second with single device values.
     */
    public static final String TABLE_INDEX  = "0";
    public static final String DEVICE_INDEX = "0";
    public static final String MODULE_INDEX = "1";
    public static final String MODULE_ID    = "Module_Switch";

    public static final String IF_INDEX_TO_UNIT_PORT = "IfIndexToUnitPort";
    public static final String UNIT_PORT_TO_IF_INDEX = "UnitPortToIfIndex";

    public static final String PORT_ADMIN_STATUS = "ifAdminStatus";
    public static final String IF_MAU_TYPE       = "ifMauType";
    public static final String IF_SPEED          = "ifSpeed";
    public static final String VLAN_STATUS = "a3ComVlanIfStatus";
    public static final String IF_STACK_STATUS = "ifStackStatus";
    public static final String AGING_TIMEOUT = "dot1dTpAgingTime";
    public static final String SW_VERSION = "probeSoftwareRev";

    public static final String LINK_PRESENT    = "available";
    public static final String PORT_ADMIN_ENABLED_HARDCODE = "up";
    public static final String VLAN_ACTIVE = "active";
    /**
     * UNKNOWN_MAU_TYPE and UNKNOWN_SPEED mark ports that the port count and the link check reject.
     */
    public static final String UNKNOWN_MAU_TYPE = "0.0";
    public static final String UNKNOWN_SPEED = "0";
    /**
     * Matched as a substring of sysDescr to tell the 3800 from other models.
     */
    public static final String S3800_SYSDESCR_MATCH = "Switch 3800";
    public static final String S9000_SYSDESCR_MATCH = "Switch 9000";

}
