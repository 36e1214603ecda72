/*
 * Holds the port layout numbers, polled attribute names, string values compared against poll
 * results, and node model ids used by the switch sizing. Port keys take the form DEVICE_UNIT, a
 * dot, then the port number, for example "1.25".
 */
package com.calvavex.pdd.bt.models.sizing.switch1000;

public interface NMSwitch1000SizingConsts
{
  // Port Numbers
  public static final int MAX_LINKSWITCH_12_PORTS     = 14;
  /**
   * Each module bound is the Ethernet port count plus two, for the downlink and fast Ethernet
   * ports that follow it: 12 + 2 = 14 and 24 + 2 = 26.
   */
  public static final int MAX_LINKSWITCH_24_PORTS     = 26;
  public static final int MAX_12_ETHERNET_PORTS       = 12;
  public static final int MAX_24_ETHERNET_PORTS       = 24;

  public static final int DEVICE_UNIT                 = 1;
  /**
   * Downlink ports sit right after the Ethernet ports, at 13 and 25; the fast Ethernet port is one
   * higher still.
   */
  public static final int DOWNLINK_ID_12_PORT         = 13;
  public static final int DOWNLINK_ID_24_PORT         = 25;
  /**
   * Port 1 is also the transceiver port and the first port buildPhysicalTree adds.
   */
  public static final int TRANSCEIVER_PORT            = 1;

  public static final String TABLE_INDEX                 = "0";
  public static final String DEVICE_INDEX                 = "1";
  /**
   * createMainPollReq reads the cached NUMBER_OF_PORTS at this index.
   */
  public static final String LAST_PORT_INDEX              = "5.1";
  /**
   * Key of port 1, used for its module state and connector type.
   */
  public static final String TRANSCEIVER_INDEX            = "1.1";

  // snmp value ids
  public static final String SYS_CHANGED                 = "systemConfigChangeTime";
  public static final String GROUP_ID                    = "rptrGroupObjectID";
  public static final String NUMBER_OF_PORTS             = "phyNumberOfPorts";
  public static final String PORT_ADMIN_STATUS           = "mrmPortAdminStatus";
  public static final String PORT_LINK_STATE             = "mrmPortLinkState";
  public static final String PORT_MODULE_STATE           = "mrmPortModule";
  public static final String PORT_CONNECTOR_TYPE         = "mrmPortInterfaceType";
  public static final String PORT_SERVICE_ID             = "lsConPortVLANid";
  public static final String PORT_IF_INDEX               = "lsConPortIfIndex";
  public static final String PORT_DUPLEX_MODE            = "lsConPortMode";
  public static final String DEFAULT_DUPLEX_MODE         = "lsConUnitDuplexMode";
  public static final String PORT_DOWNLINK_UNIT          = "lsVLANdlUnitId";
  public static final String PORT_DOWNLINK_NUM           = "lsVLANdlPortId";
  public static final String PORT_IFSPEED                = "ifSpeed";
  /**
   * These two are requested like MIB attributes and then passed through the DTPortResState and
   * DTAtmPt translators in createMainPollReq and mainPollResponse.
   */
  public static final String PORT_RES_STATE              = "DTPortResState";
  public static final String PORT_ATM_DOWNLINK           = "DTAtmPt";
  public static final String VLAN_STATUS                 = "a3ComVlanIfStatus";
  public static final String IF_STACK_STATUS             = "ifStackStatus";
  public static final String AGING_TIMEOUT               = "dot1dTpAgingTime";
  public static final String SW_VERSION                  = "slSoftwareVersion";

  // SpanKeys
  public static final String ENABLED_HARDCODE            = "enabled";
  public static final String ABSENT_HARDCODE             = "absent";
  public static final String MODULAR_PORT                = "modularPort";
  /**
   * VLAN_STATUS values must equal this for a VLAN to count toward multi-VLAN use.
   */
  public static final String VLAN_ACTIVE                 = "active";
  /**
   * This per-port mode sends getDuplexMode to DEFAULT_DUPLEX_MODE for the unit.
   */
  public static final String USE_DEFAULT_DUPLEX          = "useDefault";
  public static final String FULL_DUPLEX                 = "fullDuplex";

  // Device Stuff
  public static final String MODULE_UNKNOWN_ID = "Module_Unknown";
  /**
   * buildPhysicalTree leaves out ports typed with this id, and a unit named MODULE_UNKNOWN_ID gets
   * no ports.
   */
  public static final String PORT_UNKNOWN_ID = "Port_Unknown";
  public static final String TRANSCEIVER_ID = "Port_Transceiver";
  public static final String DOWNLINK_ID = "Port_DownLink";

  /**
   * getAgentVersionPropertyKey matches these as substrings of the agent's node name, checking
   * SWITCH1000 first.
   */
  public static final String SWITCH1000 = "Switch1000";
  public static final String DESKTOP_SWITCH = "DesktopSwitch";

}
