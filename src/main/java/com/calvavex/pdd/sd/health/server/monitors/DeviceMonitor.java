/*
 * An abstract subtype of the polling monitor that declares no members of its own.
 */
package com.calvavex.pdd.sd.health.server.monitors;

public abstract class DeviceMonitor extends PollingMonitor {
}
