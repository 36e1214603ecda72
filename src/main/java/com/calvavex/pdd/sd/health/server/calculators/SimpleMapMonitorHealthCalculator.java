package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;

/** A SimpleMapMonitorHealthCalculator returns a health value
 * obtained by mapping the supplied monitor data value through a
 * health map, normalised against the monitor's threshold.
 */
public class SimpleMapMonitorHealthCalculator implements MapMonitorHealthCalculatorIfc {
	public SimpleMapMonitorHealthCalculator() {
	}

	public HealthValue calculateHealth(AbstractMonitorData monitor, HealthMap map) {
		// The monitor must be a SimpleMonitorData, otherwise this throws ClassCastException. The
		// result is capped at 125 by HealthMap.
		SimpleMonitorData smd = (SimpleMonitorData)monitor;
		int hv = map.map(smd.value, monitor.threshold);
		return new HealthValue(hv);
	}

}
