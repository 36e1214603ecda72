package com.calvavex.pdd.util.serviceMon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.Random;

/**
 * Checks a DNS server over TCP by sending a header-only status query and turning the reply's
 * response code into a result.
 */
public class DNSTester extends TcpTester {
	/** The query ran successfully */
	public static final int DNS_OK = 0;
	/** The name server was unable to interpret the query */
	public static final int DNS_FORMAT_ERROR = 1;
	/** The name server was unable to process this query due to a problem with the name server */
	public static final int DNS_SERVER_FAILURE = 2;
	/** Meaningful only for responses from an authoritative name server, this code signifies that the domain name referenced in the query does not exist */
	public static final int DNS_NAME_ERROR = 3;
	/** The name server does not support the requested kind of query */
	public static final int DNS_NOT_IMPLEMENTED = 4;
	/** The name server refuses to perform the specified operation for policy reasons */
	public static final int	DNS_REFUSED = 5;

	public DNSTester(String host, TesterCallback listener) {
		this(host, TcpPortNumbers.DNS, listener);
	}
	
	public DNSTester(String host, int port, TesterCallback listener) {
		super(host, port, listener);
	}

	protected ServiceMonResult talkToServer(DataOutputStream out, DataInputStream in) throws ProtocolException, IOException {
		int nBytes, result;
		byte responseCode;
		short messageID, serverID;

		// Create the query request
		Random r = new Random();
		// Random ID for this query; the reply must echo it back or the test fails.
		messageID = (short)r.nextInt();
		// Length of the query (TCP length prefix)
		out.writeShort(12);
		// Message ID
		out.writeShort(messageID);
		// Flags
		out.writeByte(0x10 + 0x01);		// Is request (bit 7=0); status request (bits 3-6); recursion desired (bit 0)
		// Pad to 12 bytes
		nBytes = 0;
		// Completes the 12-byte header: 2 ID bytes + 1 flags byte + these 9 zero bytes (second
		// flags byte and four zero section counts), so no question section follows.
		do {
			out.writeByte(0);
		} while (++nBytes < 9);
		// Read reply
		nBytes = in.readUnsignedShort();	// Length of response
		serverID = in.readShort(); // msg id
		// A mismatched ID throws ProtocolException, which doTest reports as PROTOCOL_ERROR.
		if (serverID != messageID) {
			throw new ProtocolException("DNS server reply had wrong message ID\nExpecting " + 
										messageID + ", got " + serverID);
		}
		in.readByte(); // flags - we're only worried about the response code in the next byte
		// The response code is the low four bits of the second flags byte, e.g. 0x85 gives 5,
		// DNS_REFUSED.
		responseCode = (byte)(in.readByte() & 0xf);

		if (responseCode == DNS_OK || responseCode == DNS_NOT_IMPLEMENTED) {
			// OK, server is alive. Some servers don't implement status queries. That doesn't mean they are down!
			result = OK;
		} else {
			// Server responded with an error
			result = SERVICE_ERROR;
		}

		// Return result
		ServiceMonResult smResult = new ServiceMonResult(result);
		smResult.setComment(responseCodeToString(responseCode));
		// The raw code is kept so callbacks can tell which DNS error lay behind SERVICE_ERROR.
		smResult.setServiceFlag(responseCode);
		return smResult;
	}
	
	/**
	 * Codes outside 0-5 fall to the default text, which includes the number.
	 */
	public String responseCodeToString(byte responseCode) {
		switch(responseCode) {
		case DNS_OK:			return "No error condition";
		case DNS_FORMAT_ERROR:	return "Format error - Server couldn't understand query";
		case DNS_SERVER_FAILURE:return "Server failure - A problem with the name server";
		case DNS_NAME_ERROR:	return "Name error - Shouldn't happen for a status request";
		case DNS_NOT_IMPLEMENTED:return "Not implemented - The server hasn't implemented status requests.  It therefore does not conform fully to RFC 1035, however this is not uncommon";
		case DNS_REFUSED:		return "Refused - The name server won't accept requests from this machine";
		default: return "Unrecognised response code - " + responseCode;
		}
	}

	public String toString() {
		return super.toString() + "\nDNS"; 
	}
}
