/*
 * Holds one client's event session. getEvents starts m_persister.getEvents on a new CMThread and
 * hands it the shared TaskInfo; the iterator it returns blocks on that TaskInfo and caches each
 * event it delivers in m_events by ID. annotate, acknowledge, unacknowledge and delete use the
 * same TaskInfo as a busy flag and a stop flag. They refuse to start while a task is unfinished,
 * expand cached parents into their children, and check continueTask before each persister call.
 * newEvent forwards live events that pass the latest query's filter to the subscriber set by
 * enableRealTimeUpdates.
 */
package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventDatabaseAgeing;
import com.calvavex.pdd.events.middleware.EventDoesNotExistException;
import com.calvavex.pdd.events.middleware.EventIterator;
import com.calvavex.pdd.events.middleware.EventServiceSession;
import com.calvavex.pdd.events.middleware.EventSubscriber;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.events.middleware.OperationInterruptedException;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.rmi.RemoteException;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.util.Hashtable;
import java.util.Vector;

class EventServiceSessionImpl implements EventServiceSession{	
	
	EventPersister m_persister;
	
	/**
	 * Shared by the query thread, the iterator and the batch operations; its finished flag also
	 * blocks a new operation while another is still running.
	 */
	TaskInfo m_taskInfo = new TaskInfo();		
	
	/**
	 * The same iterator object is returned by every getEvents call, and it always reads from
	 * m_taskInfo.
	 */
	private EventIterator m_iterator = new EventIteratorImplementation();	
	/**
	 * A null value means real-time updates are off.
	 */
	private EventSubscriber m_subscriber;			        
	/**
	 * This is the filter from the latest getEvents call, and newEvent tests live events against it
	 * as well.
	 */
	BasicEventFilter m_filter;
	GroupBy m_groupBy;
	SortBy m_sortBy;		
		
	/**
	 * Keys are Integer IDs; getIDsIncludingChildren and getChildren look up parents here, so only
	 * events the iterator has delivered since the last query are found.
	 */
	Hashtable m_events = new Hashtable();	//all Events returned to this session
	
	/**
	 * Scratch list that getIDsIncludingChildren reuses on each call; only synchronized methods
	 * reach it.
	 */
	private Vector m_tempList = new Vector();
	/**
	 * True only while ageEvents runs, so stopOperation knows which mechanism to stop.
	 */
	private boolean m_doingDBAgeing = false;
	
    public synchronized EventIterator getEvents
	(
		BasicEventFilter filter,
		GroupBy groupBy,
		SortBy sortBy
	)  throws RemoteException{
						
		m_filter = filter; //set these so the new thread has access to them
		m_groupBy = groupBy;
		m_sortBy = sortBy;								
		
		// Clears the previous query's leftover results, stop flag and exception, so the iterator
		// cannot return stale events from an earlier query.
		m_taskInfo.reset();				
		m_events.clear(); //clear the events cache
		
		CMThread mainThread = new CMThread("EventQuery Thread", new CMRunnable(){
													
			public void CMRun(){
				try{
						//this is a blocking call, hence it needs to run in its own thread					
						m_persister.getEvents(m_filter, m_groupBy, m_sortBy, m_taskInfo);						
				}catch(EventPersisterException e){
					DGDebugger.log(this,DGDebugger.ERROR,e.toString());					
				}																	
			}
			
		});	
		
		mainThread.start();
			
		// Returns at once, before any results exist; the caller then pulls them with next_n, which
		// waits for data.
		return m_iterator;
	
	}//end getEvents method								 
				
	/**
	 * Not synchronized, so it can run while a synchronized operation such as an annotate loop or
	 * ageEvents holds the session lock; otherwise the stop request would wait until the task
	 * ended.
	 */
	public void stopOperation()throws RemoteException{		
		
		//ageing does not use TaskInfo, so it has to be stopped through EventAger
		if(m_doingDBAgeing)
			EventAger.stop();
		else
			m_taskInfo.stopTask();					
	}
	
	public synchronized void acknowledge(int[] eventIds)throws OperationInterruptedException,
															   EventDoesNotExistException,
															   RemoteException{
		 doAcknowledge(eventIds, true);	
	}
	
	public synchronized void ageEvents()throws OperationInterruptedException,RemoteException{
		 
		
		m_doingDBAgeing = true;
		try{
			EventAger.ageEvents();			
		} catch(RemoteException e){			
			m_doingDBAgeing = false;
			throw e;
		}
		m_doingDBAgeing = false;
	}													   										    
			
