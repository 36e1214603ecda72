/*
 * Checks that a POP3 server answers by reading exactly three characters of its greeting and
 * accepting it only if they are "+OK"; otherwise a ProtocolException carries those characters, and
 * TcpTester.doTest turns it into PROTOCOL_ERROR.
 */
package com.calvavex.pdd.util.serviceMon;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ProtocolException;

public class POP3Tester extends TcpTester implements ServiceMonConstantsIfc {
	public POP3Tester(String host, TesterCallback listener) {
		this(host, TcpPortNumbers.POP3, listener);
	}
	
	public POP3Tester(String host, int port, TesterCallback listener) {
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
			// Because the flag is set after each character, a timeout while reading the second or
			// third character counts as PROTOCOL_ERROR rather than TIMEOUT.
			setTextFound(true);
		} while (nChars < 3);	// 3 character status indicator

		// Is the response something we would expect from an active POP3 server
		if (response.startsWith("+OK")) {
			ServiceMonResult result = new ServiceMonResult(ServiceMonConstantsIfc.OK);
			result.setComment(response);
			return result;
		} else {
			throw new ProtocolException(response);
		}
	}
}
