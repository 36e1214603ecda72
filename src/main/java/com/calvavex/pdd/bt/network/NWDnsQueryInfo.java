package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.datarep.DRIpAddress;

/**
 * Reverse DNS (PTR) query for the host name of an IP address, sent by
 * NWUdpHelper straight to a DNS server. The query ID is written low byte
 * first, as NWUdpHelper reads it back from the reply.
 */
public class NWDnsQueryInfo extends NWGenQueryInfo {
	private DRIpAddress m_ipAddress;
	private DRIpAddress m_serverAddress;
	private String m_hostName;

	public NWDnsQueryInfo(DRIpAddress ip, DRIpAddress server, int retries, int retryInterval) {
		super(retryInterval, retries);
		m_ipAddress = ip;
		m_serverAddress = server;
	}

	public DRIpAddress getIpAddress() {
		return m_ipAddress;
	}

	public DRIpAddress getServerAddress() {
		return m_serverAddress;
	}

	/** The host name, or null if none was found. */
	public String getHostName() {
		return m_hostName;
	}

	/** A standard DNS query for d.c.b.a.in-addr.arpa, type PTR, class IN. */
	public byte[] constructData(short id) {
		long[] a = m_ipAddress.getLongArray();
		String[] labels = { Long.toString(a[3]), Long.toString(a[2]), Long.toString(a[1]),
				Long.toString(a[0]), "in-addr", "arpa" };
		int len = 12 + 1 + 4;
		for (int i = 0; i < labels.length; i++)
			len += labels[i].length() + 1;
		byte[] data = new byte[len];
		data[0] = (byte) id;
		data[1] = (byte) (id >> 8);
		data[2] = 0x01; // recursion desired
		data[5] = 1; // one question
		int off = 12;
		for (int i = 0; i < labels.length; i++) {
			data[off++] = (byte) labels[i].length();
			for (int j = 0; j < labels[i].length(); j++)
				data[off++] = (byte) labels[i].charAt(j);
		}
		data[off++] = 0;
		data[off + 1] = 12; // type PTR
		data[off + 3] = 1; // class IN
		return data;
	}

	public byte[] constructData(int requestID) {
		return constructData((short) requestID);
	}

	/** Reads the first PTR answer of the reply. */
	public void decodeData(byte[] data, int len) {
		m_hostName = null;
		try {
			if (len < 12 || (data[3] & 0x0f) != 0)
				return;
			int qd = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
			int an = ((data[6] & 0xff) << 8) | (data[7] & 0xff);
			int off = 12;
			for (int i = 0; i < qd; i++)
				off = skipName(data, off) + 4;
			for (int i = 0; i < an && off < len; i++) {
				off = skipName(data, off);
				int type = ((data[off] & 0xff) << 8) | (data[off + 1] & 0xff);
				int rdLen = ((data[off + 8] & 0xff) << 8) | (data[off + 9] & 0xff);
				off += 10;
				if (type == 12) {
					m_hostName = readName(data, off, len);
					return;
				}
				off += rdLen;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			m_hostName = null;
		}
	}

	private static int skipName(byte[] data, int off) {
		while (data[off] != 0) {
			if ((data[off] & 0xc0) == 0xc0)
				return off + 2;
			off += (data[off] & 0xff) + 1;
		}
		return off + 1;
	}

	private static String readName(byte[] data, int off, int len) {
		StringBuffer sb = new StringBuffer();
		for (int jumps = 0; data[off] != 0 && jumps < 20;) {
			if ((data[off] & 0xc0) == 0xc0) {
				off = ((data[off] & 0x3f) << 8) | (data[off + 1] & 0xff);
				jumps++;
				continue;
			}
			int n = data[off] & 0xff;
			if (off + n >= len)
				break;
			if (sb.length() > 0)
				sb.append('.');
			for (int i = 1; i <= n; i++)
				sb.append((char) (data[off + i] & 0xff));
			off += n + 1;
		}
		return sb.toString();
	}
}
