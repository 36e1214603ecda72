package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

/**
 * Returns all atlases this server knows about in the network.
 *
 */
public class GetAtlasListSrvCommand
    extends
	ServerCommand
    implements
	GetAtlasListInterface {

	/**
	 * This is the number of generated names, BTAtlas0 through BTAtlas99.
	 */
	public static final int MAX_ATLASES=100;

	public void runCommand() {

		String base_name="BTAtlas";

		String[] names=new String[MAX_ATLASES];

		/*
		 * Create a fake list of atlas names for now.
		 */
		for (int i=0;i<MAX_ATLASES;i++)
			names[i]=new String(base_name + i);

		/*
		 * Send this event on.
		 */
		try {m_cbObj.handleServerEvent(
				    new AtlasListEvent(
							names,
				    		new ServerCmdResult(0)));
		}
		catch(Exception e) {}
	}

	/**
	 * m_cbObj must be set before execute(), because runCommand sends the AtlasListEvent through
	 * it; the returned result does not carry the names.
	 */
	public ServerCmdResult getAtlasList(ServerEventHandler cb)
							    throws ServerException {

		m_cbObj=cb;
		execute();

		return (new ServerCmdResult(0));
	}
}
