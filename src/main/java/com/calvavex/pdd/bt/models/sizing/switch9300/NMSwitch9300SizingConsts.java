/*
 * Holds the attribute names that the 9300 sizer requests and reads, the exact strings its replies
 * are compared against with equals, and fixed identifiers for the model. NUM_PORTS decides both
 * how many ports buildNodeModel adds and which port, the last one, gets the different fixed type,
 * speed and media.
 */
package com.calvavex.pdd.bt.models.sizing.switch9300;

/**
 * <H2>Description</H2>
 * 
 * NMSwitch9300SizingConsts is used to define strings to be used by the 
 * network model sizer.
 *
 **/

public interface NMSwitch9300SizingConsts 
{
   // OIDs
   static public final String PORT_ADMIN_STATUS    = "ifAdminStatus";
   static public final String PORT_LINK_STATE      = "a3ComSysEthernetPortLinkStatus";
   static public final String PHYS_ADDRESS         = "ifPhysAddress";
   static public final String TRUNK_TCMP_MAC_STATE = "a3ComTrunkTcmpMacState";
   static public final String PORT_RES_STATE       = "DTPortResState";
   static public final String VLAN_STATUS          = "a3ComVlanIfStatus";
   static public final String IF_STACK_STATUS      = "ifStackStatus";
   static public final String AGING_TIMEOUT        = "dot1dTpAgingTime"; 
   static public final String SW_VERSION           = "a3ComSysSystemSoftwareRevision";
   
   /**
    * The three values below are matched exactly and case-sensitively against reply strings.
    */
   static public final String ADMIN_ENABLED        = "up";
   static public final String LINK_ABSENT          = "inActive";
   static public final String VLAN_ACTIVE          = "active";

   // Other constants
   static public final String MODULE_ID            = "Switch9300";
   static public final String DEVICE_INDEX         = "0";
   static public final String MODULE_INDEX         = "1";
   static public final String TABLE_INDEX          = "0";
   
   /**
    * Used as the loop bound for ports and as the number of the special last port.
    */
   static public final int NUM_PORTS               = 13;
}
