/*
 * Port health calculator with no state of its own; it takes its health from its monitors through
 * SimpleMonitorListHealthCalculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;

public class PortHealthCalculator implements PortHealthCalculatorIfc {
	public PortHealthCalculator() {
	}

	public HealthValue calculateHealth(MonitorIfc [] monitors ) {
		return SimpleMonitorListHealthCalculator.calculateHealth(monitors);
	}
}
