/*
 * Constants shared by the chassis sizer: slot count, per-family AUI and transceiver port
 * positions, recognised module ids, attribute names used in its poll requests, the literal reply
 * values it compares against, and agent-version keys. Port positions are one-based within a slot
 * and differ by family. For example, 12-port modules put both AUI and transceiver at 13, while
 * 24-port modules use 25 and 26.
 */
package com.calvavex.pdd.bt.models.sizing.fms;

public interface NMFmsSizingConsts
{

	// Unit Count
	public static final int MAX_MODULES = 8;
	public static final int INVALID_MEDIA = -1;

	//Nodemodel Parsing
	public static final String MODULAR_TRANSCIEVER = "modularPort";
	/**
	 * Value of the port-module attribute that turns a "maleSCSI" transceiver into twisted pair.
	 */
	public static final String NOT_MODULAR_TRANSCIEVER = "notModularPort";
	public static final String BRIDGE_TRANSCEIVER = "bridge";
	
	// AUI port indexes per module type
	public static final int FMS12_AUI_PORT_INDEX =13;
	public static final int FMS10BT_AUI_PORT_INDEX =13;
	public static final int FMS24_AUI_PORT_INDEX =25;
    /**
     * Fiber puts AUI just after the transceiver (8 after 7), while coax leaves a gap: transceiver
     * 11, AUI 13.
     */
    public static final int FMS_AUI_FIBER_PORT_INDEX =8;
    public static final int FMS_AUI_COAX_PORT_INDEX =13;
	
	// Transceiver port indexes per module type
	public static final int FMS12_TRANSCIEVER_PORT_INDEX =13;
	public static final int FMS10BT_TRANSCIEVER_PORT_INDEX =13;
	/**
	 * The main poll asks for interface type and module status at each family's transceiver
	 * position in every slot.
	 */
	public static final int FMS24_TRANSCIEVER_PORT_INDEX =26;
    public static final int FMS_TRANSCIEVER_FIBER_PORT_INDEX =7;
    public static final int FMS_TRANSCIEVER_COAX_PORT_INDEX =11;
	
	//Device/Port Specific IDs
	public static final String UNKNOWN_MODULE_ID = "FMS_Unknown";
	/**
	 * Fallback names for an unrecognised slot id or port position; the builder adds no port named
	 * UNKNOWN_PORT_ID.
	 */
	public static final String UNKNOWN_PORT_ID = "Port_Unknown";	
	public static final String TRANSCEIVER_ID = "Port_Transceiver";	
	public static final String BABELFISH_ID = "Port_Hub500Connector_Ethernet_Transceiver_maleSCSI";	
	
	/**
	 * Both names hold the same interface-type string that getTransceiverMedia checks.
	 */
	public static final String UNKNOWN_TRANSCEIVER = "maleSCSI";
	public static final String BABELFISH_TRANSCEIVER = "maleSCSI";

	//Device/Port SpecificIDs
	public static final String FMS_MODULE_ID_8tp8i   = "linkBuilderFMS-cards-12utp";
	/**
	 * Each module id here is also listed in getDeviceName; any other reported id becomes
	 * UNKNOWN_MODULE_ID.
	 */
	public static final String FMS_MODULE_ID_MOD10coax = "linkBuilderFMS-cards-coax";
	public static final String FMS_MODULE_ID_MOD6fiber = "linkBuilderFMS-cards-fiber";
	public static final String FMS_MODULE_ID_MOD24utp  = "linkBuilderFMS-cards-24utp";
	public static final String FMS_MODULE_ID_MOD12utp  = "linkBuilderFMS-cards-utp";
	public static final String FMS_MODULE_ID_MOD12utp10bt  = "linkBuilder10BT-cards-utp";
	
	public static final String FMSII_MODULE_ID_MOD6fiber  = "linkBuilderFMSII-cards-6fiber-st";
	public static final String FMSII_MODULE_ID_MOD24utp  = "linkBuilderFMSII-cards-24tp-rj45";
	public static final String FMSII_MODULE_ID_MOD12utp  = "linkBuilderFMSII-cards-12tp-rj45";
	public static final String FMSII_MODULE_ID_MOD24telco  = "linkBuilderFMSII-cards-24tp-telco";

	public static final String FMS_HUB10_MODULE_ID_MOD6fiber  = "superStackHub10-cards-6fiber-st";
	public static final String FMS_HUB10_MODULE_ID_MOD24utp  = "superStackHub10-cards-24tp-rj45";
	public static final String FMS_HUB10_MODULE_ID_MOD12utp  = "superStackHub10-cards-12tp-rj45";
	public static final String FMS_HUB10_MODULE_ID_MOD24telco  = "superStackHub10-cards-24tp-telco";

	//OIDS 
	public static final String BRIDGE_MANAGEMENT_MODULE = "1.3.6.1.4.1.43.1.8.10";
	/**
	 * Names of the attributes requested in the polls; the system OID above, when matched, forces
	 * the "BRG" agent key.
	 */
	public static final String GROUP_ID = "rptrGroupObjectID";
	public static final String GROUP_CAPACITY = "rptrGroupPortCapacity";	
	public static final String PORT_ADMIN_STATUS = "mrmPortAdminStatus";
	public static final String PORT_LINK_STATE = "mrmPortLinkState";	
	public static final String PORT_LEARNING_STATE = "mrmPortESTFilter";	
	public static final String PORT_PARTITION_STATE = "mrmPortAutoPartitionState";	
	public static final String PORT_INTERFACE_TYPE = "mrmPortInterfaceType";
	public static final String PORT_MODULAR_STATUS = "mrmPortModule";	
	public static final String PORT_RES_STATE = "DTPortResState";
	public static final String SYS_CHANGED = "systemConfigChangeTime";
	public static final String SW_VERSION = "slSoftwareVersion";
	public static final String HW_VERSION = "slHardwareVersion";		
	

	/**
	 * Exact reply values the port getters compare against; any other reply, including none, falls
	 * to each getter's default.
	 */
	public static final String ENABLED_HARDCODE = "enabled";
	public static final String ABSENT_HARDCODE = "absent";		 
	public static final String PARTITIONED_HARDCODE = "partitioned";
	public static final String LEARNING_DISABLED = "forwardNone";

	
	/**
	 * Agent-version keys: hardware version 1, 2 and 3 map to FMS, FMA and FMR, and BRG comes from
	 * the OID match.
	 */
	public static final String FMS_AGENT = "FMS"	;	
	public static final String FMR_AGENT = "FMR"	;
	public static final String FMA_AGENT = "FMA"	;
	public static final String BRG_AGENT = "BRG"	;
}
