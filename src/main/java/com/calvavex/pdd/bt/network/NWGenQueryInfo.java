package com.calvavex.pdd.bt.network;

/**
 * Base of the general queries sent through NWUdpHelper (to the local NetUtil
 * server, or to a DNS server). A packet to NetUtil starts with an 8-byte header:
 * request ID (bytes 0-3) and command (bytes 4-7), both little-endian.
 */
public abstract class NWGenQueryInfo {
	/** NetUtil command: local interface information. */
	static final int LOCAL_INFO_COMMAND = 1;
	/** NetUtil command: the MAC address of an IP address. */
	static final int MAC_QUERY_COMMAND = 3;
	/** NetUtil command: TCP connection test. */
	static final int TCP_QUERY_COMMAND = 7;

	/** Timeout of one try, in msec. */
	protected int m_timeout;
	/** Number of retries after the first try. */
	protected int m_retries;
	/** Tries made so far. */
	protected int m_tries;

	protected NWGenQueryInfo(int timeout, int retries) {
		m_timeout = timeout;
		m_retries = retries;
	}

	/** Writes the 8-byte header: request ID then command, little-endian. */
	public static void addHeader(byte[] data, int command, int requestID) {
		putInt(data, 0, requestID);
		putInt(data, 4, command);
	}

	static void putInt(byte[] data, int off, int value) {
		data[off] = (byte) value;
		data[off + 1] = (byte) (value >> 8);
		data[off + 2] = (byte) (value >> 16);
		data[off + 3] = (byte) (value >> 24);
	}

	static int getInt(byte[] data, int off) {
		return (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8) | ((data[off + 2] & 0xff) << 16)
				| ((data[off + 3] & 0xff) << 24);
	}

	/** Builds a packet: the header for the given command and ID, then the NUL-terminated text. */
	static byte[] textPacket(int command, int requestID, String text) {
		byte[] data = new byte[8 + text.length() + 1];
		addHeader(data, command, requestID);
		for (int i = 0; i < text.length(); i++)
			data[8 + i] = (byte) text.charAt(i);
		return data;
	}

	/** The body of a reply as text (after the header, up to a NUL). */
	static String replyText(byte[] data, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = 8; i < len && data[i] != 0; i++)
			sb.append((char) (data[i] & 0xff));
		return sb.toString();
	}

	/** The request packet (header and body) for the given request ID. */
	public abstract byte[] constructData(int requestID);

	/** Reads the reply packet. */
	public abstract void decodeData(byte[] data, int len);

	/** Timeout of one try, in msec. */
	public int getTimeout() {
		return m_timeout;
	}

	/** Counts a try; true while another try is allowed. */
	public boolean canRetry() {
		m_tries++;
		return m_tries <= m_retries;
	}
}
