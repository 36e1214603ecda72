package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.common.Command;

import java.awt.Point;

/**
 * Redraws the active view directly on the caller's thread.
 */
public class RedrawCommand extends Command
{
	
	/**
	 * Construct a new RedrawCommand
	 */
	public RedrawCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(5);
			cmdReceiver = aFrame;
	}
	
	/**
	 * Execute the command.  This command just calls redraw on the active topology view.
	 */
	public void execute(Point aLocation)
	{
		// don't want to perform the operation in a callback in separate thread, so
		// just perform right here
		TopologyView atv = cmdReceiver.getActiveView();
		// With no active view there is nothing to redraw, so the command does nothing.
		if (atv != null)
			atv.redraw();
		
	}
	
    private BVCFrame cmdReceiver;

}
