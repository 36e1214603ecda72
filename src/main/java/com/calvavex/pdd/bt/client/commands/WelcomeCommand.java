/*
 * Shows the welcome dialog when the server's general options allow it. execute requests the
 * options with this object as handler, then waits until handleServerEvent stores them. If the user
 * ticks the not-show-again box, the option is cleared, saved back to the server and a one-time tip
 * is shown. On OK, the selected radio button leads to creating an atlas, opening one, or opening
 * one from the sample map directory.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.dialogs.welcome.WelcomeDlg;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WelcomeCommand extends ClientCommand implements ServerEventHandler
{
	/**
	 * Written by handleServerEvent while execute polls it in a loop. volatile makes the loop see
	 * the new value.
	 */
	volatile OptionsGeneralHandler m_oh;
	
	public void execute(Point p)
	{
		ServerSession ss = m_parentFrame.getServer();
		try
		{
			OptionsInterface oi = (OptionsInterface)ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
			oi.getOptions("com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler", this);
		}
		catch (Exception e)
		{
			ServerSession.processException(this, 2, 
										   "WelcomeCommand.execute (Remote Exception): Unable to get app info.", e);
			// Returning here skips the wait loop, since no reply will ever set m_oh.
			return;
		}
		
		// Polls every 10 ms until the reply sets m_oh. The field is never reset, so a second
		// execute on the same instance reuses the earlier options and does not wait.
		while (m_oh == null)
		{
			/**
			 * Sleep until the options come back from the server.
			 */
			try
			{
				Thread.sleep(10);
			}
			catch (Exception e)
			{	
			}
		}
			
		WelcomeDlg dlg = new WelcomeDlg(m_parentFrame, m_parentFrame);
		
		// When the option is off, execute returns here without showing the dialog or starting any
		// atlas command.
		if (!m_oh.m_showWelcome)
			return;
			
		dlg.show();
		
		// Checked after show returns, so the choice is read once the dialog has closed.
		if (dlg.m_notShowAgain.isSelected())
		{
			// Change the option
			m_oh.m_showWelcome = false;
			
			try
			{
				OptionsInterface oi = (OptionsInterface)ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
				// The changed handler object itself is sent back, with this object again as the
				// event handler.
				oi.setOptions(m_oh, this);
			}
			catch (Exception e)
			{
				ServerSession.processException(this, 2, 
											   "WelcomeCommand.execute (Remote Exception): Unable to set app info.", e);
			}
			
			// Tell the user how to turn it back on (this tip will only pop up once).
			ResourceBundle rb = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.welcome.Welcome");
			JOptionPane.showMessageDialog(m_parentFrame, rb.getString("IDS_LABEL_WELCOMEDLG_InfoText"), 
					        rb.getString("IDS_TITLE_WELCOMEDLG_InfoText"), JOptionPane.INFORMATION_MESSAGE);
		}
		
		// Each radio button is tested on its own, so the selected one decides which atlas command
		// runs at the same point.
		if (dlg.m_result == WelcomeDlg.OK)
		{
			if (dlg.m_radioNew.isSelected())
			{
				CreateAtlasCommand cmd = new CreateAtlasCommand(m_factory, m_parentFrame);
				cmd.execute(p);
			}
			
			if (dlg.m_radioOpen.isSelected())
			{
				OpenAtlasCommand cmd = new OpenAtlasCommand(m_factory, m_parentFrame);
				cmd.execute(p);
			}
			
			if (dlg.m_radioSample.isSelected())
			{
				OpenAtlasCommand cmd = new OpenAtlasCommand(m_factory, m_parentFrame);
				// For the sample option, the open command starts browsing in the sample map
				// directory taken from the options.
				cmd.setStartingPath(new File(m_oh.m_sampleMapFilesDir));
				cmd.execute(p);
			}	
		}
	}
	
	/**
	 * Constructor for this class.
	 */
	public WelcomeCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 1);
	}
	
	/**
	 * Server message handling callback method.
	 */
	public void handleServerEvent(ServerEvent se)
	{
		m_oh = (OptionsGeneralHandler)((OptionsEvent)se).m_oh;
	}
}
