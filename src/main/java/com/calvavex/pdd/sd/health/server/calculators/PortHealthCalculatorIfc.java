/*
 * Marker type that lets the factory return a distinct port calculator.
 */
package com.calvavex.pdd.sd.health.server.calculators;

public interface PortHealthCalculatorIfc extends MonitorListHealthCalculatorIfc {
}
