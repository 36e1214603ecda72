package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;
import java.util.Vector;

public class RelayoutSelCommand extends ClientCommand
{
	
	public RelayoutSelCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(aFactory, aFrame, 4);
	}
	
	/**
	 * Execute the command.
	 */
	public void execute(Point aLocation)
	{
		// don't want to perform the operation in a callback in separate thread, so
		// just perform right here
		TopologyView atv = m_parentFrame.getActiveView();
		Vector sels = getCurrSelectionList();
		// Needs an active view and at least one selected item. Only the first selected item is
		// used; the rest are ignored.
		if (atv != null && sels != null && sels.size() > 0)
		{
			atv.relayoutAroundItem(sels.elementAt(0));
		}
	}
	
}
