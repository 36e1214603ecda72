package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.datarep.DRIpAddress;

/**
 * Query whether a TCP connection to a port of a device can be opened, answered
 * by NetUtil. Request body: port, timeout (little-endian ints), then the IP text.
 * The reply body is one byte, 1 when the connection was made.
 */
public class NWTcpQueryInfo extends NWGenQueryInfo {
	private DRIpAddress m_ipAddress;
	private int m_port;
	private boolean m_bConnected;

	public NWTcpQueryInfo(DRIpAddress ip, int port, int timeout) {
		super(timeout, 0);
		m_ipAddress = ip;
		m_port = port;
	}

	public DRIpAddress getIpAddress() {
		return m_ipAddress;
	}

	public int getPort() {
		return m_port;
	}

	public boolean getIsConnected() {
		return m_bConnected;
	}

	public byte[] constructData(int requestID) {
		String ip = m_ipAddress.toString();
		byte[] data = new byte[16 + ip.length() + 1];
		addHeader(data, TCP_QUERY_COMMAND, requestID);
		putInt(data, 8, m_port);
		putInt(data, 12, m_timeout);
		for (int i = 0; i < ip.length(); i++)
			data[16 + i] = (byte) ip.charAt(i);
		return data;
	}

	public void decodeData(byte[] data, int len) {
		m_bConnected = (len >= 9) && (data[8] == 1);
	}
}
