/*
 * Constants shared with the sizing class: the port layout of each module family, the MIB attribute
 * names it polls, the literal values its answers are compared against, and the module identifiers
 * that choose a layout.
 */
package com.calvavex.pdd.bt.models.sizing.switch3000;

public interface NMSwitch3000SizingConsts {

    /**
     * The fiber layout indexes below fit inside these 8 ports: 1-5 fixed, 6, 7 and 8.
     */
    int MAX_FIBER_PORTS = 8;

    int MAX_TP_PORTS = 9;

    int MAX_OLIVER_PORTS = 13;

    int DEVICE_UNIT = 1;

    /**
     * A port's ifIndex is this offset plus its port number, so port 1 is ifIndex 101.
     */
    int PORT_IFINDEX_OFFSET = 100;

    /**
     * The sizing class pairs this start index with a count of -1 when requesting whole tables, and
     * DEVICE_INDEX with a count of 0 for single device-level values.
     */
    String TABLE_INDEX = "0";

    String DEVICE_INDEX = "1";

    int FIBER_FIXED_PORTS = 5;

    int FIBER_TRANSCEIVER_INDEX = 6;

    int FIBER_DOWNLINK_INDEX = 7;

    int FIBER_FIXED_TP_INDEX = 8;

    int TP_FIXED_PORTS = 8;

    int TP_DOWNLINK_INDEX = 9;

    int OLIVER_FIXED_PORTS = 12;

    int OLIVER_DOWNLINK_INDEX = 13;

    String SYS_CHANGED = "systemConfigChangeTime";

    String GROUP_ID = "rptrGroupObjectID";

    String PORT_ADMIN_STATUS = "mrmPortAdminStatus";

    String PORT_LINK_STATE = "mrmPortLinkState";

    String PORT_CONNECTOR_TYPE = "mrmPortInterfaceType";

    String PORT_SERVICE_ID = "lsConPortVLANid";

    String PORT_DUPLEX_MODE = "lsConPortMode";

    String DEFAULT_DUPLEX_MODE = "lsConUnitDuplexMode";

    String PORT_IFSPEED = "ifSpeed";

    String PORT_RES_STATE = "DTPortResState";

    String PORT_ATM_DOWNLINK = "DTAtmPt";

    String VLAN_STATUS = "a3ComVlanIfStatus";

    String IF_STACK_STATUS = "ifStackStatus";

    String AGING_TIMEOUT = "dot1dTpAgingTime";

    String SW_VERSION = "slSoftwareVersion";

    String ENABLED_HARDCODE = "enabled";

    String ABSENT_HARDCODE = "absent";

    String VLAN_ACTIVE = "active";

    String USE_DEFAULT_DUPLEX = "useDefault";

    /**
     * The six module identifiers compared against the GROUP_ID answer. Any other name gets no port
     * layout.
     */
    String SS_FX = "linkSwitch3000-cards-5fiber-sc";

    String SSII_FX = "superStackSwitch3000-cards-5fiber-sc";

    String SS_TP = "linkSwitch3000-cards-8tp-rj45";

    String SSII_TP = "superStackSwitch3000-cards-8tp-rj45";

    String OLIVER = "superStackSwitch3000-cards-12tp-rj45";

    String OLIVERII = "superStackSwitch3000-cards-12tp-rj45-ten100";

    String MODULE_UNKNOWN_ID = "Module_Unknown";

    String PORT_UNKNOWN_ID = "Port_Unknown";

    String TRANSCEIVER_ID = "Port_Transceiver";

    String DOWNLINK_ID = "Port_DownLink";

}
