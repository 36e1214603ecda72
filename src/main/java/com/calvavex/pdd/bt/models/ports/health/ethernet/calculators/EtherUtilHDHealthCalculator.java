/*
 * Maps utilisation monitor data to a health value from the utilisation figure alone.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.calculators;

import com.calvavex.pdd.bt.models.ports.health.ethernet.monitors.AbstractEtherUtilMonitor;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;

/**
 * Class EtherUtilHDHealthCalculator is a simple map calculator.
 */
public class EtherUtilHDHealthCalculator implements MapMonitorHealthCalculatorIfc {
    public HealthValue calculateHealth(AbstractMonitorData val, HealthMap map) {
        AbstractEtherUtilMonitor.Data data = (AbstractEtherUtilMonitor.Data) val;
        // The health map grades utilisation against the data's threshold; the cast fails on any
        // data not built by the utilisation monitor.
        int healthLevel = map.map(data.util, val.threshold);
        return new HealthValue(healthLevel);
    }
}
