/*
 * Monitors an NFS service through the shared service-monitor base class, supplying its resource
 * bundle path, the standard NFS port 2049 as the default and a home from the factory for the
 * parent.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.health.server.monitors.DeviceServiceMonitor;

/**
 * Monitor a NFS service.
 */
public class NFSMonitor extends DeviceServiceMonitor implements SettingNamesIfc {
  public NFSMonitor() {
    super("com/calvavex/pdd/bt/models/health/monitors/NFS");
  }

  public int getDefaultPortNumber() {
    return 2049;
  }

  public HomeIfc createHome() {
    return NetworkDataSourceFactory.getNFSServiceMon(m_parent);
  }
}
