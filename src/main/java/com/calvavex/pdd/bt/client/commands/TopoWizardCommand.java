/*
 * Runs topology-only discovery. execute records the click point and queues threadCallback on the
 * client command queue. That callback builds a DiscoTopoCommand set to topology-only and executes
 * it at the stored point. checkState enables the command only when the active view holds a node of
 * the subnet graph class and no sample map is loaded.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;
import java.util.Vector;

public class TopoWizardCommand extends ClientCommand implements ClientCommandCallbackIf
{
	/**
	 * threadCallback runs later on the command queue and has no argument, so the point is kept
	 * here for it.
	 */
	Point m_loc;
	
	public void threadCallback()
	{
		DiscoTopoCommand cmd = new DiscoTopoCommand(m_factory, m_parentFrame);
		cmd.setTopoOnly(true);
		cmd.execute(m_loc);
	}
	
	/**
	 * Starts topology-only discovery in the command thread.
 	 */
	public void execute(Point p)
	{
		m_loc = p;
		this.callbackInThread(getClientCmdQ(), this);
	}
	
	/**
	 * Constructor for this class.
	 */
	public TopoWizardCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 4);
	}
	
	/**
	 * Determines if the target command should be enabled or disabled.
	 */
	public void checkState(Vector adornedItems)
	{
		TopologyView tv = m_parentFrame.getActiveView();

		// With no active view, the command is disabled and no node search is made.
		if (tv == null)
		{
			setEnabled(false);
			return;
		}
		else
		{
			// True when the view finds a node of the named subnet class.
			boolean bSubnetsPresent = tv.findNodeOfClass(null, "com.calvavex.pdd.bt.client.graph.GBTSubnet");
			boolean bSampleMapActive = tv.containsSampleMaps();
			
			if ((bSubnetsPresent) && (!bSampleMapActive))
				setEnabled(true);
			else
				setEnabled(false);
		}	
	}
}
