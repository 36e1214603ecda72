/*
 * Server operations the health client relies on: opening an event browser or alert attach frame
 * for a health object, setting an update rate for alarms, and fetching health values, optionally
 * as a real-time update.
 */
package com.calvavex.pdd.sd.health.client.core;

import com.calvavex.pdd.alerts.AttachFrame;
import com.calvavex.pdd.events.client.EventBrowser;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

import java.util.Vector;

public interface ServerCallsIfc {
    public EventBrowser openEventBrowser(ClientHealthObject cho);
    public void setUpdateRate(Vector alarms, int updateRate);
    public AttachFrame openAlertAttach( ClientHealthObject cho);
    public HealthValue[] getHealth(ClientHealthObjectIfc[] cho);
    public HealthValue[] getHealth(ClientHealthObjectIfc[] cho, boolean realTimeUpdate);
}
