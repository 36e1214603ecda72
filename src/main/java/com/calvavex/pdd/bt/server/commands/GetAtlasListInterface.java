package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

/**
 * Interface to get the names of all the atlases we know about in this
 * network.
 *
 */
public interface GetAtlasListInterface
    extends
	ServerCmdInterface {

    /**
     * The name of the implementing class, for instantiation at runtime.
     */
    public static final String IMPL_NAME=
	    "com.calvavex.pdd.bt.server.commands.GetAtlasListSrvCommand";

    /**
     * The atlas names arrive as an event through obj; the returned result only acknowledges the
     * request.
     */
    public ServerCmdResult getAtlasList(ServerEventHandler obj)
							    throws ServerException;
}
