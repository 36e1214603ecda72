/*
 * Adds unit access by array and by unit number to a managed device.
 */
package com.calvavex.pdd.sd.device.server.objects;

public interface MonitoredStackIfc
    extends ManagedDeviceIfc
{
    public MonitoredUnitIfc[]
    getUnits();

    public void
    setUnits(MonitoredUnitIfc units[]);

    public MonitoredUnitIfc
    getUnit(int unitNum);
}
