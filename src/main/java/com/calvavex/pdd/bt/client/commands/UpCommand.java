/*
 * Calls up on the frame's active topology view and does nothing when no view is active. It extends
 * Command rather than ClientCommand, so it keeps its own reference to the frame. checkState is
 * empty and never changes enablement.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.common.Command;

import java.awt.Point;
import java.util.Vector;

public class UpCommand extends Command
{
	/**
	 * Stored by the constructor, because the base constructor receives only an int.
	 */
	private BVCFrame cmdReceiver;

	// /////////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////////

	public void execute(Point p)
	{
		// Find the TopologyView
		TopologyView view = cmdReceiver.getActiveView();

		if (view != null)
		{
			view.up();
		}
	}

	public UpCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		// The factory argument is not used by this class.
		super(11);
		this.cmdReceiver = cmdReceiver;
	}

	/**
	 * Determines if the target command should be enabled or disabled.
	 */
	public void checkState(Vector adornedItems)
	{
	}
}
