package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.data.ResettableEnumerationIfc;

/**
 * This class calculates the health of a <strong>Unit</strong> from its
 * immediately attached components.
 *
 */
public class UnitHealthCalculator implements UnitHealthCalculatorIfc {

    /**
     * This method returns the health value calculated from the given
     * components and their weights.
     */
    public HealthValue calculateHealth(MonitorIfc[] components,
					 ResettableEnumerationIfc weights) {
	// Delegates to the shared component calculation, so a unit's health is computed exactly as any
	// component's is.
	return SimpleComponentHealthCalculator.calculateHealth(components, weights);
    }

};
