/*
 * Marker type that lets the factory return a distinct trunk calculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

public interface TrunkHealthCalculatorIfc extends MonitorListHealthCalculatorIfc {
}
