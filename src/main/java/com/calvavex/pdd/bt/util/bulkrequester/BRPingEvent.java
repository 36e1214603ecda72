/*
 * Command object that, when run, hands itself to its BRPingEventInterface target through
 * handlePing; the requester attaches the data before executing it.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

public class BRPingEvent extends CMCommand {

	public void runCommand () {
		m_event.handlePing (this);
	}

	/**
	 * Without a queue argument, the inherited no-argument CMCommand constructor is used.
	 */
	public BRPingEvent (BRPingEventInterface e) {
		super ();
		m_event = e;
	}

	public BRPingEvent (BRPingEventInterface e, CMCommandQueue q) {
		super (q);
		m_event = e;
	}

	private BRPingEventInterface m_event;
}
