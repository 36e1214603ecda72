package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.bvc.WFCAtlasDBChooserDialog;
import com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler;

import java.awt.Point;
import java.io.File;

/**
 * Opens an atlas picked in a chooser dialog. When theFrame.saveAtlas() returns non-null, the
 * current atlas is closed first.
 */
public class OpenAtlasCommand extends AtlasCommand implements ClientCommandCallbackIf
{
	
	public OpenAtlasCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(aFactory, aFrame, 2);
		// The cursor isn't set automatically. execute and performOpen bracket the work with
		// signalOpStart and signalOpEnd instead.
		setAutoSetCursor(false);
		m_useStdChooser = true;
	}
	/**
	 * override to provide for checking if current Atlas needs saving
	 */
	public void threadCallback()
	{
		// make sure current atlas saved if going to open new one
		if (theFrame.saveAtlas() != null)
		{
			if (closeAtlas(m_atLocation))
			{
				// Polls every 10 ms until m_bCloseComplete is set, so the open starts only after
				// the close has finished.
				while (!m_bCloseComplete)
				{
					try
					{
						Thread.sleep(10);
					}
					catch (Exception ex) {}
				}
				// Since close successful, perform the actual open. A failed save of the old
				// atlas cancels the close, and nothing is opened.
				if (m_bCloseFailed)
					m_parentFrame.signalOpEnd();
				else
					performOpen(m_atLocation);
			}
			else
			{
				// The close was refused, so the operation started in execute ends here and nothing
				// is opened.
				m_parentFrame.signalOpEnd();
			}
		}
		else
		{
			// current atlas didn't need to be closed, just finish opening new one
			performOpen(m_atLocation);
		}

	}
	

	public void execute(Point aLocation)
	{
		// Stored for threadCallback, which runs on the client command queue rather than the
		// caller's thread.
		m_atLocation = aLocation;
		m_parentFrame.signalOpStart("");
		callbackInThread(getClientCmdQ(), this);
	}
	private void performOpen(Point aLocation)
	{
		// A pending skip is used up once: this call returns without opening and clears the flag.
		if (m_bSkipOpenNew == true)
		{
			m_bSkipOpenNew = false;
			return;
		}
		String atlasName = "";
		String atlasPath = "";
		
		// TODO: later on, should make this a constant and pickup from init file
		OptionsGeneralHandler handler = theReceiver.getGeneralOptionsInfo();
		
		Point location;
		if (aLocation == null)
		{
			location = theFrame.getLocation();
			location.x += 100;
			location.y += 100;
		}
		if (m_useStdChooser)
		{
			// Without a path from setStartingPath, the chooser starts in the map files directory
			// from the general options.
			if (m_pathSet == false)
			{
				// TODO: for now, get it from the general options manager - should probably do this in server or client receiver
				String pathStr = handler.m_mapFilesDir;
				
				m_path = new File(pathStr);
				if (m_path.isDirectory() == false)
				{
					// should put up some message here informing user about options problem??
				}
			}
			WFCAtlasDBChooserDialog dialog = new WFCAtlasDBChooserDialog(theFrame, true, m_path, "");

			atlasName = dialog.getAtlasName();
			atlasPath = dialog.getAtlasPath();
		}

		// The operation ends before the open, whether or not a name was chosen.
		m_parentFrame.signalOpEnd();
		
		if (atlasName != null)
		{
			openAtlas(atlasName, atlasPath);
			// Remember the opened map's error log if it exists, otherwise clear it.
			String errLogName = atlasPath.substring(0, atlasPath.lastIndexOf(".") + 1) + "log";
			File f = new File(errLogName);
			if (f.exists() == true)
				LaunchDiscoSummaryCommand.setErrLog(errLogName);
			else
				LaunchDiscoSummaryCommand.setErrLog(null);
			
		}
	}

    /**
     * Fixes the chooser's start directory, so performOpen no longer reads it from the general
     * options.
     */
    public void setStartingPath (File path)
    {
	m_path = path;
	m_pathSet = true;
    }
    protected boolean m_useStdChooser;
    protected File m_path;
    boolean m_pathSet = false;
    protected Point m_atLocation = null;
}
