package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.GroupBy;

/**
 * Each returned event stands for one group, built from the GroupBy field combination.
 */
public interface EventGrouper
{
	/**
	 * Method is used to return groups of events.  Each event holds onto
	 * a count and date field which lists how many events make up this
	 * event and the date of the first event within the group.
	 * 
	 * @param event		list of events from which to make the groups
	 * @param info		specifies which combination of fields to use
	 *					to make the groups
	 * @return			the list of groups
	 */
	public Event[] 	groupEvents(Event[] event, GroupBy info);

}
