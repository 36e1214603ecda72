package com.calvavex.pdd.bt.network;

/**
 * Implemented by the clients of NWNetworkAccess.get/set: receives the answered request.
 */
public interface NWSnmpEventInterface {
	public void handleSnmpEvent(NWSnmpEvent e);
}
