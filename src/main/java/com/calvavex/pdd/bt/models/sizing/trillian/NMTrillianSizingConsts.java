package com.calvavex.pdd.bt.models.sizing.trillian;

/**************************************************************************************************
 * CLASS
 *  NMTrillianSizingConsts
 *
 * DESCRIPTION
 *  Consants used in the port sizing of the Trillian platform
 **************************************************************************************************/
public interface NMTrillianSizingConsts
{
	/************************************************************************************************
	 * SNMP variable identifiers used to construct the trillian OIDs
	 ***********************************************************************************************/

    // The following SNMP variable is used for walking the Cypress stacks
    public static final String	UNIT_ADDRESS			= "stackUnitAddress";
	/**
	 * The *_ID strings below are values read from this variable.
	 */
	public static final String UNIT_SUMMARY			= "stackUnitSummary";
	public static final String PORT_RES_STATE 		= "DTPortResState";
    public static final String SYS_CHANGED			= "systemConfigChangeTime";
    public static final String SW_VERSION			= "stackUnitSWVersion";

    // Various Cypress configuration as stackUnitSummary
    public final static String UNIT_24_UTP_ID		= "Module_DSH_24utp_Switch10_100";
    public final static String UNIT_12_UTP_ID		= "Module_DSH_12utp_Switch10_100";
	public final static String UNIT_UNKNOWN_ID		= "Module_DSH_Unknown";

	// Cypress port module ids, used in Transceiver decoding
	public static final String TCVR_ID            	= "Port_Transceiver";
    public static final String TCVR_BRIDGE_ID		= "Port_Bridge_Transceiver";
	public static final String TCVR_BLANK_ID		= "Port_Transceiver_Blank";
	public static final String TCVR_MGMT_MOD_ID	 	= "Transceiver_Management_Module";

    /***********************************************************************************************
     * Constants to be used in the calling routines
     **********************************************************************************************/

    // Various Cypress configuration
    public static final int UNIT_12_UTP             = 6;
    /**
     * Numeric forms of the two unit configurations whose string ids are listed above.
     */
    public static final int UNIT_24_UTP             = 7;

    // Cypress unit port types
	public static final int PORT_UNKNOWN			= 1;
    /**
     * Every numbered set in this file starts at 1, and in each set 1 means unknown. The sets reuse
     * the same numbers, so a value only has meaning alongside the set it came from.
     */
    public static final int PORT_TP					= 2;
    public static final int PORT_STP				= 3;
    public static final int PORT_DTYPE				= 4;
    public static final int PORT_COAX				= 5;
    public static final int PORT_FEMALE_DTYPE		= 6;
    public static final int PORT_MALE_DTYPE			= 7;
    public static final int PORT_FIBRE_SC			= 8;
    public static final int PORT_FIBRE_SMA			= 9;
    public static final int PORT_FIBRE_ST			= 10;
    public static final int PORT_TELCO				= 11;
    /**
     * These xTop switch types use 16 to 18, above the connector types (1 to 11), so they never
     * clash with them. With the offset below, 18 - 15 = 3.
     */
    public final static int PORT_10_100Mbps_XTOP_SWITCH_UTP = 16;
    public final static int PORT_10_100Mbps_XTOP_SWITCH_FIBER_HD = 17;
    public final static int PORT_10_100Mbps_XTOP_SWITCH_FIBER_FD = 18;

    // Cypress port functions
    public static final int PORT_FUNC_UNKNOWN		= 1;
    public static final int PORT_FUNC_REPEATER		= 2;
    public static final int PORT_FUNC_BRIDGE		= 3;

    // Offset that maps undowngraded Trillian port types to the downgraded xTop port types.
    // It is subtracted from the detected Trillian port value to compare it with the
    // 'out of the box' xTop port type.
    public final static int TRILLIAN_PORT_DOWNGRADE_OFFSET = 15;

    // The Trillian type ... used in determining port downgrade
    public final static int TRILLIAN_TYPE_UNKNOWN = 1;
    /**
     * These numbers are the same as PORT_TP, PORT_STP and PORT_DTYPE, but they stand for a
     * different thing.
     */
    public final static int TRILLIAN_TYPE_10MBPSec = 2;
    public final static int TRILLIAN_TYPE_100MBPSecClass1 = 3;
    public final static int TRILLIAN_TYPE_100MBPSecClass2 = 4;

    // The maximum number of ports that can run at 100 MBps on a Trillian
	public static final int MAX100MBPS_PORTS		= 26;
}
// end NMTrillianSizingConsts
