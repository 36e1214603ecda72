package com.calvavex.pdd.events.server;

import com.calvavex.pdd.util.data.FifoList;

/**Information about a long running task within the event middleware can vary.
 * For e.g. when retrieving all events it is possible that a large number
 * of events need to be retrieved. In this case the query is carried out in a
 * separate thread and the main thread of operation (i.e. the one calling getevents) 
 * can return this class as a result, even though results haven't been processed yet */ 
public class TaskInfo{
	
	/**
	 * Results queue up from the producing thread and are popped in order; every mutator that
	 * changes what a reader waits for calls notify.
	 */
	private FifoList m_data = new FifoList();
	private boolean m_taskFinished = false;
	private boolean m_continueFlag = true;
	private Exception m_exception = null;
	
	public synchronized void setException(Exception exception){
		// An exception also marks the task finished, so a waiting reader wakes and sees it.
		m_taskFinished = true;
		m_exception = exception;
		this.notify();
	}

	public synchronized boolean continueTask(){		
		return m_continueFlag;
	}
		
	public synchronized void reset(){		
		removeAllData();
		m_taskFinished = false;
		m_continueFlag = true;
		m_exception = null;
	}
		
	
	public synchronized void stopTask(){
		// Only a request: loops polling continueTask stop at their next check, and the finished
		// flag is left alone.
		m_continueFlag = false;
	}
	
	public synchronized void setFinished(boolean taskFinished){
		m_taskFinished = taskFinished;
		this.notify();
	}		

	public synchronized void removeAllData(){
		while(!m_data.isEmpty())
			m_data.pop();
	}
	
	public synchronized void pushResultData(Object o){				
		m_data.push(o);		
		this.notify();		
	}
	
	public synchronized Object popResultData(){		
		return m_data.pop();		
	}
	
	public synchronized boolean isFinished(){		
		return m_taskFinished;
	}
	
	public synchronized int getResultsSize(){		
		return m_data.getElementCount();
	}
	
	public synchronized boolean hasResultData(){		
		return !(m_data.isEmpty());			
	}
	
	public synchronized Exception getException(){
		return m_exception;
	}
}
