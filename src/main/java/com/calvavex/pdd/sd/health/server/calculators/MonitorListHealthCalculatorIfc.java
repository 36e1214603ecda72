package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;

/** Specifies a method to compute the health for a set of monitors. 
 */
public interface MonitorListHealthCalculatorIfc extends HealthCalculatorIfc {
	/** Calculate the health for an array of monitors.
	 */
	public HealthValue calculateHealth(MonitorIfc [] monitors);
}
