package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.reports.ReportsDlg;
import com.calvavex.pdd.bt.server.commands.OptionsEnvHandler;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.commands.ReportsEvent;
import com.calvavex.pdd.bt.server.commands.ReportsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.awt.Point;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Fetches report descriptors, lets the user pick a report, asks the server to generate it, then
 * opens the result in the configured web browser. Server replies arrive in handleServerEvent.
 */
public class ReportsCommand extends ClientCommand implements ServerEventHandler, ClientCommandCallbackIf
{
    
    /**
     * Construct a new ReportsCommand 
     */
    public ReportsCommand(BVCFactory aFactory, BVCFrame aFrame)
    {   super(aFactory, aFrame, 4);
    }

    /** {@inheritDoc} */
	public void threadCallback() {
		ServerSession ss = m_parentFrame.getServer();

		// get the reports descriptor info
		try
		{
			ReportsInterface rsc = (ReportsInterface) ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.ReportsSrvCommand");
			rsc.getDescriptors(this);
		}
		catch (Exception e)
		{
			ServerSession.processException(this, 2,"LaunchDV.execute (Remote Exception): Unable to get ip.", e);
			return;
		}

		/*
		 * wait for the report descriptors to arrive before
		 * proceeding further
		 */
		while (m_descs == null)
			try {
				// Polls every 10 ms until handleServerEvent stores the descriptors from a type 1
				// ReportsEvent.
				Thread.sleep(10);
			} catch (Exception e) {
			}

		boolean netTypePresent = false;
		
		Vector selections = getCurrSelectionList();

		// check the selections list for whether it contains a net
		for (int itemNum = 0; itemNum < selections.size(); itemNum++)
		{
			try
			{
				// Items that aren't DRItemID, or whose getType throws, are skipped by the empty
				// catch.
				DRItemID item = (DRItemID) selections.elementAt(itemNum);

				int itemType = item.getType();

				// One item of type 1 is enough to tell the dialog a net is selected.
				if (itemType == DRItemID.NODE)
				{
					netTypePresent = true;
					break;
				}
			}
			catch (Exception e)
			{
			}
		}

		ReportsDlg dlg = new ReportsDlg(m_parentFrame, m_parentFrame, m_descs, netTypePresent);
		dlg.show();
		// if user pressed ok, then proceed
		if (dlg.m_result == ReportsDlg.GENERATE)
		{
			// Reached only when the dialog's m_result is 2, which the surrounding code treats as
			// OK.
			boolean useFilesDir = dlg.m_check.isSelected();
			String classname = dlg.getSelectedClassname();
			
		 	// next, call the server command
		 	try
		 	{
		 		ReportsInterface rsc = (ReportsInterface) ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.ReportsSrvCommand");
		 		// This thread doesn't wait for the result. It arrives later as a type 0
		 		// ReportsEvent.
		 		rsc.generateReport(selections, useFilesDir, classname, this);
		 	}
	        catch (Exception e)
	        {
	            ServerSession.processException(this, 2, "ReportsCommand.execute (Remote Exception): Unable to launch reports.", e);
	        }
		}		// end if user hit ok
	}

	/**
	 * Execute the command.  This method creates a new thread that executes the threadCallback method.
	 */
	public void execute(Point aLocation) {
		callbackInThread(getClientCmdQ(), this);
	}

	/**
	 * Works in stages. A type 1 ReportsEvent stores the descriptors. A successful type 0 asks for
	 * the environment options. The OptionsEvent that follows launches the browser. Other events
	 * are ignored.
	 */
	public void handleServerEvent(ServerEvent anEvent)
	{
		if (anEvent instanceof ReportsEvent)
		{
			ReportsEvent ev = (ReportsEvent) anEvent;
			
			// first time through when only get descriptors
			int type = ev.getType();
			if (type == ReportsEvent.GET_DESCS)
			{
				m_descs = ev.getDescriptors();
			}
			// when report has completed
			else if (type == ReportsEvent.GET_FILENAME)
			{
				int rc = ev.m_result.getResultCode();
				
				// if report failed, do nothing
				if (rc == 1)
					return;

				// report succeeded, so launch browser on the report
				ServerSession ss = m_parentFrame.getServer();

				// Kept for the OptionsEvent branch, which builds the browser command line from it.
				m_filename = ev.getFilename();

				// get the option info
				try
				{
					OptionsInterface opc = (OptionsInterface) ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");


					opc.getOptions("com.calvavex.pdd.bt.server.commands.OptionsEnvHandler", this);
				}
				catch (Exception e)
				{
					ServerSession.processException(this, 2, "launchDVCommand.execute (Remote Exception): Unable to get option handler.", e);
				}
			}
		}
		else if (anEvent instanceof OptionsEvent)
		{
			OptionsEvent ev = (OptionsEvent)anEvent;
			OptionsEnvHandler oh = (OptionsEnvHandler)ev.m_oh;
			
			// A null or empty browser setting stops the launch with an error dialog.
			if ((oh.m_webBrowser == null) || (oh.m_webBrowser.equals("")))
			{
				// display a no browser specified dialog box and then bail
				ResourceBundle res = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");

				JOptionPane.showMessageDialog(m_parentFrame, 
                     	res.getString("IDS_LABEL_NoBrowserError"), 
                     	res.getString("IDS_TITLE_NoBrowserError"), 
                     	JOptionPane.ERROR_MESSAGE);
				
				return;
			}
			
			// if browser was specified, but is not valid 
			if (oh.m_isBrowserValid == false)
			{
				ResourceBundle res = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");

				JOptionPane.showMessageDialog(m_parentFrame, 
                     	res.getString("IDS_LABEL_BrowserError"), 
                     	res.getString("IDS_TITLE_BrowserError"), 
                     	JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			String browser = oh.m_webBrowser;
			// Example: browser "bin/browser" and file "r/out.html" give the arguments bin/browser and r/out.html.
			String[] cmdLine = new String[] {browser, m_filename};
			Runtime runtime = Runtime.getRuntime();
			try
			{
				// Starts the browser without waiting for it. An IOException shows an error dialog
				// instead.
				runtime.exec(cmdLine);
			}
			catch (IOException ioe)
			{
				// show dialog
				ResourceBundle res = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");

				JOptionPane.showMessageDialog(m_parentFrame, 
                     	res.getString("IDS_LABEL_ReportsLaunchError"), 
                     	res.getString("IDS_TITLE_ReportsLaunchError"), 
                     	JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}
	
    protected volatile Vector m_descs;
    protected String m_filename;
}
