/*
 * One ping job holding the target address, retry count and timeout. The reply event stays null
 * until BRPingRequester attaches it.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWPingEvent;
import com.calvavex.pdd.util.datarep.DRIpAddress;

public class BRPingRequest extends BRRequest {

	public void setPingEvent (NWPingEvent e) {
		m_pingEvent = e;
	}

	public NWPingEvent getPingEvent () {
		return m_pingEvent;
	}

	/**
	 * Package-private, so requests are created through BRPingRequester.addRequest.
	 */
	BRPingRequest (DRIpAddress ip, int retries, int timeout) {
		super ();
		m_ipAddress = ip;
		m_retries = retries;
		m_timeout = timeout;
		// A null value here means no reply has been matched to this request yet.
		m_pingEvent = null;
	}

	public DRIpAddress getIpAddress () {
		return m_ipAddress;
	}

	public int getRetries () {
		return m_retries;
	}

	public int getTimeout () {
		return m_timeout;
	}

	private DRIpAddress m_ipAddress;
	private int m_retries;
	private int m_timeout;
	private NWPingEvent m_pingEvent;
}
