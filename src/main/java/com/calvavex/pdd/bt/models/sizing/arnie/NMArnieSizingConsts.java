/*
 * Holds the SNMP attribute names that NMArnieSizing polls and caches, and the decoder codes it
 * maps to unit and port type strings. A unit type code without a mapping makes that unit's build
 * fail.
 */
package com.calvavex.pdd.bt.models.sizing.arnie;

/**
 * Interface for managing Arnie point to point model Constants.
 */
public interface NMArnieSizingConsts
{
    // SNMP attributes required by the model.
    final static String UNIT_ADDRESS = "stackUnitAddress";
    final static String UNIT_TYPE = "stackUnitType";
    /**
     * Each unit's hex summary is turned into octets and decoded for its port and switch data.
     */
    final static String UNIT_SUMMARY = "stackUnitSummary";
    /**
     * Added only to the first unit's request, and read back under the index "1." plus the port
     * key.
     */
    final static String PORT_RES_STATE = "DTPortResState";
    final static String SYS_CHANGED = "systemConfigChangeTime";
    final static String SW_VERSION = "stackUnitSWVersion";

    final static int SWITCH_ACTIVE = 2;
    /**
     * The slot index passed to the decoder's switch queries.
     */
    final static int SWITCH_PORT_TRANSCEIVER = 0x5;
    /**
     * Only these four media codes count as a fitted 100 Mb transceiver; any other code makes the
     * slot blank.
     */
    final static int SWITCH_PORT_TRANSCEIVER_UTP_HD = 0xf;
    final static int SWITCH_PORT_TRANSCEIVER_UTP_FD = 0x10;
    final static int SWITCH_PORT_TRANSCEIVER_FIBER_HD = 0x11;
    final static int SWITCH_PORT_TRANSCEIVER_FIBER_FD = 0x12;

    // Unit type strings.
    final static String UNIT_24_UTP_ID = "Module_PSH_24utp";
    final static String UNIT_12_UTP_ID = "Module_PSH_12utp";
    final static String UNIT_24_UTP_SWITCH_ID = "Module_PSH_24utp_Switch";
    final static String UNIT_UNKNOWN_ID = "Module_PSH_Unknown";

    // Port type strings.
    final static String TCVR_BLANK_ID = "Port_Transceiver_Blank";
    final static String TCVR_ID = "Port_Transceiver";
    final static String TCVR_BRIDGE_ID = "Port_Bridge_Transceiver";
    final static String TCVR_100M_INACTIVE_ID = "Port_Switch_Transceiver_Inactive";
    final static String TCVR_100M_ID = "Port_Switch_Transceiver_Active";

    // Arnie types.
    final static int UNIT_12_UTP = 1;
    /**
     * Ports above 12 on type 1, or above 24 on types 2 and 3, are handled as transceiver slots.
     */
    final static int UNIT_24_UTP = 2;
    final static int UNIT_24_UTP_SWITCH = 3;

    // Port connector types.
    final static int PORT_UNKNOWN = 1;
    /**
     * On a transceiver slot, this connector lets the switch media type set the port type.
     */
    final static int PORT_TP = 2;
    final static int PORT_TELCO = 3;
    final static int PORT_FIBRE_ST = 4;
    final static int PORT_FIBRE_SMA = 5;
    final static int PORT_FEMALE_DTYPE = 6;
    final static int PORT_COAX = 7;
    final static int PORT_FIBRE_SC = 8;
    final static int PORT_MALE_DTYPE = 9;
    final static int PORT_TP_100M = 10;

    // Port functions.
    final static int PORT_FUNC_UNKNOWN = 1;
    final static int PORT_FUNC_REPEATER = 2;
    /**
     * This is checked before the connector type.
     */
    final static int PORT_FUNC_BRIDGE = 3;

}
