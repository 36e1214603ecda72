package com.calvavex.pdd.bt.network;

/**
 * Implemented by the clients of the general queries (local info, MAC, DNS, TCP).
 */
public interface NWGenQueryEventInterface {
	public void handleGenQueryEvent(NWGenQueryEvent ev);
}
