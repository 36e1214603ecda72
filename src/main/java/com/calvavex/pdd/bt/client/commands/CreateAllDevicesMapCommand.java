/*
 * Asks the development server command to build the AllDevices map, with this object as the event
 * handler. execute returns as soon as the request is sent. Completion arrives through
 * handleServerEvent, which tells the user and then runs an atlas update.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.server.commands.DevelopmentInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;

import javax.swing.JOptionPane;

/**
* This class asks the server to create the AllDevices map and
* updates the atlas once the server reports completion.
*
* @see	com.calvavex.pdd.bt.client.bvc.BVCFactory
* @see	com.calvavex.pdd.bt.client.bvc.BVCFrame
* @see	com.calvavex.pdd.bt.client.bvc.ClientCommand
*/

public class CreateAllDevicesMapCommand extends ClientCommand
implements ServerEventHandler
{

/**
* executes the command
*/

public void 
execute(Point p)
{
    
    ServerSession s = m_parentFrame.getServer();
    DevelopmentInterface theHandler;
    

	try
	{
		theHandler = (DevelopmentInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DevelopmentSrvCommand");  
		theHandler.createAllDevicesMap(this);
	}
	catch(Exception e)
	{
	    ServerSession.processException(this, 2, 
				"CreateAllDevicesSubmapCommand.execute (Remote Exception): " +
				"Unable to get app info.", e);
	}
	    
	return;
}

/**
* constructor
*/

public 
CreateAllDevicesMapCommand(BVCFactory receiver, BVCFrame frame)
{
    super(receiver, frame, 1);
}

/**
 * The event's content is not read, so any event delivered here counts as completion.
 */
public void handleServerEvent(ServerEvent e)
{
      JOptionPane.showMessageDialog(m_parentFrame, "Finished creating AllDevices map.",
                                "Development", JOptionPane.INFORMATION_MESSAGE);

      // showMessageDialog is modal, so the update starts only after the user dismisses the
      // message. It runs with a null point.
      new UpdateAtlasCommand(m_factory, m_parentFrame).execute(null);
}
}
