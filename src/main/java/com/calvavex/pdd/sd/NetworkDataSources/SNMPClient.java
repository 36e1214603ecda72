package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * Receives the PDU that SNMPSess refilled when its response or timeout arrived.
 */
public interface SNMPClient {
	/**
	 * Receives the snmp pdu's
	 * 
	 * @param pdu snmp pdu's received
	 */
	public void callback(SNMPPDU pdu);
}
