package com.calvavex.pdd.bt.network;

/**
 * The interface that callback objects must use to get notified after receiving a ping response.
 */

public interface NWPingEventInterface {
    /**
     * Called from NWPingEvent.runCommand. A response time of -1 means no reply came.
     */
    public void handlePingEvent(NWPingEvent event);
}
