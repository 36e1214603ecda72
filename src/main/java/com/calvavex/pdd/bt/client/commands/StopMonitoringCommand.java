/*
 * Stops health monitoring for the devices or links selected in the topology view by passing the
 * current selection list to the health client manager. checkState enables the command only when
 * there is an active view with no sample maps and the selection has at least one item. The
 * selection must also be made of devices or links and pass SDCommandToolkit.isSelectionOK, using a
 * check that asks whether the item is being monitored.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.device.client.commands.SDCommandToolkit;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.awt.Point;
import java.util.Vector;

public class StopMonitoringCommand extends ClientCommand
{
	public void execute(Point p)
	{
		// With no manager instance, execute does nothing at all.
		HealthClientManager hcm = HealthClientManager.getInstance();
		if (hcm != null)
		{
			Vector sel = getCurrSelectionList();
			hcm.stopMonitoring(sel);
		}
	}
	
	/**
	 * Constructor for this class.
	 */
	public StopMonitoringCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 4);
	}

	public void checkState(Vector adornedItems)
	{
		TopologyView activeView = m_parentFrame.getActiveView();
		
		// The && chain short-circuits left to right, so a null active view stops evaluation before
		// containsSampleMaps is called on it.
		setEnabled(((activeView != null) && (!activeView.containsSampleMaps())) &&
					(SDCommandToolkit.isSelectionMinSingle(adornedItems)) &&
					(SDCommandToolkit.isSelectionDeviceOrLink(adornedItems)) &&
					(SDCommandToolkit.isSelectionOK(adornedItems, 
													new SDCommandToolkit.CheckSelection()
													{
														public boolean ok(DRItemID id)
														{
															/**
															 * Return true if the ItemID is currently being
															 * monitored.
															 */
															return (SDToolkit.getMOM().isMonitoring(id));
														}
													})));
	}

}
