package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;

/**
 * Simple monitor list health calculator simply iterates through a list of monitors
 * looking for any monitors that are stressed and then bases the health on the
 * HealthCalculator warning health for the stressed monitor having the highest
 * percentage. If no monitors are stressed then the default warning health of
 * 75 is used as the default warning health.
 *
 * If no live health is taken from a stressed monitor, the cached health
 * of all monitors is used instead.
 */
public class SimpleMonitorListHealthCalculator {

	public static HealthValue calculateHealth(MonitorIfc [] monitors) {
		HealthValue result = new HealthValue(0,false);
		boolean fromFirm	=	false;
		boolean fromSoft	=	false;
		// This aliases result, so each comparison is against the current best. With >=, a later
		// stressed monitor with an equal value wins and supplies the warning health.
		HealthValue maxStressedHealth = result;
		int warningHealth = 75;

		for (int i = 0; i < monitors.length; i++) {
			MonitorIfc monitor = monitors[i];
			HealthValue h;
			// Only live values from stressed monitors are used. Unstressed monitors with live
			// values are otherwise ignored.
			h = monitor.getHealth(HealthTolerance.LIVE);
			if (h.isAvailable()) {
				fromFirm = true;
				if (monitor.isStressed()) {
					if (h.getValue() >= maxStressedHealth.getValue()) {
						warningHealth = monitor.getWarningHealth();
						result.setValue(h.getValue());
					}
				}
			}
		}

		// Cache fallback. Strict > keeps the warning health of the first monitor holding the
		// highest value.
		if (!result.isAvailable()) {
			for (int i = 0; i < monitors.length; i++) {
				MonitorIfc monitor = monitors[i];

				HealthValue h = monitor.getHealth(HealthTolerance.CACHE);
				if (h.isAvailable()) {
					fromSoft = true;
					if (h.getValue() > result.getValue()) {		//to keep warning health synch'd
						warningHealth = monitor.getWarningHealth();
						result.setValue(h.getValue());
					}
				}
			}
		}

		if (fromFirm || fromSoft) {
			result.setValue(result.getValue());
		}

		if (result.isAvailable()) {
			// Uses the warning health of the chosen monitor; the default 75 leaves the value
			// unchanged.
			HealthCalculatorToolkit.normalize(result,warningHealth);
		}
		else {
			/* no available values from firm monitors  */
			result.setState(HealthCalculatorToolkit.aggregateState(monitors));
		}
		return (result);
	}
}
