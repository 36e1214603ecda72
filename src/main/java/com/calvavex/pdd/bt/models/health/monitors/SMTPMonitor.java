/*
 * Monitors an SMTP service through the shared service-monitor base class, supplying its resource
 * bundle path, the standard SMTP port 25 as the default and a home from the factory for the
 * parent.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.health.server.monitors.DeviceServiceMonitor;

/**
 * Monitor a SMTP service.
 */
public class SMTPMonitor extends DeviceServiceMonitor implements SettingNamesIfc {
  public SMTPMonitor() {
    super("com/calvavex/pdd/bt/models/health/monitors/SMTP");
  }

  public int getDefaultPortNumber() {
    return 25;
  }

  public HomeIfc createHome() {
    return NetworkDataSourceFactory.getSMTPServiceMon(m_parent);
  }
}
