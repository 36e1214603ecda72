/*
 * Selects all items in the active topology view, running directly in the calling thread; with no
 * active view it does nothing.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

public class SelectAllCommand extends ClientCommand
{
	
	public SelectAllCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(aFactory, aFrame, 4);
	}
	/**
	 * Execute the command.
	 */
	public void execute(Point aLocation)
	{
		TopologyView atv = m_parentFrame.getActiveView();
		if (atv != null)
		{
			atv.selectAll(false);
		}
	}
}
