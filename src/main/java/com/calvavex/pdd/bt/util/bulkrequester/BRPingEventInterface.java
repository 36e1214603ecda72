package com.calvavex.pdd.bt.util.bulkrequester;

/**
 * Receives a BRPingEvent whose data is a FifoList of completed ping requests.
 */
public interface BRPingEventInterface {
	public void handlePing (BRPingEvent e);
}
