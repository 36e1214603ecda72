package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventDatabaseAgeing;
import com.calvavex.pdd.events.middleware.EventService;
import com.calvavex.pdd.events.middleware.EventServiceSession;
import com.calvavex.pdd.sd.rmi.RemoteException;
import com.calvavex.pdd.thread.ThreadPool;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/*
 *  a singleton
 */

public class EventServiceImpl implements EventService
{


	public static EventServiceImpl instance()
	{
		if (s_singleton == null)
			s_singleton = new EventServiceImpl();

		return s_singleton;
	}

	/**
	 * Events are pushed onto a stack and popped newest first, so a backlog is persisted out of
	 * arrival order. notify() wakes the processor thread.
	 */
	public void publish(Event newEvent)
	{
		synchronized (m_eventStack)
		{
			m_eventStack.push(newEvent);
			m_eventStack.notify();
		}
	}

	public void openDatabase(String path, String name)
	{
		try
		{
			// On first use, restores the saved ageing settings, creates the persister and starts
			// the processor thread.
			init();
			m_persister.openDatabase(path, name);
			// Ageing runs on its own thread so opening does not wait for a full pass.
			startAger();
		}
		catch (EventPersisterException epe)
		{
			DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
		}
	}

	public boolean saveDatabase(String path, String name)
	{
		boolean	status = true;

		try
		{
			m_persister.saveDatabase(path, name);
		}

		catch (EventPersisterException epe)
		{
			DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
			status = false;
		}

		return status;
	}

	public void closeDatabase()
	{
		try
		{
			// The static stop will halt any active ageing
			EventAger.stop();
			// Closed only after ageing has been halted, so no deletes are issued against the
			// closed database.
			m_persister.closeDatabase();
		}

		catch (EventPersisterException epe)
		{
			DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
		}
	}

	public void newDatabase()
	{
		try
		{
			init();
			m_persister.newDatabase();

			// Only loads the counts, with no ageing pass, unlike openDatabase().
			EventAger.create();

		}

		catch (EventPersisterException epe)
		{
			DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
		}
	}

	private void startAger()
	{
		CMThread ageThread = new CMThread("EventAger Thread", 
			new CMRunnable()
			{
				public void CMRun()
				{
					EventAger.start();
				}
			});

			ageThread.start();
	}
	

	public EventServiceSession getSession()
	throws RemoteException
	{
		try
		{
			EventServiceSessionImpl session = new EventServiceSessionImpl();
			// Sessions in this list receive every event that is persisted.
			m_sessions.addElement(session);
			return session;
		}

		catch (EventPersisterException epe)
		{
			throw new RemoteException(epe.toString());
		}
	}

	public void releaseSession(EventServiceSession session)
	throws RemoteException
	{
		m_sessions.removeElement(session);
	}

	public static void main(String[] args)
	{
	}


	class EventProcessor implements CMRunnable
	{

	public void CMRun()
	{
		try
		{
			while (true)
			{
				Event	currentEvent;

				synchronized (m_eventStack)
				{
					while (m_eventStack.empty())
						m_eventStack.wait();
					// Popped under the lock and processed outside it, so publishers are not
					// blocked while an event is persisted.
					currentEvent = (Event) m_eventStack.pop();
				}

				processNewEvent(currentEvent);
			}
		}
		catch (InterruptedException ie)
		{
			DGDebugger.log(this, DGDebugger.ERROR, ie.toString());
			// An interruption ends the whole process.
			System.exit(1);
		}
	}
	}

	void processNewEvent(Event newEvent)
	{
		// If there is no persister then
		// we lose all the events because we take them off
		// the eventStack whether we have a persister available
		// or not.	Really though, events should be persisted
		// (specifically associated with an event source configuration).
		// We will not be able to figure out which persister an
		// event source configuration is associated with if events
		// are lost when no persisters are available.
		if (m_persister == null)
			return;

		// Put the event into a persisted repository first.
		try
		{
			// An event that fails to persist is not forwarded to any session.
			m_persister.create(newEvent);
		}

		catch (EventPersisterException epe)
		{
			DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
			return;
		}

		// For now just forward the event to each session.
		for (Enumeration sessions = m_sessions.elements(); sessions.hasMoreElements(); )
		{
			EventServiceSessionImpl session = (EventServiceSessionImpl) sessions.nextElement();
			try
			{
				// A failing session is logged and skipped so the other sessions still get the
				// event.
				session.newEvent(newEvent);
			}

			catch (Exception e)
			{
				DGDebugger.log(this, DGDebugger.ERROR, e.toString());
			}
		}
	}

	private void init() throws EventPersisterException
	{

            if (m_persister == null)
            {
                restoreSettings();
                m_persister = EventPersistanceFactory.getEventPersister();

                CMRunnable epr = new EventProcessor();
                (new CMThread("EventService Thread", epr)).start();
            }
	}


	void saveSettings()
	{
		FileOutputStream file = null;
		try
		{
			// Written to the working directory, the same file restoreSettings() reads.
			file = new FileOutputStream("EventService.dat");
			ObjectOutputStream objOut = new ObjectOutputStream(file);
			objOut.writeObject(EventDatabaseAgeing.instance());
			objOut.close();
		}

		catch (Exception e)
		{
			DGDebugger.log(this, DGDebugger.ERROR, e.toString());
		}
		finally
		{
			if (file != null)
				try { file.close(); } catch (Exception e) {}
		}
	}

	private void restoreSettings()
	{
		FileInputStream file = null;
		try
		{
			file = new FileInputStream("EventService.dat");
			ObjectInputStream objIn = new ObjectInputStream(file);
			
			// Replaces the global ageing settings. When the file is missing, the defaults stay.
			EventDatabaseAgeing.setInstance((EventDatabaseAgeing) 
				objIn.readObject());

			objIn.close();
		}

		// Ignore the filenotfoundexception as this file may not exist
		// it is only if we write this file out that we will
		// read it back in on startup.
		catch (FileNotFoundException fnf)
		{}
		catch (Exception e)
		{
			DGDebugger.log(this, DGDebugger.ERROR, e.toString());
		}
		finally
		{
			if (file != null)
				try { file.close(); } catch (Exception e) {}
		}
	}


	private static EventServiceImpl	s_singleton = null;

	Stack			m_eventStack = new Stack();
	private	EventPersister	m_persister;
	private	ThreadPool		m_threadPool = new ThreadPool();
	private	Vector			m_sessions = new Vector();
}
