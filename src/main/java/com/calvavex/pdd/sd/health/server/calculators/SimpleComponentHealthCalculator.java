/*
 * Derives a compound object's health from the monitor-list result for its own monitors, raised to
 * the highest available live health of any child. If neither source gives an available value, the
 * children's states are aggregated instead.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.data.ResettableEnumerationIfc;

public class SimpleComponentHealthCalculator {
	/*
	  computes derived health for a compound health object
	*/

	public static HealthValue calculateHealth(MonitorIfc [] monitors, ResettableEnumerationIfc components) {
		HealthValue firmHealth;
		HealthValue componentHealth;
		HealthValue result;
		boolean fromSoft = false;

		firmHealth = SimpleMonitorListHealthCalculator.calculateHealth(monitors);
		// result is the firmHealth object itself, so raising it changes that value: own health 40
		// and a child at 60 give 60.
		result = firmHealth;

		while(components.hasMoreElements()) {
			BaseHealthObjectIfc child = (BaseHealthObjectIfc)components.nextElement();
			componentHealth = child.getHealth(HealthTolerance.LIVE);
			if (componentHealth.isAvailable()) {
				fromSoft = true;
				if ((!result.isAvailable()) || (componentHealth.getValue() > result.getValue())) {
					result.setValue(componentHealth.getValue());						//inherit the health
				}
			}
			if (fromSoft) {
				result.setValue(result.getValue());
			}
		}

		if (!result.isAvailable()) {
			/* no available values from firm monitors or children */
			int defaultState = result.getState();
			// The loop has used up the enumeration, so it is rewound before aggregateState walks
			// the children, with the current state as the fallback.
			components.reset();

			result.setState(HealthCalculatorToolkit.aggregateState(
				components,
				defaultState));
		}

		return(result);
	}
}
