package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Queue command that hands finished DNS requests to a BRDnsEventInterface.
 */
public class BRDnsEvent extends CMCommand {

	public void runCommand () {
		m_event.handleDns (this);
	}

	public BRDnsEvent (BRDnsEventInterface e) {
		super ();
		m_event = e;
	}

	public BRDnsEvent (BRDnsEventInterface e, CMCommandQueue q) {
		super (q);
		m_event = e;
	}

	private BRDnsEventInterface m_event;
}
