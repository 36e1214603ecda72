package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;
import java.util.Vector;

/**
 * Allows user to save the current open map with a different name.
 */
public class SaveAtlasAsCommand extends AtlasCommand implements ClientCommandCallbackIf
{
	
	
	public SaveAtlasAsCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(aFactory, aFrame, 4);
	}
	/**
	 * Saves the current atlas under a new name, placing the dialog near the frame when no location is given.
	 */
	public void threadCallback()
	{
		// Without a location, the dialog goes 100 px right and down of the frame, e.g. frame at
		// (50,40) gives (150,140). getLocation returns a new Point, so the frame itself isn't
		// moved.
		if (m_atLocation == null)
		{
			m_atLocation = theFrame.getLocation();
			m_atLocation.x += 100;
			m_atLocation.y += 100;
		}

		saveAtlasAs(m_atLocation);
	}
	/**
	 * Execute the command.  Creates the thread for the callback
	 */
	public void execute(Point aLocation)
	{
		// A null location stays null until threadCallback fills it in.
		m_atLocation = aLocation;
		callbackInThread(getClientCmdQ(), this);
	}
	/**
	 * Enables the command only when a map is open and it doesn't contain sample maps.
	 */
	public void checkState(Vector currSingleSelectionList)
	{
		// The selection is ignored. The command is disabled with no active view or when the view
		// contains sample maps.
		TopologyView atv = m_parentFrame.getActiveView();
		if (atv == null)
			setEnabled(false);
		else if (atv.containsSampleMaps())
			setEnabled(false);
		else
			setEnabled(true);
	}

	protected Point m_atLocation = null;
}
