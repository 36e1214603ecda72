/*
 * Link health calculator with no state of its own; it takes its health from its monitors through
 * SimpleMonitorListHealthCalculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;

public class LinkHealthCalculator implements LinkHealthCalculatorIfc {
	public LinkHealthCalculator() {
	}

	public HealthValue calculateHealth(MonitorIfc [] monitors ) {
		return SimpleMonitorListHealthCalculator.calculateHealth(monitors);
	}
}
