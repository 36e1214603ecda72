/*
 * Base for all checks. It keeps the host, the listener that receives the result, and a timeout in
 * milliseconds (default 10000), which TcpTester applies to socket reads and PingTester passes to
 * the ping.
 */
package com.calvavex.pdd.util.serviceMon;

public abstract class ServiceTester {
	private static final int DEFAULT_TIMEOUT = 10000;
	private String 			m_host;
	private TesterCallback	m_listener;
	private int				m_timeOut = DEFAULT_TIMEOUT;

		
	public abstract void test();

	public String getHost() {
		return m_host;
	}
	
	public void setHost(String host) {
		m_host = host;
	}

	public TesterCallback getListener() {
		return m_listener;
	}
	
	public void setListener(TesterCallback listener) {
		m_listener = listener;
	}

	public int getTimeout() {
		return m_timeOut;
	}
	
	public void setTimeout(int timeout) {
		m_timeOut = timeout;
	}
}
