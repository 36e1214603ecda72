/*
 * Common base of every calculator contract, carrying the SDConstantsIfc constants.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.SDConstantsIfc;

public interface HealthCalculatorIfc extends SDConstantsIfc {
}
