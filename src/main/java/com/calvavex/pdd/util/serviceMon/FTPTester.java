/*
 * Checks that an FTP server answers by reading the first three characters of its greeting and
 * accepting only a reply that starts with 220; any other reply becomes a ProtocolException, which
 * TcpTester.doTest reports as PROTOCOL_ERROR.
 */
package com.calvavex.pdd.util.serviceMon;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ProtocolException;

public class FTPTester extends TcpTester {
	public FTPTester(String host, TesterCallback listener) {
		this(host, TcpPortNumbers.FTP, listener);
	}
	
	public FTPTester(String host, int port, TesterCallback listener) {
		super(host, port, listener);
	}

	protected ServiceMonResult talkToServer(DataOutputStream out, DataInputStream in) throws ProtocolException, IOException {
		BufferedReader	br = new BufferedReader(new InputStreamReader(in));
		String response = "";
		int nChars = 0;

		// Read server greeting
		do {
			response += (char)br.read();
			nChars++;
			// The flag is set after each character arrives, so a read timeout on the first
			// character is reported as TIMEOUT, while one on the second or third character is
			// reported as PROTOCOL_ERROR.
			setTextFound(true);
		} while (nChars < 3);	// 3 digit response code

		// Is the response something we would expect from an active FTP server
		if (response.startsWith("220")) {
			ServiceMonResult result = new ServiceMonResult(ServiceMonConstantsIfc.OK);
			result.setComment(response);
			return result;
		} else {
			throw new ProtocolException(response);
		}
	}

	public String toString() {
		return super.toString() + " - FTP"; 
	}
}
