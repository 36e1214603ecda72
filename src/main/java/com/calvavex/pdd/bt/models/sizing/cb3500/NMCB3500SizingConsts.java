/*
 * Names the polled attributes, the exact reply values compared against them, and the module type
 * names that pick each port's ifType and media. The sizing class implements this interface so it
 * can use them unqualified. Matching uses equals, so case and spelling must match the device's
 * replies exactly.
 */
package com.calvavex.pdd.bt.models.sizing.cb3500;

/*================================================================
** CB3500 sizing constants.
**================================================================*/
public interface NMCB3500SizingConsts
{
 /*------------------- Request attributes ------------------------*/
 /*
  * The main request uses these attributes
  */
 String TYPE                    = "a3ComSysInterfaceLocationType";
 /**
  * Its value is compared with the slot number as a string to place an interface in a module.
  */
 String TYPE_INDEX              = "a3ComSysInterfaceLocationTypeIndex";
 String LOCAL_INDEX             = "a3ComSysInterfaceLocationLocalIndex";
 /**
  * Its value becomes the table index for reading MODULE_SPECIFIC_TYPE, so it must be read first.
  */
 String SYSTEM_MODULE_INDEX     = "a3ComSysInterfaceLocationSystemModuleIndex";
 String MODULE_SPECIFIC_TYPE    = "a3ComSysModuleCardInfoSpecificType";
 String PORT_IFSPEED            = "ifSpeed";
 String PORT_ADMIN_STATUS       = "ifAdminStatus";
 String PORT_IFINDEX            = "a3ComSysEthernetPortIfIndex";
 String PORT_LINK_STATE         = "a3ComSysEthernetPortLinkStatus";
 String PHYS_ADDRESS            = "ifPhysAddress";
 /**
  * Indexes are split at the first dot: the left part is the trunk id and the right part is matched
  * against the ifIndex, so "3.12" puts ifIndex 12 in trunk 3.
  */
 String TRUNK_TCMP_MAC_STATE    = "a3ComTrunkTcmpMacState";
 String FDDI_MAC_IFINDEX        = "fddimibMACIfIndex";
 String FDDI_CONNECT_STATE      = "fddimibPORTConnectState";
 String VLAN_STATUS             = "a3ComVlanIfStatus";
 /**
  * Indexes have the form parent.child; a child of "0" is not searched further.
  */
 String IF_STACK_STATUS         = "ifStackStatus";
 String AGING_TIMEOUT           = "dot1dTpAgingTime";
 String SW_VERSION              = "a3ComSysSystemSoftwareRevision";
 /*--------------- Values of Request attributes -----------------*/
 String ADMIN_ENABLED           = "up";
 /**
  * Any link status other than this counts as link present.
  */
 String LINK_ABSENT             = "inActive";
 String STANDBY                 = "standby";
 String ACTIVE                  = "active";
 String CHASSIS                 = "chassis";
 String MODULAR_CARD            = "modularCard";
 /**
  * Same text as ACTIVE but compared only against VLAN status values.
  */
 String VLAN_ACTIVE             = "active";

 String ATM_2PORT_MM_FIBER_SC   = "atmOC3MultiModeFiberSC";
 String ATM_1PORT_MM_FIBER_SC   = "atmOC12MultiModeFiberSC";
 String ATM_2PORT_SM_FIBER_SC   = "atmOC3SingleModeFiberSC";
 String ATM_1PORT_SM_FIBER_SC   = "atmOC12SingleModeFiberSC";
 String ENET_1000_SX_MM_FIBER_SC  = "enet1000BaseSXMultiModeFiberSC";
 String ENET_1000_LX_SM_FIBER_SC  = "enet1000BaseLXSingleModeFiberSC";
 String ENET_1000_CX  = "enet1000BaseCXHSSDC";
 String ENET_1000  = "enetGBIC";
 String ENET_1000_SX_MM_AND_LX_SM_FIBER_SC = "enet1000BaseSxMMFand1000BaseLxSMFSC";
 String ENET_10_TP              = "enet10BaseTxRJ45";
 String ENET_10_100_TP          = "enet10or100BaseTxRJ45";
 String ENET_100_MM_FIBER_SC    = "enet100BaseFXMultiModeFiberSC";
 String ENET_100_SM_FIBER_SC    = "enet100BaseFXSingleModeFiberSC";
 String FDDI_MM_FIBER_SC        = "fddiMultiModeFiberSC";
 String FDDI_SM_FIBER_SC        = "fddiSingleModeFiberSC";
 /**
  * The device never returns this name; it is assigned when a chassis row is seen in the last slot.
  */
 String PROCESSOR_MODULE        = "processorModule";
 
 /*------------------------------------------------------------------
  * Other shared variables definitions
  *----------------------------------------------------------------*/
 String DEVICE_INDEX            = "0";
 String MODULE_INDEX            = "1";
 String TABLE_INDEX             = "0";
 /**
  * Slots 1 through 5 inclusive are scanned, and only slot 5 turns the chassis row into the
  * processor unit.
  */
 int    MAX_NUM_MODULES         = 5;
}
