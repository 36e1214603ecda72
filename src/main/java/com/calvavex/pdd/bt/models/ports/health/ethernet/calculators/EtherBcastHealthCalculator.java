/*
 * Maps a broadcast monitor's data to a health value for the health calculator framework, using
 * only the broadcast rate.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.calculators;

import com.calvavex.pdd.bt.models.ports.health.ethernet.monitors.AbstractEtherBcastMonitor;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;

/**
 * Class EtherBcastHealthCalculator is a simple map calculator.
 */

public class EtherBcastHealthCalculator implements MapMonitorHealthCalculatorIfc {
  public HealthValue calculateHealth(AbstractMonitorData val, HealthMap map) {
    AbstractEtherBcastMonitor.Data data = (AbstractEtherBcastMonitor.Data) val;
    // The health map grades the rate against the data's threshold into an integer level; the cast
    // above fails on data from any other monitor.
    int healthLevel = map.map(data.bcasts, val.threshold);
    return new HealthValue(healthLevel);
  }
}
