package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

/**
 * Interface used by client to request the Server engine
 *   to register the monitoring for the options updation.
 * Results are sent back using the 'ServerEventHandler' handler object.
 */
public interface InitOptionsChangeMonitoringInterface extends ServerCmdInterface {

	/**
	 * Fully qualified name of implementing class
	 */
	public static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.MonitorOptionsChangeSrvCommand";

	/**
	 * Registers to be informed of options change events
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult registerChangeEventHandler(
			ServerEventHandler cbObj) throws ServerException ;

	/**
	 * Deregisters the options change event handler
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult deregisterChangeEventHandler(
			ServerEventHandler cbObj) throws ServerException;
			
}
