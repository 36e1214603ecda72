package com.calvavex.pdd.bt.util.bulkrequester;

/**
 * Receives a BRDnsEvent whose data holds the finished DNS requests.
 */
public interface BRDnsEventInterface {
	public void handleDns (BRDnsEvent e);
}
