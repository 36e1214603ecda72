package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;

/**
 * A descendant of this interface is implemented by all classes that model devices,
 * ports, unit members, etc.
 */
public interface MonitoredObjectIfc extends HealthObjectIfc, ClientHealthObjectIfc,
                                            CFFinishedInterface
{
    /**
     * The indent string is passed in so nested objects can dump at deeper levels.
     */
    public String getDump(String indent);

    public void sendStateChange(int newState);

    public boolean isDependentOn(MonitoredObjectIfc parent);

    /**
     * Monitors are read and replaced as a whole array, not one at a time.
     */
    public MonitorIfc[] getMonitors();
    public void setMonitors(MonitorIfc[] monitors);
}
