/*
 * Calls zoomOut on the active view of the inherited parent frame and does nothing when no view is
 * active.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

public class ZoomOutCommand extends ClientCommand
{
	public void execute(Point p)
	{
		TopologyView tv = m_parentFrame.getActiveView();
		
		if (tv != null)
		{
			tv.zoomOut();
		}
	}
	
	public ZoomOutCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		// Passes the same base constant, 5, as ZoomInCommand.
		super(factory, cmdReceiver, 5);
	}
}
