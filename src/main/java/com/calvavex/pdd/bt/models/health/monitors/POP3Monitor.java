/*
 * Monitors a POP3 service through the shared service-monitor base class, supplying its resource
 * bundle path, the standard POP3 port 110 as the default and a home the factory creates for the
 * parent.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.health.server.monitors.DeviceServiceMonitor;

/**
 * Monitor a POP3 service.
 */
public class POP3Monitor extends DeviceServiceMonitor implements SettingNamesIfc {
  public POP3Monitor() {
    super("com/calvavex/pdd/bt/models/health/monitors/POP3");
  }

  public int getDefaultPortNumber() {
    return 110;
  }

  public HomeIfc createHome() {
    return NetworkDataSourceFactory.getPOP3ServiceMon(m_parent);
  }
}
