/*
 * Stack health calculator that passes its monitors and children to
 * SimpleComponentHealthCalculator, so a stack's health can be raised by its children's live
 * health.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.data.ResettableEnumerationIfc;

public class StackHealthCalculator implements StackHealthCalculatorIfc {
	public StackHealthCalculator() {
	}

	public HealthValue calculateHealth(MonitorIfc [] monitors, ResettableEnumerationIfc children) {
		return SimpleComponentHealthCalculator.calculateHealth(monitors, children);
	}
}
