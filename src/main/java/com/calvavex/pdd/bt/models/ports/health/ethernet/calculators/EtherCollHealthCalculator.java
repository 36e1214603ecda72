/*
 * Maps a collision monitor's data to a health value, looking only at the collision rate.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.calculators;

import com.calvavex.pdd.bt.models.ports.health.ethernet.monitors.AbstractEtherCollMonitor;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;

/**
 * Class EtherCollHealthCalculator is a simple map calculator.
 */
public class EtherCollHealthCalculator implements MapMonitorHealthCalculatorIfc {
    public HealthValue calculateHealth(AbstractMonitorData val, HealthMap map) {
        AbstractEtherCollMonitor.Data data = (AbstractEtherCollMonitor.Data) val;
        // The health map grades the collision rate against the data's threshold into an integer
        // level; the cast above fails on data from any other monitor type.
        int healthLevel = map.map(data.collisions, val.threshold);
        return new HealthValue(healthLevel);
    }
}
