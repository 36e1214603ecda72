/*
 * Maps an error monitor's data to a health value from the share of errors among the packets seen,
 * not from the raw error count.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.calculators;

import com.calvavex.pdd.bt.models.ports.health.ethernet.monitors.AbstractEtherErrorMonitor;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;

/**
 * Class EtherErrorHealthCalculator is a simple map calculator.
 */
public class EtherErrorHealthCalculator implements MapMonitorHealthCalculatorIfc {
    public HealthValue calculateHealth(AbstractMonitorData val, HealthMap map) {
        AbstractEtherErrorMonitor.Data data = (AbstractEtherErrorMonitor.Data) val;
        // The monitor's static helper derives the percentage from the error and packet counts, and
        // the health map grades it against the data's threshold into an integer level.
        int healthLevel = map.map(
            AbstractEtherErrorMonitor.getEtherErrorPercent(data.errors, data.pkts),
            val.threshold);
        return new HealthValue(healthLevel);
    }
}
