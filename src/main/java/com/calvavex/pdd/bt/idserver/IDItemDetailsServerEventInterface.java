package com.calvavex.pdd.bt.idserver;

/**
 * Callback interface that a client of the item details server must implement
 * in order to receive the requested item details.
 */
public interface IDItemDetailsServerEventInterface
{
	/**
	 * Receives the result as an event built for the requester's target queue, carrying the data
	 * passed to getItemDetails.
	 */
	void handleGetItemDetailsEvent(IDGetItemDetailsEvent idGetItemDetailsEvent);
}
