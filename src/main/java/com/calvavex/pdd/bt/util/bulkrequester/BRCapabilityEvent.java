/*
 * Queue command whose runCommand hands itself to the stored handler, which reads the finished
 * capability requests from the command's data.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Queue command that hands finished capability requests to a BRCapabilityEventInterface.
 */
public class BRCapabilityEvent extends CMCommand {

	public void runCommand () {
		m_event.handleCapability (this);
	}

	public BRCapabilityEvent (BRCapabilityEventInterface e) {
		super ();
		m_event = e;
	}

	/**
	 * BRCapabilityRequester uses this form, passing its m_queue, the queue its client events are
	 * executed on.
	 */
	public BRCapabilityEvent (BRCapabilityEventInterface e, CMCommandQueue q) {
		super (q);
		m_event = e;
	}

	private BRCapabilityEventInterface m_event;
}
