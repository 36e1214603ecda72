package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.Event;

/*
 * This is an interface for being notified when an event is added
 * or deleted from a persister so that the event ager can keep
 * accurate counts of each type of event and start aging when
 * neccessary.
 */
 
public interface EventPersisterListener
{
	/**
	 * Receives the id of an event being deleted. EventAger looks up its severity here to decrement
	 * the right count.
	 */
	public void deletingEvent(int id);
	public void eventAdded(Event e);
}
