/*
 * Opens the what's-wrong dialog for a list set through setSelection, or for the current selection
 * when none is set. checkState enables it only when there is an active view without sample maps
 * and exactly one adorned item. That item must also pass the min-single and device-or-link checks.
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

public class WhatsWrongCommand extends ClientCommand
{
	/**
	 * Once set by setSelection, it replaces the current selection until set back to null.
	 */
	Vector m_sel;

	public void execute(Point p)
	{
		HealthClientManager hcm = HealthClientManager.getInstance();
		if (hcm != null)
		{
			if (m_sel == null)
				hcm.openWhatsWrongDialog(getCurrSelectionList());
			else
				hcm.openWhatsWrongDialog(m_sel);
		}
	}
	
	/**
	 * Constructor for this class.
	 */
	public WhatsWrongCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 4);
	}

	public void checkState(Vector adornedItems)
	{
		TopologyView activeView = m_parentFrame.getActiveView();
		
		// adornedItems.size() == 1 allows exactly one item, which is stricter than the min-single
		// check that follows.
		setEnabled(((activeView != null) &&
					(adornedItems.size() == 1) && (!activeView.containsSampleMaps())) &&
					(SDCommandToolkit.isSelectionMinSingle(adornedItems)) &&
					(SDCommandToolkit.isSelectionDeviceOrLink(adornedItems)));
	}
	
	public void setSelection(Vector sel)
	{
		m_sel = sel;
	}
}
