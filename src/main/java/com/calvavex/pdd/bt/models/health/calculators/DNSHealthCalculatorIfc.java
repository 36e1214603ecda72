/*
 * Declares DNS health calculation, which receives the DNSMonitor alongside the reading so
 * implementations can draw on monitor settings.
 */
package com.calvavex.pdd.bt.models.health.calculators;

import com.calvavex.pdd.bt.models.health.monitors.DNSMonitor;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.ServiceMonitorData;

public interface DNSHealthCalculatorIfc 
	extends ServiceHealthCalculatorIfc
{

	public HealthValue calculateHealth(ServiceMonitorData monData, DNSMonitor mon);

}
