/*
 * Receives the ServiceMonResult of a finished check from a tester.
 */
package com.calvavex.pdd.util.serviceMon;

public interface TesterCallback {
	void serviceMonTestFinished(ServiceMonResult result);
}
