/*
 * Turns one simple monitor's reading into a truncated percentage of its threshold, and reports
 * values above 100 or below zero as 125.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;

public class SimpleMonitorHealthCalculator implements MonitorHealthCalculatorIfc {

	public HealthValue calculateHealth(AbstractMonitorData monitor) {
		HealthValue result = null;
		SimpleMonitorData smd = (SimpleMonitorData)monitor;
		if (smd.value < 0) {
			// negative values are reported as overfull
			result = new HealthValue(125);
		}
		else {
			double threshold = monitor.threshold;
			double v = smd.value;
			// With threshold 40, a value of 30 gives 75, 40 stays 100, and 50 gives 125.
			int hv = (int)((v*100)/threshold);
			if ( hv > 100 ) {
				hv = 125;
			}
			result = new HealthValue(hv);
		}
		return result;
	}
}
