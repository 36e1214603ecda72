/*
 * Holds the names of the polled values the sizing class requests and reads from the cache, the
 * port and module id strings it places in the node model, and the numeric unit type codes that
 * getUnitType maps to those module ids.
 */
package com.calvavex.pdd.bt.models.sizing.switch1100;

public interface NMSwitch1100SizingConsts
{
	String			UNIT_ADDRESS			= "stackUnitAddress";
	String			UNIT_TYPE				= "stackUnitType";
	String			UNIT_SUMMARY			= "stackUnitSummary";
	String			PORT_RES_STATE			= "DTPortResState";  
	String			AGING_TIMEOUT			= "dot1dTpAgingTime";  

	String			SW_VERSION			= "stackUnitSWVersion";  

	String			PORT_UNKNOWN_ID			= "Port_Unknown";
	
	String			PORT_TRANSCEIVER_ID		= "Port_Transceiver";
	
	String			PORT_ETHERNET_DOWNLINK_ID	= "Port_DownLink";
	
	/**
	 * Only a modular port with this number is typed as the transceiver.
	 */
	int			TRANSCEIVER_PORT_NUMBER		= 1;
	
	int			DOWNLINK_PORT_NUMBER_12_UTP 	= 15;
		
	int			DOWNLINK_PORT_NUMBER_24_UTP 	= 27;
	
	/**
	 * getDuplexMode returns DUPLEX_MODE_HALF only when the decoder reports 0, and DUPLEX_MODE_FULL
	 * otherwise.
	 */
	int			DUPLEX_MODE_HALF			= 0;
	
	int			DUPLEX_MODE_FULL			= 1;

	/*number id for unit types*/	
	int		UNIT_APOLLO_24_UTP	= 11;
		
	int		UNIT_APOLLO_12_UTP 	= 10;
		
	int		UNIT_APOLLO_8_FX 		= 14;

	int		UNIT_APOLLO_XM_24_UTP     = 24;
			
	int		UNIT_LILLYHAMMER_24_UTP 	= 13;
			
	int		UNIT_PROTEUS_24_UTP = 9;

	int		UNIT_PROTEUS_12_UTP = 8;
	   
		
	int		UNIT_BERGEN_24_UTP  = 12;

	/* other constants for unit types */

	String	    UNIT_APOLLO_24_UTP_ID	= "Module_Switch3300_24utp";
		
	String	    UNIT_APOLLO_12_UTP_ID 	= "Module_Switch3300_12utp";
		
	String	    UNIT_APOLLO_8_FX_ID 	= "Module_Switch3300_8fx";

	String      UNIT_APOLLO_XM_24_UTP_ID          =  "Module_Switch3300XM_24utp";
	String	    UNIT_LILLYHAMMER_24_UTP_ID 	= "Module_Switch630_24utp";

	String		UNIT_PROTEUS_24_UTP_ID = "Module_Switch1100_24utp";

	String		UNIT_PROTEUS_12_UTP_ID = "Module_Switch1100_12utp";
		
	String		UNIT_BERGEN_24_UTP_ID	= "Module_Switch610_24utp";
		
	/**
	 * Returned for any unlisted type code; addUnit treats it as failure and skips the unit.
	 */
	String	 	UNIT_UNKNOWN_ID 	= "Module_Switch_Unknown";

	/**
	 * VLANs with this global id are ignored when setMultiVlanInUse decides whether more than one
	 * VLAN is in use.
	 */
	int		DEFAULT_VLAN_GLOBAL_ID = 1;


}
