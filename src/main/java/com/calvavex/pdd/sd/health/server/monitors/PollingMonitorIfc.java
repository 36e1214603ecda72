/*
 * Marker interface grouping polling monitors under MonitorIfc without adding members.
 */
package com.calvavex.pdd.sd.health.server.monitors;

public interface PollingMonitorIfc extends MonitorIfc {

}
