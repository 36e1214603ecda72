/*
 * Constants for the FMS100 sizing element: fragments joined into unit package names, raw group
 * values compared to choose those fragments, status strings that decide a port's enabled, link,
 * partition and learning state, two-character card codes, slot port counts, and the attribute
 * names put in its poll requests. Status values are matched as whole strings, so a missing value
 * never matches.
 */
package com.calvavex.pdd.bt.models.sizing.fms100;

/**
 * Used to maintain the numerous FMS100 constants.
 *
 */
public interface NMFms100SizingConsts
{
    // Maximum number of modules supported
    public static final int MAX_MODULES = 8;

    // Module Types
    public static final String MGMT_PK_ID   = "_Management_Unit";
    /**
     * Every module name starts with this prefix and gets one suffix appended, e.g. MODULE_PK_ID +
     * TX24_PK_ID gives "Module_FMS100_24_TX"; an unmatched group value gets UNKNOWN_PK_ID.
     */
    public static final String MODULE_PK_ID = "Module_FMS100";
    public static final String UTP_PK_ID    = "_12utp";
    public static final String UTPT4_PK_ID  = "_12utp_t4";
    public static final String TX12_PK_ID   = "_12_TX";
    public static final String TX24_PK_ID   = "_24_TX";
    public static final String UNKNOWN_PK_ID   = "_Unknown";

    public static final String PORT_TRANSCEIVER   = "Port_Transceiver";

    // Module Types - raw mib value returned.
    public static final String UTP_ID = "linkBuilderFMS100-cards-12utp";
    public static final String UTPT4_ID = "linkBuilderFMS100-cards-12T4";
    public static final String TX12_ID = "linkBuilderFMS100-cards.4";
    /**
     * Only this group value gives a slot 25 ports; any other value, or none, gives 13.
     */
    public static final String TX24_ID = "linkBuilderFMS100-cards.3";

    // Values
    public static final String GROUP_OPERATIONAL_NUM = "0";
    public static final String GROUP_NOT_PRESENT_NUM = "1";

    // Enabled HardCode
    public static final String ENABLED_HARDCODE   = "enabled";
    /**
     * A link counts as present unless the state equals this, so a port whose state cannot be read
     * is treated as linked.
     */
    public static final String ABSENT_HARDCODE    = "absent";
    public static final String PARTITIONED_HARDCODE = "partitioned";
    public static final String LEARNING_DISABLED  = "forwardNone";

    // Module Type IDs
    public static final String MODULE_DEAD_ID   = "00";
    /**
     * Card codes are read from the card type string at offset (unitNum - 1) * 3, e.g. unit 3 reads
     * characters 6 and 7; units with this code get no ports.
     */
    public static final String MODULE_MANAGEMENT_ID   = "02";
    public static final String MODULE_BACKUP_MANAGEMENT_ID   = "04";

    // Connector Characteristics
    public static final int FMS100_12PORT_MAX = 13;
    /**
     * These counts include the last port of a slot, which is added only when a connector type is
     * cached for it.
     */
    public static final int FMS100_24PORT_MAX = 25;

    // Board Variables
    public static final String GROUP_ID     = "rptrGroupObjectID";
    public static final String GROUP_STATUS = "rptrGroupOperSTATUS";
    public static final String ADMIN_STATUS = "mrmPortAdminStatus";
    public static final String OPER_STATUS  = "mrmPortLinkState";
    public static final String LEARNING_STATUS = "mrmPortESTFilter";
    public static final String AUTO_STATUS     = "mrmPortAutoPartitionState";
    public static final String CONNECTOR_TYPE  = "mrmPortInterfaceType";
    /**
     * Read once at index "1"; covering 8 modules needs at least 23 characters.
     */
    public static final String CARD_TYPE       = "pa100RptrStackCardTypeInfo";

    // Port Resilience State
    public static final String PORT_RES_STATE  = "DTPortResState";

    // Change state.
    public static final String SYS_CHANGED     = "systemConfigChangeTime";

    // Software Version
    public static final String SW_VERSION      = "slSoftwareVersion";
}
