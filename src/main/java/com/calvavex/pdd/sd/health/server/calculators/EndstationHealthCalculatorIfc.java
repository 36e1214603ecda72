/*
 * Marker type that lets the factory return a distinct endstation calculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

public interface EndstationHealthCalculatorIfc extends MonitorListHealthCalculatorIfc {
}
