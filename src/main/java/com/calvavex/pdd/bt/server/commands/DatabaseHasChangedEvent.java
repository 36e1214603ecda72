/*
 * Event that reports a single change flag along with the command result, under code 8. The other
 * database events here use 7, 9, 10 and 11.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;

//-----------------------------------------------------------------
// DatabaseHasChangedEvent
//-----------------------------------------------------------------

public class DatabaseHasChangedEvent extends DatabaseEvent {
	protected boolean m_hasChanged;
	public boolean hasChanged() {
		return m_hasChanged;
	}
	public DatabaseHasChangedEvent(boolean a_hasChanged, ServerCmdResult a_result) {
		super(8, a_result);
		m_hasChanged = a_hasChanged;
	}
}
