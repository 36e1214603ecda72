package com.calvavex.pdd.sd.health.server.monitors;

/**
 * Classes implement this interface when they wish to
 * be told when a devices IP state has changed
 */
public interface IPStateListenerIfc {

    /**
     * Notifies the implementing class that the IP status of
     * a device has changed state from ping alive to ping not
     * alive or from ping not alive to ping alive. The boolean
     * argument is the new state.
     *
     * @param aliveNow whether the device is now pingable
     */
    public void IPStateChange(boolean aliveNow);
}
