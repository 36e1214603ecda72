/*
 * Toggles whether the active topology view shows end stations. Each run flips the stored toggle
 * and passes it, with the current redraw setting, to the view.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.PreferenceCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

/**
 * Allows the client to show the end stations in the active topology
 */
public class ShowEndStationCommand extends PreferenceCommand
{

	
	public ShowEndStationCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(aFactory, aFrame, 4);
		setToggle(true);
		// Starts on, so the first execution passes false to the view.
		setIsToggleOn(true);
	}
	
	/**
	 * Execute the command.
	 */
	public void execute(Point aLocation)
	{
		TopologyView atv = m_parentFrame.getActiveView();
		boolean val = getIsToggleOn();
		val = !val;
		setIsToggleOn(val);
		if (atv != null)
			atv.showEndStations(getIsToggleOn(), m_bRedraw);
		// This comes after the view call, so that call used the redraw setting held before it.
		setRedraw(true);
	}
	
}
