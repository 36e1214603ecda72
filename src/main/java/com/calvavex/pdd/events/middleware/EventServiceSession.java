/*
 * Remote interface through which a client reads and changes events. getEvents combines a filter, a
 * GroupBy and a SortBy into one query that returns an EventIterator, and getChildren lists the
 * events under a parent id. The batch methods act on events by integer id. enableRealTimeUpdates
 * registers an EventSubscriber callback, which is itself Remote, and disableRealTimeUpdates takes
 * no argument. Every method can throw RemoteException.
 */
package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.sd.rmi.Remote;
import com.calvavex.pdd.sd.rmi.RemoteException;

public interface EventServiceSession extends Remote {
    public EventIterator getEvents(BasicEventFilter p_filter, 
				   GroupBy p_groupByPolicy, SortBy p_sortByPolicy)
      throws RemoteException;
    public void stopOperation()
      throws RemoteException;
    /**
     * Methods that take an id array declare EventDoesNotExistException for ids that are not known.
     */
    public void acknowledge(int[] p_events)
      throws OperationInterruptedException, EventDoesNotExistException,
	     RemoteException;
    public void ageEvents()
      throws OperationInterruptedException, RemoteException;
    public void annotate(int[] p_events, String p_annotation)
      throws OperationInterruptedException, EventDoesNotExistException,
	     RemoteException;
    public EventDatabaseAgeing getEventAgeingPolicy()
      throws RemoteException;
    public void setEventAgeingPolicy(EventDatabaseAgeing p_policy)
      throws RemoteException;
    public EventIterator getChildren(int p_parentID)
      throws RemoteException;
    public void enableRealTimeUpdates(EventSubscriber sub)
	      throws RemoteException;
    public void disableRealTimeUpdates()
	      throws RemoteException;
    public void unacknowledge(int[] events)
	throws OperationInterruptedException, EventDoesNotExistException,
	       RemoteException;
    public void delete(int[] events)
	throws OperationInterruptedException, EventDoesNotExistException,
	       RemoteException;
    public String getAnnotation(int id)
	throws EventDoesNotExistException,
	       RemoteException;
}