	//this method takes an array of ids and returns an array of IDs to be used in the actual persister call		
	private int[] getIDsIncludingChildren(int[] eventIds){
		// Each ID of a cached event that has children is replaced by its children's IDs, and the
		// parent ID itself is dropped; uncached IDs pass through unchanged. For {5, 9}, where 5
		// has children 11 and 12, the result is {11, 12, 9}.
		m_tempList.removeAllElements();
		
		boolean childFound = false;
				
		for(int i = 0; i < eventIds.length; i++){
			Integer eventIdInteger = new Integer(eventIds[i]);
			Event event = (Event)m_events.get(eventIdInteger);
			if(event != null && event.getNumChildren() != 0){
				childFound  = true;
				Event[] children = event.getChildren();
				
				for(int j = 0; j < children.length; j++)
					m_tempList.addElement(new Integer(children[j].getID()));
			}else{
				m_tempList.addElement(eventIdInteger);
			}						
		}
		
		int[] eventIdIncludingChildren = null;
		
		// When no ID was expanded, the caller's own array is returned rather than a copy.
		if(childFound){
			//create a primitive array from the contents of the vector			
			eventIdIncludingChildren = new int[m_tempList.size()];
			
			for(int i = 0; i < m_tempList.size(); i++)
				eventIdIncludingChildren[i] = ((Integer)m_tempList.elementAt(i)).intValue();									
		}else
			eventIdIncludingChildren = eventIds;
						
		return eventIdIncludingChildren;						
	}
	
	public synchronized void annotate
	(
		 int[] eventIds,
		 String text
	)throws OperationInterruptedException,
			 EventDoesNotExistException,RemoteException{
		
		// A new session's TaskInfo starts unfinished, so this check passes only after something
		// has marked the task finished.
		if(!m_taskInfo.isFinished())
			throw new RemoteException(Debug.getDebugMessage("PreviousOperationNotComplete"));
						
		// reset also discards any query results the iterator has not yet popped.
		m_taskInfo.reset();
		
		int[] eventIdIncludingChildren = getIDsIncludingChildren(eventIds);
				
		try{
						
			for(int i = 0; i < eventIdIncludingChildren.length; i++){
				// Checking before each ID lets stopOperation halt between items; items already
				// annotated stay annotated.
				if(m_taskInfo.continueTask())					
					m_persister.addAnnotation(eventIdIncludingChildren[i], text);					
				else{
					// The task is marked finished before throwing; otherwise every later operation
					// would be rejected as incomplete.
					m_taskInfo.setFinished(true);			
					throw new OperationInterruptedException();
				}
			}							
										 																	  																				
		}catch(EventPersisterException dex){
			// A persister error also ends the task. EVENT_DOES_NOT_EXIST maps to
			// EventDoesNotExistException, and every other type becomes a RemoteException.
			m_taskInfo.setFinished(true);
			if(dex.getType() == EventPersisterException.EVENT_DOES_NOT_EXIST)
				throw new EventDoesNotExistException();											 
			else
				throw new RemoteException(dex.getMessage());						 
		}
		
		m_taskInfo.setFinished(true);		
		
	}//end annotate method
	
	public EventServiceSessionImpl()throws EventPersisterException{
		m_persister = EventPersistanceFactory.getEventPersister();				
	}
	
	public synchronized void newEvent(Event event){
		
		// If the subscriber throws, the error is logged rather than passed back to the caller of
		// newEvent.
		if(m_filter.apply(event)){
			
			if(m_subscriber != null){
				try{
					m_subscriber.inform(event);	            				
				}catch(Exception e){
					//this could and probably would be an RMI related error
					DGDebugger.log(this,DGDebugger.ERROR,e.toString());					
				}
			}
		}
							
	}
	
	public synchronized EventDatabaseAgeing getEventAgeingPolicy()throws RemoteException{			    	
		return EventDatabaseAgeing.instance();
	}		
			
	/**
	 * Replaces the ageing policy held by EventDatabaseAgeing's static instance, then saves it
	 * through EventServiceImpl's settings.
	 */
	public synchronized void setEventAgeingPolicy(EventDatabaseAgeing ageing)throws RemoteException{
			    	
	    	EventDatabaseAgeing.setInstance(ageing);
	    	
			EventServiceImpl.instance().saveSettings();
	}		      
    
    /**
     * When ack is true each ID is acknowledged, otherwise unacknowledged. The busy check, the
     * per-item stop check and the exception mapping all follow annotate.
     */
    private void doAcknowledge(int[] eventIds, boolean ack)throws OperationInterruptedException,
																	  EventDoesNotExistException,RemoteException{
		
		
		          
          if(!m_taskInfo.isFinished()){
          	throw new RemoteException(Debug.getDebugMessage("PreviousOperationNotComplete"));
          }	
          
          m_taskInfo.reset();
          
          int[] eventIdIncludingChildren = getIDsIncludingChildren(eventIds);
          
          try{
						
			 for(int i = 0; i < eventIdIncludingChildren.length; i++){
	
				if(m_taskInfo.continueTask()){
			  		if(ack)
					  m_persister.acknowledge(eventIdIncludingChildren[i]);
					 else
					  m_persister.unacknowledge(eventIdIncludingChildren[i]);
				}else{
					m_taskInfo.setFinished(true);			
					throw new OperationInterruptedException();
				}
			}
			
																	  																				
		}catch(EventPersisterException dex){
			m_taskInfo.setFinished(true);
			if(dex.getType() == EventPersisterException.EVENT_DOES_NOT_EXIST)
				throw new EventDoesNotExistException();					
				 else
					throw new RemoteException(dex.getMessage());						 
		}
		
		m_taskInfo.setFinished(true);		    	    
		
	}   
	
