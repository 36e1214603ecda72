package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;

/** Specifies a method to compute the health for a map monitor
 */
public interface MapMonitorHealthCalculatorIfc extends HealthCalculatorIfc {
	/** Calculate the health for a monitor
	 */
	public HealthValue calculateHealth(AbstractMonitorData monitor , HealthMap map);
}
