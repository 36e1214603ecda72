/*
 * Holds the single thread pool, named "ServiceMonitors" and built with a count of five, on which
 * TcpTester runs its checks.
 */
package com.calvavex.pdd.util.serviceMon;

import com.calvavex.pdd.thread.ThreadPoolDaemon;

public class ServiceMonToolkit {
	private static final int	MAX_THREADS = 5;
	private static final String POOL_NAME = "ServiceMonitors";
	
	private static ThreadPoolDaemon	m_poolDaemon = new ThreadPoolDaemon(POOL_NAME, MAX_THREADS);
		
	public static ThreadPoolDaemon getPoolDaemon() {
		return m_poolDaemon;
	}
}
