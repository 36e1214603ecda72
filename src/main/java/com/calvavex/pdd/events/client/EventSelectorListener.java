package com.calvavex.pdd.events.client;

/**
 * This interface should be implemented by classes who are interested in
 * receiving selection change event callbacks in order to be notified when the
 * selection changes.
 * 
 */
public interface EventSelectorListener {

	/**
	 * Called when the set of selected events changes
	 * 
	 * @param source
	 *            the event selector which called this method
	 */
	public void eventSelectionChanged(EventSelector source);
}
