/*
 * Calls zoomIn on the frame's active topology view and does nothing when no view is active. It
 * keeps its own reference to the frame, the same object that is given to the base constructor.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

public class ZoomInCommand extends ClientCommand
{
	private BVCFrame cmdReceiver;
	
	public void execute(Point p)
	{
		// Find the TopologyView
		TopologyView view = cmdReceiver.getActiveView();
		
		if (view != null)
		{
			view.zoomIn();
		}
	}
	
	public ZoomInCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 5);
		// The field refers to the same frame the base class receives.
		this.cmdReceiver = cmdReceiver;
	}
}
