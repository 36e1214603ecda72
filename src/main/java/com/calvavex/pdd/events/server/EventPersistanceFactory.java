/*
 * Keeps two registries behind class-wide locks: one shared event persister, created on the first
 * getEventPersister call and reused after that, and a table that maps an event-source class to a
 * persister instance.
 */
package com.calvavex.pdd.events.server;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is for keeping track of which event source persister
 * plugins are available.
 */

public class EventPersistanceFactory
{

public  static synchronized Enumeration getEventSourcePersisters()
{
return s_eventSourcePersisters.elements();
}

public static synchronized EventSourcePersister	getEventSourcePersister(Class eventSource)
{
// Hashtable.get gives null when no persister was registered for that source class.
return ((EventSourcePersister)s_eventSourcePersisters.get(eventSource));
}

public static synchronized EventPersister getEventPersister()
throws EventPersisterException
{
if ( s_eventPersister == null)
{
	s_eventPersister = new MSAccessEventPersister();
}

return s_eventPersister;
}


public static synchronized void addEventSourcePersister(Class eventSourceClass, Class eventSourcePersister) 
throws EventPersisterException
{
try 
{
	// The persister class is instantiated when it is registered, so each later lookup returns that
	// same instance; any failure is rethrown carrying only its message.
	s_eventSourcePersisters.put(eventSourceClass, eventSourcePersister.newInstance());
}
catch(Exception e)
{
	throw new EventPersisterException(e.getMessage());
}
}

private static Hashtable s_eventSourcePersisters = new Hashtable();
private static EventPersister s_eventPersister = null;
}
