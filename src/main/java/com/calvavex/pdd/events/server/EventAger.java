package com.calvavex.pdd.events.server;

import com.calvavex.pdd.bt.controller.CRContextInfo;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventAgeing;
import com.calvavex.pdd.events.middleware.EventDatabaseAgeing;
import com.calvavex.pdd.events.middleware.OperationInterruptedException;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.util.command.CMCommandPattern;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.scheduler.SHSchedulerInterface;

import java.util.Calendar;

/**
 * This class will periodically age the events in the database and
 * will age the events as neccessary when an event is added to the database.
 */		

public class EventAger implements EventPersisterListener
{
	/**
	 * Class for keeping track of the number of events we have
	 * with a certain severity.
	 */
	class EventCount
	{
		/**
		 * One counter per severity. Updates are synchronized because listener callbacks and
		 * resetEventCounts() can run on different threads.
		 */
		public EventCount(Severity s)
		{
			m_severity = s;
			m_count = 0;
		}

		synchronized public void incCount()
		{
			m_count++;
		}

		synchronized public void decCount()
		{
			m_count--;
		}

		public Severity getSeverity()
		{
			return m_severity;
		}

		public int getCount()
		{
			return m_count;
		}

		synchronized public void setCount(int count)
		{
			m_count = count;
		}

		private Severity 	m_severity;
		private int			m_count;
	}


	private EventPersister		m_persister;
	private	boolean				m_ageingInProgress = false;
	private Object				m_ageingInProgressControl = new Object();

	/**
	 * The TaskInfo mechanism is used to get the list of
	 * events which need to be deleted.
	 */
	private	TaskInfo			m_queryTask = new TaskInfo();
	private EventCount[]		m_eventCounts;

	private static Object		s_initControl = new Object();
	private static EventAger	s_singleton;

	/**
	 * Ageing by number starts only when a count exceeds getMaxEvents() * 1.1, truncated to int,
	 * and then trims back to getMaxEvents(). For example, a maximum of 1000 triggers at a count of
	 * 1101 (above 1100) and deletes until the count is 1000.
	 */
	private static final double MAX_EVENTS_TOLERANCE = 1.1;

	// Use when the event count reaches MAX_EVENTS * MAX_EVENTS_TOLERANCE
	// This prevents thrashing from happening when the number of events
	// is close to MAX_EVENTS.

