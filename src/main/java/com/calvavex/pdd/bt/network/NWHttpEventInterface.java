package com.calvavex.pdd.bt.network;

/**
 * Implemented by the clients of an HTTP download (HTConnection).
 */
public interface NWHttpEventInterface {
	public void handleHttpEvent(NWHttpEvent e);
}
