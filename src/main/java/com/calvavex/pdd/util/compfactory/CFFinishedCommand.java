package com.calvavex.pdd.util.compfactory;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/** A simple wrapper command that responds to a client with
a finished message.
*/
public class CFFinishedCommand extends CMCommand {
	String m_name;
	CFFinishedInterface m_client;
	
	public CFFinishedCommand(CMCommandQueue ip_queue, String ip_name, CFFinishedInterface ip_client) {
		super(ip_queue);
		m_name = ip_name;
		m_client = ip_client;
	}
	
	/**
	 * Runs on the given queue's thread, so the client gets handleFinished(m_name) after execute()
	 * has returned.
	 */
	public void runCommand() {
		m_client.handleFinished(m_name);
	}

}
