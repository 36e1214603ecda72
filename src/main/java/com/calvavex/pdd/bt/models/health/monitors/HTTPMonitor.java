/*
 * Monitors an HTTP service through the shared service-monitor base class, supplying this monitor's
 * resource bundle path, the standard HTTP port 80 as the default and a factory home built for the
 * parent.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.health.server.monitors.DeviceServiceMonitor;

/**
 * Monitor a HTTP service.
 */
public class HTTPMonitor extends DeviceServiceMonitor implements SettingNamesIfc {
  public HTTPMonitor() {
    super("com/calvavex/pdd/bt/models/health/monitors/HTTP");
  }

  public int getDefaultPortNumber() {
    return 80;
  }

  public HomeIfc createHome() {
    return NetworkDataSourceFactory.getHTTPServiceMon(m_parent);
  }

}
