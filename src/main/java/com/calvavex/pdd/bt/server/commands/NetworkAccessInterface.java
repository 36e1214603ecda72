package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.datarep.DRIpAddress;

/**
 * Server Interface - Network access
 */
public interface NetworkAccessInterface extends ServerCmdInterface {

	/**
	 * Fully qualified name of implementing class
	 */
	public static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.NetworkAccessSrvCommand"; 
	
	
	/**
	 * Pings the given address
	 * @param ia
	 * @param cbh
	 */
	public ServerCmdResult ping(DRIpAddress ia, ServerEventHandler cbh) throws ServerException;
	
	/**
	 * Gets the subnets known to the given router
	 * @param server
	 * @param comm
	 * @param cbh
	 */
	public ServerCmdResult getSubnetsFromRouter(DRIpAddress server, String comm, ServerEventHandler cbh) throws ServerException;
	
	/**
	 * Gets information about the local host
	 * @param cbh
	 */
	public ServerCmdResult getLocalInfo(ServerEventHandler cbh) throws ServerException;
}
