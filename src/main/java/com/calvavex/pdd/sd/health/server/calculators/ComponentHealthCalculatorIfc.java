package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.data.ResettableEnumerationIfc;

/** Specifies a method to compute the health for a component
 */
public interface ComponentHealthCalculatorIfc extends HealthCalculatorIfc {
	/** Calculate the health for a component.
	 * @param monitors the monitors in the component
	 * @param components the enumeration of components which are parts of this component.
	 */
	public HealthValue calculateHealth(MonitorIfc[] monitors, ResettableEnumerationIfc components);
}
