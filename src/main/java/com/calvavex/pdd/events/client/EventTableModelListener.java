/*
 * Receives an error message when a table update fails.
 */
package com.calvavex.pdd.events.client;

public interface EventTableModelListener {
	public void tableUpdateError(String message);
}
