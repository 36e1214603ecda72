/*
 * Polling monitor interface that also exposes monitorCreateSource for RMON monitors.
 */
package com.calvavex.pdd.sd.health.server.monitors;

public interface RMONPollingMonitorIfc extends PollingMonitorIfc {
    void monitorCreateSource(Object clientData);
}
