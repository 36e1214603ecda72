/*
 * Checks a web server by sending a GET for a configured page, then scanning the reply one
 * character at a time until a common HTML tag appears; if the stream ends first, a
 * ProtocolException carries the text read so far, and TcpTester.doTest reports it as
 * PROTOCOL_ERROR.
 */
package com.calvavex.pdd.util.serviceMon;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ProtocolException;

public class HTTPTester extends TcpTester implements ServiceMonConstantsIfc {
	private String	m_pageToGrab;
	
	public HTTPTester(String host, TesterCallback listener) {
		this(host, TcpPortNumbers.HTTP, listener);
	}
	
	public HTTPTester(String host, int port, TesterCallback listener) {
		this(host, port, "http://" + host + "/", listener);
	}
	
	public HTTPTester(String host, int port, String pageToGrab, TesterCallback listener) {
		super(host, port, listener);
		m_pageToGrab = pageToGrab;
	}

	protected ServiceMonResult talkToServer(DataOutputStream out, DataInputStream in) throws ProtocolException, IOException {
		// Send out request
		PrintWriter out2 = new PrintWriter(out, true);
		out2.println("GET " + m_pageToGrab + "\n\n");

		// Read response
		BufferedReader	br = new BufferedReader(new InputStreamReader(in));
		String line = "";
		int baaCount = 0;
		
		// Read characters until recognisable HTML is found
		do {
			int ch = br.read();
			if (ch == -1) {
				throw new ProtocolException(line);	// Reached end of string without finding recognizable data
			}
			line += (char)ch;
			// Upper-casing the whole accumulated text makes the tag match case-insensitive, so
			// "<html>" or "</title>" also ends the loop.
			line = line.toUpperCase();
		    setTextFound(true);
		} while (line.indexOf("<HTML>") ==-1 &
			     line.indexOf("<BODY>") ==-1 &
			     line.indexOf("TITLE>") ==-1 &
			     line.indexOf("<BR>") ==-1);

		return new ServiceMonResult(OK);
	}

	public String toString() {
		return super.toString() + 
			"\n HTTP Specific:" +
			"\n URL tested:" + 
			m_pageToGrab;
	}
}
