/*
 * Declares a node-model interface (extending NMInterface) through which callers ask a health
 * element for configuration files (ConfigFileIfc) and monitors (MonitorIfc). Lookups are keyed by
 * port number, request strings, equipment type and a position. They come in parallel families for
 * trunks, end stations and links, each with a config-file getter and a monitor getter, plus
 * port-level and generic getters. clearCache is the only method that returns nothing.
 */
package com.calvavex.pdd.sd.device.server.core;

import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;

public interface HealthElement extends NMInterface
{

  public abstract ConfigFileIfc getTrunkMonitorConfigFile(
      String PortRequestString,
      String equipRequestType,
      int position);

  public abstract ConfigFileIfc getEndStationMonitorConfigFile(
      String PortRequestString,
      String equipRequestType,
      int position);

  public abstract MonitorIfc getTrunkMonitor(
      String PortRequestString,
      String equipRequestType,
      int position);

  public abstract MonitorIfc getEndStationMonitor(
      String PortRequestString,
      String equipRequestType,
      int position);

  public abstract ConfigFileIfc getPortConfigFile(int port, String equipType, String requestType);

  public abstract ConfigFileIfc getLinkMonitorConfigFile(
      String PortRequestString,
      String equipRequestType,
      int position);

  /**
   * Unlike the monitor-related trunk, end-station and link getters, these plain config-file
   * getters take no equipment request type.
   */
  public abstract ConfigFileIfc getTrunkConfigFile(
      String PortRequestString,
      int position);

  public abstract ConfigFileIfc getEndStationConfigFile(
      String PortRequestString,
      int position);

  public abstract MonitorIfc getLinkMonitor(
      String PortRequestString,
      String equipRequestType,
      int position);

  /**
   * This and the next overload differ in keys: this one uses only a port number and a request
   * string, and the next adds equipment and port request types.
   */
  public abstract ConfigFileIfc getMonitorConfigFile(int portNumber,
      String requestString);

  public abstract ConfigFileIfc getMonitorConfigFile(
      int source,
      String requestString,
      String equipRequestType,
      String portRequestType);

  public void clearCache();

  public abstract MonitorIfc getMonitor(int port, String requestString);

  /**
   * This mirrors the four-argument getMonitorConfigFile, returning the monitor rather than its
   * configuration file.
   */
  public abstract MonitorIfc getMonitor(int port, String requestString, String equipRequestType, String portRequestType);

  public abstract ConfigFileIfc getLinkConfigFile(String PortRequestString, int position);

  public abstract ConfigFileIfc getConfigFile(int port);

}
