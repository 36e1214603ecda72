package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

import java.util.Vector;

/**
 * The interface for the DiscoTopoSrvCommand command: starts or stops a discovery and/or
 * topology run; progress comes back as DiscoTopoEvents.
 */
public interface DiscoTopoInterface extends ServerCmdInterface {
	public static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.DiscoTopoSrvCommand";

	public ServerCmdResult start(boolean bDisco, boolean localSubnet, boolean hops, int numHops,
			Vector subnets, boolean bTopo, Vector multinets, boolean bHealth,
			String snmpRead, String snmpWrite, boolean httpDefault,
			String httpUsername, String httpPassword, ServerEventHandler cbObj)
			throws ServerException;

	public ServerCmdResult stop(ServerEventHandler cbObj) throws ServerException;
}
