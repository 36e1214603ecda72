/*
 * Marker type that lets the factory return a distinct link calculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

public interface LinkHealthCalculatorIfc extends MonitorListHealthCalculatorIfc {
}
