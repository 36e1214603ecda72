package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

/**
 * Interface used by client to request the Server engine
 *   to register the monitoring for health status
 *   of items in a map.
 * Results are sent back using the 'ServerEventHandler' handler object.
 */
public interface InitMapItemMonitoringInterface extends ServerCmdInterface {
	
	/**
	 * Fully qualified name of implementing class
	 */
	public static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.MonitorMapItemStatusSrvCommand"; 
	
	/**
	 * Registers as listener for Health Sink 
	 * Also sets up data to know the atlas and map name to which the Health Sink is to be limited
	 * @param currAtlasName
	 * @param currMapName
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult registerStatusEventHandler(
			String currAtlasName,
			String currMapName,
			ServerEventHandler cbObj) throws ServerException;
		
	/**
	 * Deregisters the status event handler
	 * @param currAtlasName
	 * @param currMapName
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult deregisterStatusEventHandler(
			String currAtlasName,
			String currMapName,
			ServerEventHandler cbObj) throws ServerException;

}
