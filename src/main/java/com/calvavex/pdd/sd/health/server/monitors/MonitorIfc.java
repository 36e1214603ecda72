package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;

/**
 * A monitor is both a server-side health object and a client health object, and it holds a health
 * map.
 */
public interface MonitorIfc extends HealthObjectIfc, ClientHealthObjectIfc {

    /**
     * Get health map
     */
    public HealthMap getHealthMap();

    /**
     * Set health map
     */
    public void setHealthMap(HealthMap hm);

    /**
     * Get the default threshold etc
     */
    public void updateDefaultThreshold();
}
