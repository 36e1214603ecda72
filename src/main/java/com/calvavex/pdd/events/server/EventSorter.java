/*
 * Contract for ordering an array of events by a SortBy, with an overload that also takes a limit.
 */
package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.SortBy;

public interface EventSorter{	
	
	public void sortEvents(Event[] events,SortBy sortBy);
	
	public void sortEvents(Event[] events,SortBy sortBy, int limit);	
	
}
