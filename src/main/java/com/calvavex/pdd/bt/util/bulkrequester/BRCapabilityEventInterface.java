package com.calvavex.pdd.bt.util.bulkrequester;

/**
 * Receives a BRCapabilityEvent whose data holds the finished capability requests.
 */
public interface BRCapabilityEventInterface {
	public void handleCapability (BRCapabilityEvent e);
}
