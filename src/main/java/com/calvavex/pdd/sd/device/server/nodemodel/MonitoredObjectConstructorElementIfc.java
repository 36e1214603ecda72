/*
 * Declares access to a monitored object and its configuration file, with an overload that selects
 * the file by a suffix string.
 */
package com.calvavex.pdd.sd.device.server.nodemodel;

import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;

public interface MonitoredObjectConstructorElementIfc
{

  public abstract ConfigFileIfc getConfigFile(String suffix);

  public abstract MonitoredObjectIfc getMonitoredObject();

  public abstract ConfigFileIfc getConfigFile();

}
