package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.util.command.CMCommand;

/**
 * Runs the start on the monitoring queue instead of on the caller's thread.
 */
public class DoStartMonitoringCommand extends CMCommand
{
  private MonitoredObjectIfc m_mo;
  private int m_refreshRate;

  /**
   * Construct a monitoring command.
   * @param mo the <code>MonitoredObjectIfc</code> for which to start
   * monitoring.
   * @param refreshRate the rate at which to poll the monitor, or 0 for
   * the default rate.
   */
  public DoStartMonitoringCommand(MonitoredObjectIfc mo, int refreshRate)
  {
    super(SDToolkit.getMonitoringQueue());
    m_mo = mo;
    m_refreshRate = refreshRate;
  }

  @Override
  public void runCommand()
  {
    // A rate of 0 selects the no-argument start, so the object picks its own default rate.
    if (m_refreshRate == 0)
    {
      m_mo.startMonitoring();
    }
    else
    {
      m_mo.startMonitoring(m_refreshRate);
    }
  }
}
