/*
 * Event that carries only the command result, under code 11, with no payload of its own beyond
 * what DatabaseEvent holds.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;

//-----------------------------------------------------------------
// DatabaseSetConfirmEvent
//-----------------------------------------------------------------

public class DatabaseSetConfirmEvent extends DatabaseEvent {
	public DatabaseSetConfirmEvent(ServerCmdResult a_result) {
		super(11, a_result);
	}
}
