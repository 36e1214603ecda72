/*
 * A command-line check that pings the device named by PING_DEVICE in a resource bundle, using a
 * 5000 ms timeout; receivedResponse ends the process once 48 responses have been counted.
 */
package com.calvavex.pdd.util.serviceMon;

import java.util.ResourceBundle;

public class Test {
	private static final int N_TESTS = 48;
	private static int m_nResponses = 0;
	
	public static void main(String args[]) {
		ResourceBundle bundle = ResourceBundle.getBundle("com.calvavex.pdd.util.serviceMon.DevicesAndPorts");
		
		PingTester t = new PingTester(bundle.getString("PING_DEVICE"), new TcpCB("Ping 1 - to Working Device"));
		t.setTimeout(5000);
		t.test();
	}
	
	public static void receivedResponse() {
		m_nResponses++;
		if (m_nResponses == N_TESTS) {
			System.exit(0);
		}
	}
}
