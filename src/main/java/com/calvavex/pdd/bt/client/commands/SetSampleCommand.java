/*
 * Asks the development server command to turn the current map into a sample map, then saves the
 * map and informs the user. threadCallback runs on a command-queue thread and sends the request.
 * It then polls every 100 ms until handleServerEvent sets the volatile done flag. Only after that
 * does it save through a new SaveAtlasCommand and show a message.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.server.commands.DevelopmentInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;

import javax.swing.JOptionPane;

public class SetSampleCommand extends ClientCommand implements
		ServerEventHandler, ClientCommandCallbackIf
{
	public SetSampleCommand(BVCFactory aFactory, BVCFrame aFrame)
	{
		super(aFactory, aFrame, 1);
	}

	/** {@inheritDoc} */
	public void threadCallback()
	{
		// Cleared before the request, so a reply from an earlier run cannot end this wait early.
		m_bIsDone = false;
		ServerSession ss = m_parentFrame.getServer();

        try
        {
			((DevelopmentInterface) ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DevelopmentSrvCommand"))
			.setSampleMap(this);
        }
        catch (Exception e)
        {
            ServerSession.processException(this, 2,
                    "CreateAllDevicesSubmapCommand.execute (Remote Exception): Unable to get app info.", e);
            // If the request fails, the wait, the save and the message are all skipped.
            return;
        }
        
		while (m_bIsDone == false)
		{
		    try
		    {
		        Thread.sleep(100);
		    }
		    catch (Exception e)
		    {}
		}
	

		SaveAtlasCommand sac = new SaveAtlasCommand(m_parentFrame.getFactory(), m_parentFrame);
		// A null location makes SaveAtlasCommand place any dialog 100 pixels right of and below
		// the frame.
		sac.execute(null);
		
		JOptionPane.showMessageDialog(m_parentFrame, "Current map has been changed to a sample map and saved.", "Development", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Execute the command. This method creates a new thread that executes the
	 * threadCallback method.
	 */
	public void execute(Point aLocation)
	{
		callbackInThread(getClientCmdQ(), this);
	}

	public void handleServerEvent(ServerEvent anEvent)
	{
	    // Any server event ends the wait; its content is not examined.
	    m_bIsDone = true;
	}

	volatile boolean m_bIsDone;
}
