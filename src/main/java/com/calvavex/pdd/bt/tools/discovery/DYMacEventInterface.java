package com.calvavex.pdd.bt.tools.discovery;

/**
 * A client of this set of classes should implement this interface.
 */
public interface DYMacEventInterface {
    /**
     * Handle the generated MAC event.
     */
    public void handleMac(DYMacEvent event);
}
