package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.datarep.DRIpAddress;

/**
 * One reverse DNS lookup. The name stays null until a server answers with one.
 */
public class BRDnsRequest extends BRRequest {

	/**
	 * Package-private, so requests are made through BRDnsRequester.addRequest.
	 */
	BRDnsRequest (DRIpAddress ip) {
		super ();
		m_ipAddress = ip;
		m_dnsName = null;
		m_serverPos = 0;
	}

	public DRIpAddress getIpAddress () {
		return m_ipAddress;
	}

	public String getDnsName () {
		return m_dnsName;
	}

	public void setDnsName (String name) {
		m_dnsName = name;
	}

	/**
	 * Position in the requester's server list of the server asked last.
	 */
	int getServerPos () {
		return m_serverPos;
	}

	void setServerPos (int pos) {
		m_serverPos = pos;
	}

	private DRIpAddress m_ipAddress;
	private String m_dnsName;
	private int m_serverPos;
}
