/*
 * Declares a server command contract for registering and deregistering change event handlers keyed
 * by a name and a parameter name; each call returns a command result or throws ServerException.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

public interface InitMapItemDBInfoMonitoringInterface extends ServerCmdInterface {

	/**
	 * Fully qualified name of the command class paired with this interface.
	 */
	public static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.MonitorMapItemDBInfoSrvCommand";

	public ServerCmdResult  registerChangeEventHandler (String ccname, String paramName, ServerEventHandler eventHandler) throws ServerException;

	public ServerCmdResult  deregisterChangeEventHandler (String ccname, String paramName, ServerEventHandler eventHandler) throws ServerException;

}
