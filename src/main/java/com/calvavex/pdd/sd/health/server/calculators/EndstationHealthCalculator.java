/*
 * Endstation health calculator that keeps no state and takes its health from its monitor array
 * through SimpleMonitorListHealthCalculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;

public class EndstationHealthCalculator implements EndstationHealthCalculatorIfc {
	public EndstationHealthCalculator() {
	}

	public HealthValue calculateHealth(MonitorIfc [] monitors ) {
		return SimpleMonitorListHealthCalculator.calculateHealth(monitors);
	}
}
