package com.calvavex.pdd.util.command;

/**
 * handleCommand runs on the queue thread that popped the event, not on the thread that called
 * execute().
 */
public interface CMEventInterface {
	/** Runs when the event is popped off the event queue, user
	should do something useful!
	*/
	public void handleCommand(CMEvent ip_event);
}
