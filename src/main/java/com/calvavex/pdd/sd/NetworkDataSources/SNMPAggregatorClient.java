package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * A client of SNMPAggregator will implement this
 * interface in order to receive requests and 
 * responses to and from the SNMPAggregator.
 * 
 */
public interface SNMPAggregatorClient {
	/**
	 * Called by the SNMPAggregator to pass the clients
	 * values for this polling cycle. The request
	 * should be filled in such that it only contains
	 * instances that the SNMPAggregator can request
	 * from the device.
	 * 
	 * @param req SNMP OIDs and index values for this
	 * polling cycle
	 */
	public void getNewRequest(SNMPPDU req);

	/**
	 * Called by the SNMPAggregator once the response
	 * to the OID values that was previously obtained
	 * from getNewRequest is obtained from the device.
	 * 
	 * @param responsePDU contains the results for this
	 * polling cycle
	 * @param followUpPDU request the client with the
	 * instances it should return to the
	 * SNMPAggregator in this polling cycle
	 */
	public void responseReceived(SNMPPDU responsePDU, SNMPPDU followUpPDU);
}
