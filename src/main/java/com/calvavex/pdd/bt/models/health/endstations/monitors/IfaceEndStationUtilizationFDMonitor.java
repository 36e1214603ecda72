/*
 * Makes the abstract utilization monitor instantiable without adding or overriding anything.
 */
package com.calvavex.pdd.bt.models.health.endstations.monitors;

public class IfaceEndStationUtilizationFDMonitor extends
    IfaceEndStationUtilizationMonitor {
}
