package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandPattern;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.scheduler.SHSchedulerInterface;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The NetworkAccessScheduler class is responsible for making
 * sure that only a certain amount of network requests are being
 * sent at a certain amount of time.
 * 
 * It works by having a timer which goes off at some particular frequency.
 * Clients can register with this class so they get called back by it;
 * the callbacks run on the controller's system queue, so a slow client
 * blocks the others.
 * It is up to these clients to schedule their requests with the NetworkAccess
 * class.
 * 
 * Clients are checked and scheduled on a slice by slice basis. Each client
 * is randomly assigned to a particular 'slice' when they add themselves to
 * the scheduler class, and when their 'slice' comes up the client is called
 * back.
 * 
 * For example, if the network access time tick is 10 seconds, and the number
 * of slices is 2, the internal time tick will be 5 seconds, and the clients
 * of each slice will be called back every 10 seconds, the two slices taking
 * turns.
 * 
 */
public class NetworkAccessScheduler
{
	// timer stuff
	class TimerEvent extends CMCommand
	{
		public TimerEvent(CMCommandQueue aCommandQueue) {super(aCommandQueue);}
		public void runCommand() {processTimerEvent();}
	} // end class TimerEvent

	/**
	 * This is the single instance behind the static addClient and removeClient.
	 */
	private static NetworkAccessScheduler m_inst = new NetworkAccessScheduler();

	private Vector [] m_clients = null;
	private SHSchedulerInterface m_timer = null;
	private CMCommandPattern m_timerEvent = null;
	private int m_currentPos = 0;

	/**
	 * The network access time tick, in seconds, 
	 * as defined in the config file
	 */
	public static int NETWORK_ACCESS_TIME_TICK = 0;

	/**
	 * The number of slices of time we will use
	 * to check for client updates, as defined in
	 * the config file
	 */
	private static int NUM_SLICES = 0;

	/**
	 * The internal time tick interval, calculated
	 * from the network access time tick and the
	 * number of slices
	 */
	private static final int INTERNAL_TIME_TICK;

	/**
	 * Config is read once, at class load. A missing property falls back to 10, and a non-numeric
	 * value makes Integer.parseInt throw from this initialiser.
	 */
	static
	{
		String theTimeTickInSecs;
		theTimeTickInSecs = SDConstantsIfc.SDServerInfo.getProperty("networkDataSources", "timeTickInSecs");
		if (theTimeTickInSecs == null)
		{
			System.out.println("failed to get timeTickInSecs");
			NETWORK_ACCESS_TIME_TICK = 10;
		}
		else
		{
			System.out.println("timeTickInSecs = " + theTimeTickInSecs);
			NETWORK_ACCESS_TIME_TICK = Integer.parseInt(theTimeTickInSecs);
		}

		String theNumTimeSlices;
		theNumTimeSlices = SDConstantsIfc.SDServerInfo.getProperty("networkDataSources", "numTimeSlices");
		if (theNumTimeSlices == null)
		{
			System.out.println("failed to get numTimeSlices");
			NUM_SLICES = 10;
		}
		else
		{
			System.out.println("numTimeSlices = " + theNumTimeSlices);
			NUM_SLICES = Integer.parseInt(theNumTimeSlices);
		}

		// This is milliseconds per slice. For example, 10 s and 10 slices gives 1000 ms. Integer
		// division truncates, so 10 s and 3 slices gives 3333 ms and a full cycle of 9999 ms.
		INTERNAL_TIME_TICK = (1000 * NETWORK_ACCESS_TIME_TICK) / NUM_SLICES;
	}

	/**
	 * Callback from the timer. Calls back the clients of the
	 * current slice, if there are any, and moves on to the next slice.
	 */
	void processTimerEvent()
	{
		if (m_clients != null)
		{
			if (m_clients[m_currentPos] != null)
			{
				// callback each client we have
				Enumeration elements = m_clients[m_currentPos].elements();
				NetworkAccessSchedulerClient aClient;
				while (elements.hasMoreElements())
				{
					aClient = (NetworkAccessSchedulerClient)elements.nextElement();
					// Clients in a slice are called in the order they were added.
					aClient.networkAccessScheduled();
				}
			}
		}

		// move the streams on
		m_currentPos++;
		if (m_currentPos == m_clients.length)
		{
			m_currentPos = 0;
		}
	}

	/**
	 * Removes the given client from this scheduler's list 
	 * of clients. Note that if the client doesn't currently 
	 * exist in the list, then nothing will be done.
	 * 
	 * @param aClient  client to remove from the list
	 */
	private void remove(NetworkAccessSchedulerClient aClient)
	{
		if (m_clients == null) return;

		for (int i = 0; i < m_clients.length; i++)
		{
			// Only the first occurrence is removed. add does not reject duplicates, so a client
			// added twice stays registered once.
			if ((m_clients[i] != null) && (m_clients[i].contains(aClient)))
			{
				m_clients[i].removeElement(aClient);
				break;
			}
		}

		// see if we need to stop the timer
		// are all of the streams empty ?
		boolean isAllEmpty = true;
		// The timer stops only when every slice is empty. The slice array itself is kept.
		for (int i = 0; i < m_clients.length; i++)
		{
			if ((m_clients[i] != null) && (! m_clients[i].isEmpty()))
			{
				isAllEmpty = false;
				break;
			}
		}
		if (isAllEmpty && m_timer != null)
		{
			m_timer.unscheduleCallback(m_timerEvent);
			// These are cleared so the next add creates a new timer and event.
			m_timerEvent = null;
			m_timer = null;
		}
	}

	/**
	 * Adds the given client onto the NetworkAccessScheduler's list 
	 * of clients to checked on a regular basis.
	 * 
	 * @param aClient  client to add to the list
	 */
	private void add(NetworkAccessSchedulerClient aClient)
	{
		// pick a number
		int position = ((int)(Math.random() * NUM_SLICES)) % NUM_SLICES;

		// check it all
		if (m_clients == null)
		{
			// The array is created on the first add only, and the position starts at that client's
			// slice. Math.random() is below 1, so position falls in 0 to NUM_SLICES-1.
			m_clients = new Vector[NUM_SLICES];
			m_currentPos = position;
		}

		// Each slice's Vector is created the first time a client lands in it.
		if (m_clients[position] == null)
			m_clients[position] = new Vector();

		// add the client
		m_clients[position].addElement(aClient);

		// see if we need to start the timer
		if (m_timer == null)
		{
			// A timer is created only when none is running, for example on the first add or the
			// first add after everything was removed.
			m_timer = (SHSchedulerInterface) CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.util.scheduler.SHScheduler", false);
			// Ticks are posted to the controller's system queue, so client callbacks run there and
			// not on the timer.
			m_timerEvent = new TimerEvent(CRController.getController().getSystemQueue());
			// true == repeat rather than a one-off
			m_timer.scheduleCallback(m_timerEvent, INTERNAL_TIME_TICK, true);
		}
	}

	/**
	 * Remove the given client from the NetworkAccessScheduler's 
	 * list of clients. Note that if the client was not on the 
	 * list then nothing will be done.
	 * 
	 * @param aClient  client to remove from the list
	 */
	public static void removeClient(NetworkAccessSchedulerClient aClient)
	{
		m_inst.remove(aClient);
	}

	/**
	 * Adds the given client onto the NetworkAccessScheduler's list 
	 * of clients to checked on a regular basis.
	 * 
	 * @param aClient  client to add to the list
	 */
	public static void addClient(NetworkAccessSchedulerClient aClient)
	{
		m_inst.add(aClient);
	}
}
