/*
 * Marker type that lets the factory return a distinct stack calculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

public interface StackHealthCalculatorIfc extends ComponentHealthCalculatorIfc {
}
