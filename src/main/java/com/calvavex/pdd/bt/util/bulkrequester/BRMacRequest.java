package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMacAddress;

/**
 * One IP to MAC lookup. The MAC address stays null until it is found.
 */
public class BRMacRequest extends BRRequest {

	/**
	 * Package-private, so requests are made through BRMacRequester.addRequest.
	 */
	BRMacRequest (DRIpAddress ip) {
		super ();
		m_ipAddress = ip;
		m_macAddress = null;
	}

	public DRIpAddress getIpAddress () {
		return m_ipAddress;
	}

	public DRMacAddress getMacAddress () {
		return m_macAddress;
	}

	public void setMacAddress (DRMacAddress mac) {
		m_macAddress = mac;
	}

	private DRIpAddress m_ipAddress;
	private DRMacAddress m_macAddress;
}
