/*
 * A queued command that, when popped, hands itself to its handler, which reads the body via
 * getData().
 */
package com.calvavex.pdd.util.command;

public class CMEvent extends CMCommand {
	CMEventInterface m_event;
	

	public CMEvent(CMEventInterface ip_event, CMCommandQueue ip_queue) {
		super(ip_queue);
		m_event = ip_event;
	}
	
	
	public void runCommand() {
		m_event.handleCommand(this);
	}
	
	
	public CMEvent( CMEventInterface ip_event) {
		m_event = ip_event;
	}
	
}
