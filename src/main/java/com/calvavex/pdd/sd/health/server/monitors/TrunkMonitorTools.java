package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Hashtable;

/**
 * Provides functionality to any monitor that wants to monitor all (or
 * some) ports that a device has.
 */
public class TrunkMonitorTools {

  /**
   * List of ports and their data. Index is a DRPortInfo, data is any class
   * that the rest of the monitor wants to use. It is cast to that class
   * internally by the monitor
   */
  private Hashtable m_portData = new Hashtable(10);

  /**
   * Rough speed of device.
   */
  private int m_speed;

  /**
   * Client object
   */
  private TrunkMonitorToolsIfc m_client;

  /**
   * Go through the list of ports and add the ports data to the list.
   */
  public void setupPorts() {
    // Clearing first lets repeated calls rebuild the port list from scratch.
    m_portData.clear();

    // Get the ports for the device
    DRPortInfo[] portInfos = m_client.getPortInfoList();

    // Check whether any port is fast
    int i = portInfos.length;
    boolean bFastFound = false;
    // The first pass only detects whether any 100M port exists and stops at the first one found.
    while (--i >= 0) {
      // Get the port
      DRPortInfo port = portInfos[i];

      // Check if it's 100M, if so then quit
      if (m_client.isPortSpeed100M(port)) {
        bFastFound = true;
        break;
      }
    }

    // For each port in the list. Monitor only the fast ports if any exist
    i = portInfos.length;
    // The speed covers only the ports kept. For example, with ports at 10M, 100M and 100M, only
    // the two 100M ports are kept and their speeds are summed. With no 100M port, every port is
    // kept.
    m_speed = 0;
    while (--i >= 0) {
      // Get the port
      DRPortInfo port = portInfos[i];

      // If this is NOT a fast port and the fast ports have been found, continue
      if (bFastFound && !m_client.isPortSpeed100M(port)) continue;

      // Create dummy data for the port and save it
      m_portData.put(port, m_client.trunkNewPortData(port));

      // Keep a rough idea of the device speed
      m_speed += m_client.getSpeed(port);
    }
  } // setupPorts()

  /**
   * Save the client for later callbacks.
   */
  public TrunkMonitorTools(TrunkMonitorToolsIfc client) {
    m_client = client;
  } // constructor()

  /**
   * Get the list of ports and data for them.
   */
  public Hashtable getPortData() {
    // This returns the live table, not a copy.
    return m_portData;
  } // getPortData()

  public Object getPortData(DRPortInfo port) {
    // Returns null for a port that setupPorts() did not keep.
    return m_portData.get(port);
  } // getPortData()

  /**
   * Get the total speed of the monitored ports
   */
  public int getSpeed() {
    return m_speed;
  } // getSpeed()
} // TrunkMonitorTools
