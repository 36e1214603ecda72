package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.util.command.CMCommand;

/**
 * A simple command that asynchronously calls stopMonitoring() for a given
 * MonitoredObjectIfc with a given reason.
 */
public class DoStopMonitoringCommand extends CMCommand
{
	private int m_reason;
	private MonitoredObjectIfc m_mo;

	/**
	 * @param mo  The MonitoredObjectIfc that will have stopMonitoring() called on it.
	 * @param reason  The reason the object should stop monitoring.
	 */
	public DoStopMonitoringCommand(MonitoredObjectIfc mo, int reason)
	{
		// The command is bound to the shared monitoring queue, so stopMonitoring runs when that
		// queue executes it, not in the caller of this constructor.
		super(SDToolkit.getMonitoringQueue());
		m_mo = mo;
		m_reason = reason;
	}

	/**
	 * Passes the reason through unchanged; the monitored object must not be null.
	 */
	public void runCommand()
	{
		m_mo.stopMonitoring(m_reason);
	}
}