	/*
	 * The constructor gets the single instance of the event persister,
	 * and registers itself as a listener to add and delete messages.  We
	 * need to know when events are added and deleted so we can keep track
	 * of the number of events with particular severities and remove events
	 * when neccessary.
	 */
private EventAger()
{
	try
	{
		m_persister = EventPersistanceFactory.getEventPersister();
	}

	catch (EventPersisterException epe)
	{
		DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
	}

	///////////////////////////////////////////////////////////////////////////

	getScheduler();

	// Get a scheduler task to do the aging for all event types.
	// We will do this every 24 hours (3600 secs * 24 hr = 86400 secs)
	// first calculate how many ms need to elapse from now to midnight,
	// then call the PeriodicEventAger after that delay.
	Calendar c = Calendar.getInstance();
	int hours = c.get(Calendar.HOUR_OF_DAY); // military hours
	int min = c.get(Calendar.MINUTE);
	int sec = c.get(Calendar.SECOND);
	// Example: at 22:30:15 this gives 86400 - (79200 + 1800 + 15) = 5385 seconds. At exactly
	// 00:00:00 it gives a full 86400.
	int secsTilMidnight = 60*60*24 - 
							(60*60*hours + 60*min + sec);

	// The delay is in milliseconds. The callback is one-shot, and PeriodicEventAger re-registers
	// itself as repeating on its first run.
	if (m_scheduler != null)
		m_scheduler.scheduleCallback(new PeriodicEventAger(), secsTilMidnight*1000, false);

	///////////////////////////////////////////////////////////////////////////

	// Create an EventCount structure for each severity category;
	// the actual database counts are loaded by resetEventCounts().
	Severity[]	sev = Severity.getValues();

	// Counters follow the order of Severity.getValues() and are found by a linear equals() scan.
	// They stay at zero until resetEventCounts() loads them from the database.
	m_eventCounts = new EventCount[sev.length];

	for (int i = 0; i < m_eventCounts.length; i++)
	{
		m_eventCounts[i] = new EventCount(sev[i]);
	}

	// Registering as a listener lets eventAdded() and deletingEvent() keep the per-severity counts
	// current; it comes last, so no event reaches the ager before its counters exist.
	m_persister.addEventPersisterListener(this);
}

private boolean ageingInProgress()
{
	return m_ageingInProgress;
}

private boolean startAgeingIfIdle()
{
	synchronized (m_ageingInProgressControl)
	{
		if (m_ageingInProgress)
			return false;
		setAgeingInProgress(true);
		return true;
	}
}

private void deleteByAge(EventAgeing age)
throws OperationInterruptedException
{
	// Bail out if the global ageing switch or this
	// type of ageing is not set.
	if (!EventDatabaseAgeing.instance().isAgeing())
		return;

	if (!age.isAgeingByTime())
		return;

	// This filter returns only those events for the severity
	// passed in which are older than getMaxAgeInDays for the severity.
	BasicEventFilter	filter = new BasicEventFilter();

	filter.setEndTime(age.getMaxAgeInDays());
	filter.setSeverity(age.getSeverity());

	try
	{
		// m_queryTask is shared by every query here, so it is cleared first to keep leftover
		// results from another policy from being deleted.
		m_queryTask.removeAllData();
		m_persister.getEvents(filter, null, new SortBy(), m_queryTask);

		while (m_queryTask.hasResultData())
		{
			// continueAgeing() becomes false once haltAgeing() or setAgeingInProgress(false) runs.
			// The exception then abandons any remaining policies in doAgeing().
			if (!continueAgeing())
				throw new OperationInterruptedException();

			Event 	e = (Event) m_queryTask.popResultData();
			m_persister.delete(e);
		}
	}

	catch (EventPersisterException epe)
	{
		DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
	}
}

public void deletingEvent(int eventId)
{
	try
	{
		// The severity must be read while the event still exists. A null means the event is
		// already gone, so no count is changed. Persister errors also leave counts unchanged.
		Severity	severity = m_persister.getSeverity(eventId);

		// The event with id eventId has already been deleted so
		// we cannot determine the severity level.
		if (severity == null)
			return;

		for (int i = 0; i < m_eventCounts.length; i++)
		{
			if (m_eventCounts[i].getSeverity().equals(severity))
			{
				m_eventCounts[i].decCount();
				return;
			}
		}
	}

	catch (EventPersisterException epe)
	{}
}

/**
 * Increments the matching counter, then may trim events by number on the caller's thread. A trim
 * runs only when no other ageing is in progress.
 */
public void eventAdded(Event e)
{
	for (int i = 0; i < m_eventCounts.length; i++)
	{
		if (m_eventCounts[i].getSeverity().equals(e.getSeverity()))
		{
			m_eventCounts[i].incCount();

			EventAgeing[]	ageing = EventDatabaseAgeing.instance().getEventAgeingPolicies();
			
			for (int j = 0; j < ageing.length; j++)
			{
				if (ageing[j].getSeverity().equals(m_eventCounts[i].getSeverity()))
				{
					// Are we over our maximum?  If so,
					// delete some events.
					if ((m_eventCounts[i].getCount()
							 > (int)(ageing[j].getMaxEvents() * MAX_EVENTS_TOLERANCE)) &&
						startAgeingIfIdle())
					{
						try
						{
							deleteByNumber(ageing[j]);
						}

						catch (OperationInterruptedException oie)
						{
						}

						// Cleared whether or not the trim was interrupted.
						setAgeingInProgress(false);

					}
					// we added an event to this (or isAgeing() is false so
					// we can't do anything for this severity level).
					return;
				}
			}
			// Could not find this severity level in EventAgeing[]
			return;
		}
	}
}

private void deleteByNumber(EventAgeing age)
throws OperationInterruptedException
{
	// Bail out if the global ageing switch or this
	// type of ageing is not set.
	if (!EventDatabaseAgeing.instance().isAgeing())
		return;

	if (!age.isAgeingByNumber())
		return;

	// This filter returns only those events of the specified severity.
	BasicEventFilter	filter = new BasicEventFilter();

	filter.setSeverity(age.getSeverity());

	// sort the returned events by the eventTime field.
	SortBy	sortBy = new SortBy();

	// Results are ordered by eventTime, so deletions follow time order rather than database order.
	sortBy.addSortField("eventTime");

	try
	{
		m_queryTask.removeAllData();
		m_persister.getEvents(filter, null, sortBy, m_queryTask);

		int	i;

		for (i = 0; i < m_eventCounts.length; i++)
		{
			if (m_eventCounts[i].getSeverity().equals(age.getSeverity()))
				break;
		}

		// Each delete fires deletingEvent(), which decrements this counter. The loop ends at the
		// maximum, when results run out, or when halted.
		while (m_eventCounts[i].getCount() > age.getMaxEvents())
		{
			if (!continueAgeing())
				throw new OperationInterruptedException();

			if (!m_queryTask.hasResultData())
				break;

			Event 	e = (Event) m_queryTask.popResultData();
			m_persister.delete(e);
		}
	}

	catch (EventPersisterException epe)
	{
		DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
	}
}

/**
 * Reloads every counter from the database. If a query fails, the remaining severities keep their
 * previous values.
 */
private void resetEventCounts()
{
	try
	{
		for (int i = 0; i < m_eventCounts.length; i++)
		{
			m_eventCounts[i].setCount(
				m_persister.countEvents(m_eventCounts[i].getSeverity()));
		}
	}

	catch (EventPersisterException epe)
	{
		DGDebugger.log(this, DGDebugger.ERROR, epe.toString());
	}
}

/**
 * Clearing the flag makes running delete loops throw at their next check, and the query task is
 * stopped as well.
 */
private void haltAgeing()
{
	// Grab the lock that waits until we can stop ageing
	synchronized (m_ageingInProgressControl)
	{
		m_ageingInProgress = false;
		m_queryTask.stopTask();
	}
}

/**
 * Connects as "Event Ager" and looks up the scheduler component. Failures are logged and return
 * early, leaving m_scheduler unset.
 */
private void	getScheduler()
{
	CRController		contManager = CRController.getController();
	contManager.startup();

	CRContextInfo	contInfo = null;

	String name = "Event Ager";

	try
	{
		contInfo = contManager.connect(name);
	}

	catch (Exception e)
	{
		DGDebugger.log(this, DGDebugger.ERROR, "Exception occurred in call to CRController.connect()");
		return;
	}

	if (contInfo == null)
	{
		DGDebugger.log(this, DGDebugger.ERROR, "user failed to connect");
		return;
	}
	
	Object component = 	contManager.getComponent(contInfo,
											   "com.calvavex.pdd.util.scheduler.SHScheduler", 
											   false);

	m_scheduler = (SHSchedulerInterface)component;
	if(m_scheduler == null)
	{
		DGDebugger.log(this, DGDebugger.ERROR, "Failed to get scheduler");
		return; // get out of here 
	}
}


/**
 * Synchronized on this like deleteEventsByAge(), so a startup pass and a daily pass never overlap.
 * For each policy, time-based deletion runs before the count trim, so the trim works on what
 * remains.
 */
private synchronized void doAgeing()
throws OperationInterruptedException
{
	// Stop the previous ageing session
	if (ageingInProgress())
		haltAgeing();

	// Bail if ageing is turned off
	if (!EventDatabaseAgeing.instance().isAgeing())
		return;

	EventAgeing[]	ageing = EventDatabaseAgeing.instance().getEventAgeingPolicies();

	setAgeingInProgress(true);

	for (int i = 0; i < ageing.length; i++)
	{
		deleteByAge(ageing[i]);
		deleteByNumber(ageing[i]);
	}

	setAgeingInProgress(false);

}

/**
 * Builds the singleton if needed and loads counts from the database.
 */
static public void create() 
{
	synchronized (s_initControl)
	{
		instance().resetEventCounts();
	}
}

/**
 * Lazily created under s_initControl. create() re-entering the same lock is allowed because Java
 * monitors are reentrant.
 */
static private EventAger instance()
{
	synchronized (s_initControl)
	{
		if (s_singleton == null)
			s_singleton = new EventAger();
	}

	return s_singleton;
}

private boolean continueAgeing()
{
	return m_ageingInProgress;
}

private void	setAgeingInProgress(boolean state)
{
	synchronized (m_ageingInProgressControl)
	{
		m_ageingInProgress = state;
		m_queryTask.reset();
	}
}

/**
 * Time-based deletion only, run from the daily scheduler callback.
 */
synchronized void deleteEventsByAge()
{
	setAgeingInProgress(true);
	EventAgeing[]	ageing = EventDatabaseAgeing.instance().getEventAgeingPolicies();
	try
	{
		for (int i = 0; i < ageing.length; i++)
			deleteByAge(ageing[i]);
	}

	catch (OperationInterruptedException oie)
	{}

	setAgeingInProgress(false);
}


SHSchedulerInterface m_scheduler;


/**
 * Reloads counts, then runs a full pass on the caller's thread. An interruption from stop() ends
 * the pass silently.
 */
static public void start()
{
	create();

	try
	{
		instance().doAgeing();
	}

	catch (OperationInterruptedException oie)
	{}
}

/**
 * A full pass requested by a client: like start(), but a stop() reaches the caller as
 * OperationInterruptedException.
 */
static public void ageEvents()
throws OperationInterruptedException
{
	create();
	instance().doAgeing();
}

static public void stop()
{
	instance().haltAgeing();
}

public static void main(String[] args)
{
	start();
}

/**
 * This class is what's called by the scheduler at midnight and from then on
 * every 24 hours (24 hours * 3600 sec/hour * 1000 msec/sec).
 */

class PeriodicEventAger implements CMCommandPattern
{
	/**
	 * The first run, at midnight, re-registers this object to repeat every 86,400,000 ms. Later
	 * runs only delete.
	 */
	private boolean m_firstAge;

	PeriodicEventAger()
	{
		m_firstAge = true;
	}
	public void execute()
	{
		if(m_firstAge)
		{
			// schedule this as a repeating callback every 24 hours
			m_scheduler.scheduleCallback(this, 24*3600*1000, true);
			m_firstAge = false;
		}

		// Deletion runs on its own thread so the scheduler callback returns at once.
		CMThread thread = new CMThread("EventAgerDelete Thread", new CMRunnable()
		{
			public void CMRun()
			{
				deleteEventsByAge();
			}
		});
		thread.start();
	}

	public void runCommand()
	{

	}
}

}
