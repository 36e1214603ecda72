package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventIterator;
import com.calvavex.pdd.sd.rmi.RemoteException;
import com.calvavex.pdd.util.debugger.DGDebugger;

/**
 * This class is the sever side implementation of EventIterator which
 * is an iterator over a set of events.  The 'client' side reads a block
 * of events with next_n() and then must call next_n() again when it finishes
 * working with the data.  The call blocks until enough events are
 * available or the task has finished.
 */

public class EventIteratorImpl implements EventIterator
{
	/**
	 * Waits on the TaskInfo monitor, so the producer must notify on it when adding results or
	 * finishing.
	 */
	public EventIteratorImpl(TaskInfo taskInfo)
	{
		m_taskInfo = taskInfo;
	}

/**
 * TODO: currently no method of identifying seperate threads
 * that call this method.
 */

public boolean next_n(int  numberWanted, Event events[]) throws RemoteException
{
	// Setup Array to return
	// Shallow copy ONLY!!

	for (int i = 0; i < numberWanted; i++)
		events[i] = null;

	boolean	finished = false;

	try
	{
		synchronized (m_taskInfo)
		{
			finished = m_taskInfo.isFinished();
			// Waits for a full block unless the task finishes, in which case a partial block is
			// returned.
			while ((m_taskInfo.getResultsSize() < numberWanted) && !finished)
			{
				m_taskInfo.wait();
				finished = m_taskInfo.isFinished();
			}

			// A task exception reaches the client as a RemoteException, even if results remain.
			if (m_taskInfo.getException() != null)
				throw new RemoteException(m_taskInfo.getException().getMessage());

			for (int i = 0; i < numberWanted && m_taskInfo.hasResultData(); i++)
			{
				events[i] = (Event) m_taskInfo.popResultData();
			}
		}
	}

	catch (InterruptedException ie)
	{
		// After an interruption the array may still be all null, which the client reads as end of
		// data.
		DGDebugger.log(this, DGDebugger.ERROR, ie.toString());
	}

	// The client is told that we are done when NO events
	// are returned.
	if (events.length == 0 || events[0] == null)
		return false;

	return true;
}

TaskInfo	m_taskInfo;

}
