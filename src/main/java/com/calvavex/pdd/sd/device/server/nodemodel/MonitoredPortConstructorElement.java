/*
 * A node-model element wrapping one port's DRPortInfo, which can be replaced later through
 * setPortInfo. getConfigFile builds a new PortConfigFile on every call, while the
 * monitored-object, monitor and monitor-config getters all return null.
 */
package com.calvavex.pdd.sd.device.server.nodemodel;

import com.calvavex.pdd.bt.nodemodel.NMElement;
import com.calvavex.pdd.sd.device.server.config.test.PortConfigFile;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.parse.ConfigFileIfc;

public class MonitoredPortConstructorElement extends NMElement
    implements MonitoredPortConstructorElementIfc
{
  DRPortInfo m_port = null;
  public MonitoredObjectIfc getMonitoredObject(MonitoredObjectIfc mo)
  {
    return null;
  }
  public MonitoredPortConstructorElement(DRPortInfo port)
  {
    super();
    m_port = port;
  }
  @Override
  public ConfigFileIfc getMonitorConfigFile(String type)
  {
    return null;
  }
  public DRPortInfo getPortInfo()
  {
    return m_port;
  }
  public void setPortInfo(DRPortInfo port)
  {
    m_port = port;
  }
  @Override
  public MonitorIfc getMonitor(String type)
  {
    return null;
  }

  @Override
  public ConfigFileIfc getConfigFile()
  {
    // A fresh instance is returned per call, so callers never share one, and its contents do not
    // depend on m_port.
    return new PortConfigFile();
  }
}
