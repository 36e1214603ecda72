/*
 * Callback contract taking the reporting bulk requester, a maximum and a request.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

public interface BRNumDoneInterface {
	public void handleDone (BRBulkRequester source, int max, BRRequest r);
}
