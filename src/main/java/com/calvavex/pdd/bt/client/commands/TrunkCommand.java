/*
 * A toggle preference that shows or hides link trunk symbols in the active topology view; it
 * starts toggled on.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.PreferenceCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

public class TrunkCommand extends PreferenceCommand
{
	/**
	 * Toggles trunk display.
	 */
	public void execute(Point p)
	{	
		TopologyView tv = m_parentFrame.getActiveView();
		// The toggle flips even without an active view, so the preference state can change with
		// nothing redrawn.
		this.setIsToggleOn(!this.getIsToggleOn());
		if (tv != null)
			tv.showLinkTrunkSymbols(this.getIsToggleOn(), m_bRedraw);
		// Every call after the first passes true for redraw, whatever m_bRedraw held when the
		// first call ran.
		this.setRedraw(true);
	}
	
	/**
 	 * Constructor for this class.
 	 */
	public TrunkCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 4);
		setToggle(true);
		this.setIsToggleOn(true);
	}

}
