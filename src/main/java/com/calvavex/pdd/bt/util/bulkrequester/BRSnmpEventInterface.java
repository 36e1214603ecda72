package com.calvavex.pdd.bt.util.bulkrequester;

/**
 * Receives a BRSnmpEvent carrying success and failure lists.
 */
public interface BRSnmpEventInterface {
	public void handleSnmp (BRSnmpEvent e);
}
