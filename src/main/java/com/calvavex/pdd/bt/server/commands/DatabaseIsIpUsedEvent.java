/*
 * Event that pairs the yes/no answer to an IP-in-use query with the command result, under code 10
 * in DatabaseEvent; the flag is fixed at construction.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;

//-----------------------------------------------------------------
// DatabaseIsIpUsedEvent
//-----------------------------------------------------------------

public class DatabaseIsIpUsedEvent extends DatabaseEvent {
	protected boolean m_isIpUsed;
	public DatabaseIsIpUsedEvent(boolean a_isIpUsed, ServerCmdResult a_result) {
		super(10, a_result);
		m_isIpUsed = a_isIpUsed;
	}
	public boolean isIpUsed() {
		return m_isIpUsed;
	}
}
