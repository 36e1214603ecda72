/*
 * Monitors an FTP service through the shared service-monitor base class, which receives this
 * monitor's resource bundle path, the standard FTP port 21 as the default and a home from the
 * factory for the parent.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.health.server.monitors.DeviceServiceMonitor;

/**
 * Monitor a FTP service.
 */
public class FTPMonitor extends DeviceServiceMonitor implements SettingNamesIfc {
  public FTPMonitor() {
    super("com/calvavex/pdd/bt/models/health/monitors/FTP");
  }

  public int getDefaultPortNumber() {
    return 21;
  }

  public HomeIfc createHome() {
    return NetworkDataSourceFactory.getFTPServiceMon(m_parent);
  }
}
