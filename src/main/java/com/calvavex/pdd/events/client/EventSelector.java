package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.Event;

/**
 * An interface for components which allow events to be selected.
 */
public interface EventSelector {

	/**
	 * Adds a new listener to the list of event selector listeners
	 * 
	 * @param listener
	 *            the new listener to be added
	 */
	public abstract void addEventSelectorListener(EventSelectorListener listener);

	/**
	 * Clear the current list of selected events
	 */
	public abstract void clearEventSelection();

	/**
	 * Get the selected events as a set of <code>Event</code> objects.
	 * 
	 * @return an array of selected events
	 */
	public abstract Event[] getSelectedEvents();

	/**
	 * Remove an event selector listener from the listener list
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public abstract void removeEventSelectorListener(EventSelectorListener listener);

}
