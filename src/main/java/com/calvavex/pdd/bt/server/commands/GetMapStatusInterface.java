package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

/**
 * Interface to pass the name of the map in order
 * to get back its status. 
 *
 */
public interface GetMapStatusInterface
    extends
	ServerCmdInterface {

    /**
     * The name of the implementing class, for instantiation at runtime.
     */
    public static final String IMPL_NAME=
	    "com.calvavex.pdd.bt.server.commands.GetMapStatusSrvCommand";

    /**
     * The status comes back as an event through obj, tagged with atlasName and mapName; the
     * returned result only acknowledges the request.
     */
    public ServerCmdResult getMapStatus(String atlasName,
					String mapName,
					ServerEventHandler obj)
							    throws ServerException;
}
