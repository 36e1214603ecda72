/*
 * Holds the attribute names the nine-port sizing polls, the string values it compares those
 * results against, and the fixed port count and indexes it uses to build port keys such as
 * "1.1.3".
 */
package com.calvavex.pdd.bt.models.sizing.officeconnect;

public interface NMOfficeConnectSizingConsts {

// for making mibgets
  public static final String PORT_ADMIN_STATUS = "mrmPortAdminStatus";
  public static final String PORT_LINK_STATE = "mrmPortLinkState";
  public static final String PORT_LEARNING_STATE = "mrmPortESTFilter" ;
  public static final String PORT_PARTITION_STATE = "mrmPortAutoPartitionState" ;
  public static final String PORT_RES_STATE      = "DTPortResState" ;
  public static final String DEVICE_AVAILABLE = "rptrGroupPortCapacity";
  public static final String SYS_CHANGED = "systemConfigChangeTime";
  public static final String SW_VERSION  = "slSoftwareVersion";


// for spankeys
  public static final String ENABLED_HARDCODE = "enabled";
  public static final String ABSENT_HARDCODE = "absent";
  public static final String PARTITIONED_HARDCODE = "partitioned";
  public static final String LEARNING_DISABLED = "forwardNone";

// Device Stuff
  public static final int MAX_ETHERNET_PORTS = 9;

  public static final String MODULE_ID = "Module_OfficeConnect";

  /**
   * MODULE_INDEX forms the middle part of every port key and is also the index for
   * DEVICE_AVAILABLE.
   */
  public static final String MODULE_INDEX = "1";
  public static final String TABLE_INDEX = "0";

}  // interface
