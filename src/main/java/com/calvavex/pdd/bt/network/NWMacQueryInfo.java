package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMacAddress;

/**
 * Query for the MAC address of an IP address, answered by NetUtil from this
 * machine's ARP table. The reply body is the 6 bytes of the MAC, or nothing.
 */
public class NWMacQueryInfo extends NWGenQueryInfo {
	private DRIpAddress m_ipAddress;
	private DRMacAddress m_macAddress;

	public NWMacQueryInfo(DRIpAddress ip, int timeout) {
		super(timeout, 0);
		m_ipAddress = ip;
	}

	public DRIpAddress getIpAddress() {
		return m_ipAddress;
	}

	/** The MAC address, or null if it was not resolved. */
	public DRMacAddress getMacAddress() {
		return m_macAddress;
	}

	public byte[] constructData(int requestID) {
		return textPacket(MAC_QUERY_COMMAND, requestID, m_ipAddress.toString());
	}

	public void decodeData(byte[] data, int len) {
		m_macAddress = null;
		if (len >= 14) {
			byte[] mac = new byte[6];
			System.arraycopy(data, 8, mac, 0, 6);
			DRMacAddress addr = new DRMacAddress();
			if (addr.setValue(mac))
				m_macAddress = addr;
		}
	}
}
