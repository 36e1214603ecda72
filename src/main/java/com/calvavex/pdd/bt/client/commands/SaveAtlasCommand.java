package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;
import java.util.Vector;

/**
 * Saves the current atlas on the caller's thread.
 */
public class SaveAtlasCommand extends AtlasCommand
{
	
	
	public SaveAtlasCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(aFactory, aFrame, 4);
	}
	/**
	 * Saves the current atlas, placing any dialog near the frame when no location is given.
	 */
	public void execute(Point location)
	{
		// Uses the same 100 px offset from the frame, e.g. (50,40) gives (150,140).
		if (location == null)
		{
			location = theFrame.getLocation();
			location.x += 100;
			location.y += 100;
		}
		saveAtlas(location);
	}
	/**
	 * Override checkState method to allow save command to be enabled only if there
	 * is a map open that doesn't contain sample maps.
	 */
	public void checkState(Vector currSingleSelectionList)
	{
		// Same rule as SaveAtlasAsCommand: a view must be open and contain no sample maps.
		TopologyView atv = m_parentFrame.getActiveView();
		if (atv == null)
			setEnabled(false);
		else if (atv.containsSampleMaps())
			setEnabled(false);
		else
			setEnabled(true);
	}
}
