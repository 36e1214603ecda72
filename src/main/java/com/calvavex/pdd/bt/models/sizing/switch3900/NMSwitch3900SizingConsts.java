/*
 * Attribute names polled by the 3900 sizing element, the value strings its results are compared
 * with, and its index and module identifiers.
 */
package com.calvavex.pdd.bt.models.sizing.switch3900;

public interface NMSwitch3900SizingConsts
{
    /**
     * The device port count from which the 3900 element derives both its per-port request size and
     * the 10/100 port count.
     */
    public static final String NUMBER_OF_PORTS = "a3ComSysEthernetPortCount";
    public static final String PORT_IFSPEED = "ifSpeed";
    public static final String PORT_ADMIN_STATUS = "ifAdminStatus";
    public static final String PORT_LINK_STATE = "a3ComSysEthernetPortLinkStatus";
    public static final String PHYS_ADDRESS = "ifPhysAddress";
    public static final String PORT_TYPE = "a3ComSysEthernetPortType";
    public static final String TRUNK_TCMP_MAC_STATE = "a3ComTrunkTcmpMacState";
    public static final String PORT_RES_STATE = "DTPortResState";
    public static final String VLAN_STATUS = "a3ComVlanIfStatus";
    public static final String IF_STACK_STATUS = "ifStackStatus";
    public static final String AGING_TIMEOUT = "dot1dTpAgingTime";
    public static final String SW_VERSION = "a3ComSysSystemSoftwareRevision";
    public static final String ADMIN_ENABLED = "up";
    /**
     * Also the default link state, so a missing row counts as no link.
     */
    public static final String LINK_ABSENT = "inActive";

    /**
     * The five port types that let one of the last two ports into the node model.
     */
    public static final String SC_1000BASE_LX_SM = "sc1000BaseLxSm";
    public static final String SC_1000BASE_LX_MM = "sc1000BaseLxMm";
    public static final String SC_1000BASE_LX_SM_MM = "sc1000BaseLxSmMm";
    public static final String SC_1000BASE_LX_10KM = "sc1000BaseLx10Km";
    public static final String SC_1000BASE_SX = "sc1000BaseSx";
    public static final String VLAN_ACTIVE = "active";



    public static final String MODULE_ID    = "Switch3900";
    public static final String DEVICE_INDEX = "0";
    /**
     * Prefix of the resilience state indexes and the module index of the single unit.
     */
    public static final String MODULE_INDEX = "1";
    public static final String TABLE_INDEX = "0";
}
