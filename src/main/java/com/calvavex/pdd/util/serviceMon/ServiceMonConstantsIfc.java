package com.calvavex.pdd.util.serviceMon;

/**
 * Values for ServiceMonResult.getResult. TcpCB throws on any other value, so a new code needs a
 * case there.
 */
public interface ServiceMonConstantsIfc {
	/** The test ran successfully and the server is working */
	public static final int OK = 0;
	/** The pinging host could not connect to the server port */
	public static final int CONNECTION_ERROR = 1;
	/** The pinging host connected, but got no response within the timeout period */ 
	public static final int TIMEOUT = 2;
	/** The pinging host connected and got a response, but didn't recognize the data, and therefore couldn't decide whether the server is working OK */
	public static final int PROTOCOL_ERROR = 3;
	/** The pinging host connected and got a response, but it indicated that the service (e.g. server) is not working */
	public static final int SERVICE_ERROR = 4;
}
