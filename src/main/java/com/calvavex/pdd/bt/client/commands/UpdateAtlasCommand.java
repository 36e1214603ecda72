/*
 * Pushes the frame's current atlas to the server. It first refreshes the factory's map position
 * info, then reads the atlas and hands it to the server atlas handler's updateAtlas together with
 * the factory. Exceptions from the lookup or the call are passed to
 * ServerSession.processException.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerInterface;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;

public class UpdateAtlasCommand extends ClientCommand
{
	
	/**
	 * Constructor for this class.
	 */
	public UpdateAtlasCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 2);
	}
	
	/**
	 * Handles button/menu clicks for the target command.
	 */
	public void execute(Point p)
	{
		// Done before reading the atlas, so the update carries the factory's latest map position
		// info.
		m_factory.updateMapPositionInfo();
		
		Atlas atlas = m_parentFrame.getAtlas().getAtlas();
		
		ServerSession ss = m_parentFrame.getServer();
		try
		{
			AtlasHandlerInterface ss_atlas = (AtlasHandlerInterface)ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");
			// When the server returns no handler object, nothing is sent and no error is reported.
			if (ss_atlas != null)
				ss_atlas.updateAtlas(atlas, null, null, true, m_factory);
		}
		catch (Exception e)
		{
			ServerSession.processException(this, 2, 
										   "UpdateAtlasCommand.execute (Remote Exception): Unable to update atlas.", e);
		}
	}
}
