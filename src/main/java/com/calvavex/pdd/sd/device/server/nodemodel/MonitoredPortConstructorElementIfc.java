/*
 * Declares what a port constructor element offers by combining the node-model and monitor-source
 * roles. It hands out a monitored object derived from a given one, a monitor chosen by a type
 * string, and its configuration file.
 */
package com.calvavex.pdd.sd.device.server.nodemodel;

import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorSourceIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;

public interface MonitoredPortConstructorElementIfc extends NMInterface, MonitorSourceIfc
{

  public abstract MonitoredObjectIfc getMonitoredObject(MonitoredObjectIfc mo);

  public abstract MonitorIfc getMonitor(String type);

  public abstract ConfigFileIfc getConfigFile();

}
