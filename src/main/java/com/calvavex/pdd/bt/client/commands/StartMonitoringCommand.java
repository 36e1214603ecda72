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

/**
 * This command allows the user to start monitoring health for a selected item.
 */
public class StartMonitoringCommand extends ClientCommand
{
	/**
	 * Constructs object.
	 * @param factory
	 * @param frame
	 */
	public StartMonitoringCommand(BVCFactory factory, BVCFrame frame)
	{
	    super(factory, frame, 4);
	}
	
	/**
	 * Executes command.
	 * @param origin
	 */
	public void execute(Point origin)
	{
		// getInstance may return null. In that case the command does nothing.
		HealthClientManager mgr = HealthClientManager.getInstance();
		if (null != mgr)
			mgr.startMonitoring(getCurrSelectionList());
	}
	
	/**
	 * Check the state of the command.
	 * @param selections
	 */
	public void checkState(Vector selections)
	{
	    TopologyView tv = m_parentFrame.getActiveView();
	    // The && order matters: the null check on tv must come first so containsSampleMaps is
	    // never called on null.
	    setEnabled(
	        (null != tv) && 
	        ! tv.containsSampleMaps() && 
	        SDCommandToolkit.isSelectionMinSingle(selections) && 
	        SDCommandToolkit.isSelectionDeviceOrLink(selections) && 
	        SDCommandToolkit.isSelectionOK(selections, new SDCommandToolkit.CheckSelection() {
	            // An item passes only if the MOM isn't already monitoring it.
	            public boolean ok(DRItemID item) { return ! SDToolkit.getMOM().isMonitoring(item); }
	        }));
	}
}
