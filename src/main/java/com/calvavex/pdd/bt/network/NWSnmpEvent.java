package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * This command calls the target's handleSnmpEvent() on its queue once an SNMP
 * request has been answered (or has failed).
 */
public class NWSnmpEvent extends CMCommand {
	private NWSnmpEventInterface m_target;
	private NWRequest m_request;

	public NWSnmpEvent(NWSnmpEventInterface target, CMCommandQueue queue, NWRequest req, Object data) {
		super(queue);
		m_target = target;
		m_request = req;
		m_data = data;
	}

	public NWRequest getRequest() {
		return m_request;
	}

	public void runCommand() {
		m_target.handleSnmpEvent(this);
	}
}
