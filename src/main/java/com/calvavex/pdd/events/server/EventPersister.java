/*
 * Contract for event storage: database lifecycle, creating, deleting, acknowledging and annotating
 * events by object or by id, listener registration, counts per severity, and filtered queries.
 * getEvents returns nothing directly; it fills a caller-supplied TaskInfo, which EventIteratorImpl
 * drains by waiting on it until enough results exist or the task finishes. EventAger both reads
 * and deletes through this interface.
 */
package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.events.middleware.SortBy;

public interface EventPersister
{
    public void			    newDatabase() throws EventPersisterException;
    public void             openDatabase(String path, String name) throws EventPersisterException;
    public void			    saveDatabase(String path, String name)  throws EventPersisterException;
    public void			    closeDatabase()  throws EventPersisterException;
    public void			    create( Event eventToPersist ) throws EventPersisterException;
    public void			    delete( Event eventToDelete ) throws EventPersisterException;
    public void			    delete( int eventDataIdToDelete ) throws EventPersisterException;
    public void			    acknowledge( Event eventToAck ) throws EventPersisterException;
    public void			    acknowledge( int eventDataIdToAck ) throws EventPersisterException;
    public void			    unacknowledge( Event eventToUnAck ) throws EventPersisterException;
    public void			    unacknowledge( int eventDataIdToUnAck ) throws EventPersisterException;
    public void			    addAnnotation( Event eventToAnnotate, String annotation ) throws EventPersisterException;
    public void			    addAnnotation( int eventIdToAnnotate, String annotation ) throws EventPersisterException;
    public String		    getAnnotation( int eventId ) throws EventPersisterException;
    /**
     * EventAger registers here so its per-severity counters follow additions and deletions through
     * eventAdded and deletingEvent.
     */
    public void			    addEventPersisterListener( EventPersisterListener epListener );
    public void			    removeEventPersisterListener( EventPersisterListener epListener );
    /**
     * EventAger loads each severity counter from this in create(), replacing values built up from
     * listener calls.
     */
    public int              countEvents( Severity severity ) throws EventPersisterException;
    /**
     * EventAger treats a null result as an event already gone and leaves its counters unchanged.
     */
    public Severity         getSeverity(int eventId) throws EventPersisterException;

    public void beginTransaction() throws EventPersisterException;

    public void endTransaction() throws EventPersisterException;


	/**
	 * This will fill the taskinfo with the results of the getEvents
	 * An exception will be thrown if the task is interrupted for any reason.
	 */
    public void 			    getEvents(BasicEventFilter filter, GroupBy groupInfo, 
	                                      SortBy sortByInfo, TaskInfo taskInfo) throws EventPersisterException;

}
