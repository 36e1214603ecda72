package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Queue command that hands finished MAC requests to a BRMacEventInterface.
 */
public class BRMacEvent extends CMCommand {

	public void runCommand () {
		m_event.handleMac (this);
	}

	public BRMacEvent (BRMacEventInterface e) {
		super ();
		m_event = e;
	}

	public BRMacEvent (BRMacEventInterface e, CMCommandQueue q) {
		super (q);
		m_event = e;
	}

	private BRMacEventInterface m_event;
}
