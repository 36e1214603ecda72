/*
 * Declares the server command for checking a batch of nodes, with IMPL_NAME holding the class name
 * of its implementation.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

import java.util.Vector;

public interface SnmpReadInterface extends ServerCmdInterface {
	static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.SnmpReadSrvCommand";

	/**
	 * The outcome reaches objcb as an event, not through the returned result.
	 */
	public ServerCmdResult checkNodes(Vector nodeinfos,
			ServerEventHandler objcb) throws ServerException;
}
