package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.EventSource;

/**<p>This interface is used by anyone writing their own class that has to store reference to an
 * EventSource.</p>
*/ 
public interface EventSourcePersister{
	
	/**
	 * Sources are keyed by event ID; delete removes the one stored for that ID.
	 */
	public void store(EventSource eventSource, int eventID) throws EventPersisterException;
		
	public void delete(int eventID)throws EventPersisterException;		
}
