package com.calvavex.pdd.bt.util.bulkrequester;

/**
 * Receives a BRSnmpReadEvent holding successful and failed node lists.
 */
public interface BRSnmpReadEventInterface {
	public void handleSnmpRead (BRSnmpReadEvent e);
}
