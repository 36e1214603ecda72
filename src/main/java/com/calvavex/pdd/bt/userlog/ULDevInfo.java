/*
 * Holds the name, IP address and MAC address of one device named in a user log problem report;
 * ULUserLog.endSection reads them through the package-private getters when it lists the devices a
 * problem affects.
 */
package com.calvavex.pdd.bt.userlog;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMacAddress;

//***************************************************************************
// class ULDevInfo
//***************************************************************************
public class ULDevInfo 
{
  /**
   * Any of the three may be null: endSection leaves missing parts out of the device line and uses
   * the IP address to drop repeated single-device entries.
   */
  private DRIpAddress m_ipAddr;
  private DRMacAddress m_macAddr;
  private String m_name;

  //**************************************************************************
  // DRIpAddress getIpAddr
  //**************************************************************************
  DRIpAddress getIpAddr () {
    return m_ipAddr;
  }

  //**************************************************************************
  // ULDevInfo
  //**************************************************************************
  public ULDevInfo (String name, DRIpAddress ipAddr, DRMacAddress macAddr) {
    // Values are stored as passed, with no checks.
    m_name    = name;
    m_ipAddr  = ipAddr;
    m_macAddr = macAddr;
  }

  //**************************************************************************
  // DRMacAddress getMacAddr
  //**************************************************************************
  DRMacAddress getMacAddr () {
    return m_macAddr;
  }

  //**************************************************************************
  // String getName
  //**************************************************************************
  String getName () {
    return m_name;
  }
}
