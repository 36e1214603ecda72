package com.calvavex.pdd.util.compfactory;

import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Vector;

/** This is a sink muliplexer, it counts n outstanding
    sinking requests and responds to the client
	asynchronously once they have all been handled.
*/
public class CFSinkMultiplexer {
	//I need a count of requests to handle
	protected int m_count;
	//The name of the object thats doing these requests
	protected String m_name;
	//Who called us in the first place
	protected CFFinishedInterface m_client;
	//The queue to notify our client
	protected CMCommandQueue m_queue;
	//The component factory that manages the sinks for each sinkable
	protected CFComponentFactory m_cf;
	//The sinks registered under our name
	protected Vector m_sinks;
	//are we waiting for a finished
	protected boolean m_callback;

	/** Takes the sinking management core out of hte client
	and into this object.
	*/
	protected CFSinkMultiplexer( CFComponentFactory ip_cf, String ip_name, CMCommandQueue ip_queue,
								 CFFinishedInterface ip_client)	{
		m_client = ip_client;
		m_queue = ip_queue;
		m_cf = ip_cf;
		m_name = ip_name;
		m_count = 0;
		// Keeps the factory's Vector for this name, so sinks registered under the name later
		// appear here too.
		m_sinks = m_cf.getSinks(m_name);
	}
		

	/** Tells the SinkMultiplexer that you have a outstanding request.
	*/
	public  void incRequestCount() {
		synchronized(this) {
			m_count++;
		}
	}
	
	
	/** Sends the finished message to the client through the queue.
	*/
	private void doFinished() {  
		//Tell our client about it
		CFFinishedCommand fin = new CFFinishedCommand( m_queue, m_name, m_client);
		fin.execute();
	}

	
	/** Marks one request as finished and calls the client back
	    if all requests are done and a callback was asked for.
	*/
	public  void finishedRequest() {
		// doFinished() runs outside the lock; it only queues a command, and the client is called
		// later on m_queue's thread.
		boolean callback = false;
		synchronized(this) {
			m_count--;
			// Only the step down to exactly zero triggers; a count that drops below zero never
			// fires.
			if (m_count == 0) {
				callback = m_callback;
				m_callback = false;
			}
		}
		if (callback == true) {
			// If callbackWhenFinished() has not been called yet, reaching zero sends nothing; that
			// later call sends the message instead.
			doFinished();
		}
	}

	
	/** Instructs the Multiplexer to call me back
	    once all of the itemss of work have been
		handled, otherwise wait
	*/
	public  void callbackWhenFinished() {
		boolean callback = false;
		synchronized(this) {
			m_callback = true;
			// With no outstanding requests, the finished message is queued at once.
			if (m_count == 0) {
				callback = true;
				m_callback = false;
			}
		}
		if (callback == true) {
			//This is right now.
			doFinished();
		}
	}

}
