package com.calvavex.pdd.bt.util.bulkrequester;

/**
 * Receives a BRMacEvent whose data holds the finished MAC requests.
 */
public interface BRMacEventInterface {
	public void handleMac (BRMacEvent e);
}
