/*
 * Runs a ping check through one PingClient shared by all PingTesters; if an Error is thrown while
 * sending, it is reported to the listener at once as CONNECTION_ERROR.
 */
package com.calvavex.pdd.util.serviceMon;

public class PingTester extends ServiceTester implements ServiceMonConstantsIfc {
	private static PingClient	s_pingClient = new PingClient();
	
	public PingTester(String host, TesterCallback listener) {
		setHost(host);
		setListener(listener);
	}
	
	public void test() {
		try {
			s_pingClient.sendPing(getHost(), getListener(), getTimeout());
		} catch (Error e) {
			System.out.println("ping failed!");
			e.printStackTrace();
			getListener().serviceMonTestFinished(new ServiceMonResult(CONNECTION_ERROR));
		}
	}
}
