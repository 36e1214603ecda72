/*
 * Names a separate type for unit health calculators without adding anything to the component
 * health calculator contract.
 */
package com.calvavex.pdd.sd.health.server.calculators;

public interface UnitHealthCalculatorIfc extends ComponentHealthCalculatorIfc {

}