	/**
	 * The parent must have been delivered by the iterator since the last getEvents. The children
	 * array is taken once, and the returned iterator walks it without touching TaskInfo.
	 */
	public synchronized EventIterator getChildren(final int parentId) throws RemoteException {
		
		Event parent = (Event)m_events.get(new Integer(parentId));
		if(parent == null)
			throw new RemoteException("Event " + parentId + " is not in the session cache");
		final Event[] children = parent.getChildren();//default ordering of getChildren method
		
		EventIterator iterator = new EventIterator(){
			
			int m_index = 0;			
			
            public boolean next_n(int n, Event[] events)throws RemoteException{
				                
				for (int i = 0; i < n; i++)
					//clear the array as we could be reusing an array that had stale data in 
					//it from a previous call                
					events[i] = null;

				// For 5 children and n = 2, successive calls fill 2, 2 and 1 slots, then return
				// false.
				for (int i = 0; i < n && m_index != children.length; i++)
					events[i] = children[m_index++];
    
				if (events[0] == null)
					return false;
				else
					return true;        
            }			
        };
		         	              
        return iterator;
	}		    
    
    public synchronized void  enableRealTimeUpdates(EventSubscriber subscriber)throws RemoteException{
    	m_subscriber = subscriber;
    }				    
    
    public synchronized void disableRealTimeUpdates()throws RemoteException{
    	m_subscriber = null;
    }
									   										    
	public synchronized void unacknowledge(int[] eventIds)throws OperationInterruptedException,
															   EventDoesNotExistException,
															   RemoteException{
		doAcknowledge(eventIds,false);		
	}
													   										    	    										 	
	public synchronized void delete(int[] eventIds)throws OperationInterruptedException,
														  EventDoesNotExistException,
														  RemoteException{
		
		if(!m_taskInfo.isFinished()){
			throw new RemoteException(Debug.getDebugMessage("PreviousOperationNotComplete"));
		}
						
		m_taskInfo.reset();
		
		int[] eventIdIncludingChildren = getIDsIncludingChildren(eventIds);
		
		try{
						
			 for(int i = 0; i < eventIdIncludingChildren.length; i++){
				if(m_taskInfo.continueTask())					
					m_persister.delete(eventIdIncludingChildren[i]);										
				else{
					m_taskInfo.setFinished(true);						
					throw new OperationInterruptedException();
				}
			}												
										
		}catch(EventPersisterException dex){
			m_taskInfo.setFinished(true);			
			if(dex.getType() == EventPersisterException.EVENT_DOES_NOT_EXIST)
				throw new EventDoesNotExistException();					
			 else
				throw new RemoteException(dex.getMessage());						 
		}
		
		m_taskInfo.setFinished(true);		
												
	}											 
		
	public synchronized String getAnnotation(int eventId)throws EventDoesNotExistException,RemoteException{
		
		try{									
											
			return m_persister.getAnnotation(eventId);							
										
		}catch(EventPersisterException dex){
			if(dex.getType() == EventPersisterException.EVENT_DOES_NOT_EXIST)
				throw new EventDoesNotExistException();					
			 else
				throw new RemoteException(dex.getMessage());						 
		}		
														
	}					
	
	public class EventIteratorImplementation implements EventIterator{	
        
		public EventIteratorImplementation(){	       
		}
		
        public boolean next_n(int n, Event[] events)throws RemoteException{

            for (int i = 0; i < n; i++) {
                //clear the array as we could be reusing an array that had stale data in 
                //it from a previous call                
                events[i] = null;
            }

		try{

			synchronized(m_taskInfo){
                // wait releases m_taskInfo's lock so the query thread can push results. It is
                // woken by pushResultData, setFinished or setException, and it keeps waiting while
                // fewer than n results exist and the task runs, e.g. 4 of 10.
                while ((m_taskInfo.getResultsSize() < n && !m_taskInfo.isFinished())){                   
                    m_taskInfo.wait();                    
                }


                // An exception set by the query thread stays until the next reset, so every later
                // call throws it.
                if (m_taskInfo.getException() != null)
                     throw new RemoteException(m_taskInfo.getException().getMessage());

				// Each delivered event is cached so later acknowledge, annotate, delete or
				// getChildren calls can find its children.
				for(int i = 0; i < n && m_taskInfo.hasResultData(); i++){                    
					events[i] = (Event)m_taskInfo.popResultData();
					m_events.put(new Integer(events[i].getID()), events[i]);
				}					
			}
							
		}catch(InterruptedException e){
			DGDebugger.log(this,DGDebugger.ERROR,e.toString());
		}            

        // False means no event was delivered: the task finished or failed with nothing left to
        // pop.
        if (events[0] == null)
            return false;
        else
            return true;        
        }

    }
}
