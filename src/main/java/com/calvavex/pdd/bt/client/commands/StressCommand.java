/*
 * Opens the health bar either for a selection injected through setSelection or for the current
 * selection list. The flag given at construction picks the type handed to openHealthBar: true
 * gives 1 and false gives 2. The two-argument constructor passes true. checkState uses the same
 * active-view, sample-map and device-or-link selection rules as the other health commands.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.sd.device.client.commands.SDCommandToolkit;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;

import java.awt.Point;
import java.util.Vector;

public class StressCommand extends ClientCommand
{
	/**
	 * Once set by setSelection, this list is used instead of the current selection until
	 * setSelection is called again with null.
	 */
	Vector m_sel;
	boolean m_bMonitorCore;

	public void execute(Point p)
	{
		HealthClientManager hcm = HealthClientManager.getInstance();
		if (hcm != null)
		{
			int type;
			// Example: built with bMonitorCore false, execute calls openHealthBar(list, 2).
			if (m_bMonitorCore)
				type = 1;
			else
				type = 2;
				
			if (m_sel == null)
				hcm.openHealthBar(getCurrSelectionList(), type);
			else
				hcm.openHealthBar(m_sel, type);
		}
	}
	
	/**
	 * Constructor for this class.
	 */
	public StressCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		this(factory, cmdReceiver, true);
	}

	/**
	 * Constructor for this class.
	 */
	public StressCommand(BVCFactory factory, BVCFrame cmdReceiver, boolean bMonitorCore)
	{
		super(factory, cmdReceiver, 4);
		m_bMonitorCore = bMonitorCore;
	}

	public void checkState(Vector adornedItems)
	{
		TopologyView activeView = m_parentFrame.getActiveView();
		
		setEnabled(((activeView != null) && (!activeView.containsSampleMaps())) &&
					(SDCommandToolkit.isSelectionMinSingle(adornedItems)) &&
					(SDCommandToolkit.isSelectionDeviceOrLink(adornedItems)));
	}
	
	public void setSelection(Vector sel)
	{
		m_sel = sel;
	}


}
