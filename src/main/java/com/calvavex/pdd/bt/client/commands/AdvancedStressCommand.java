/*
 * Opens the advanced stress polling dialog through the health client manager, passing either a
 * selection stored by setSelection or the frame's current selection. checkState enables the
 * command only when an active view exists, holds no sample maps, and the selection has at least
 * one device or link.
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

/**
 * Class:	AdvancedStressCommand.java
 * Inherits:	ClientCommand
 * Description:	Calls the appropriate SD method to create the Advanced Stress
 *		Polling Dialog.
 */
public class AdvancedStressCommand
	extends ClientCommand
{
	Vector m_sel;

	public void execute( Point loc )
	{
	  	HealthClientManager mgr = HealthClientManager.getInstance();

		// With no health manager instance the command does nothing.
		if( mgr != null )
		{
			// A stored selection, once set, always wins over the live one.
			if (m_sel == null)
				mgr.openAdvancedDialog(getCurrSelectionList ());
			else
				mgr.openAdvancedDialog(m_sel);
		}

		return;
	}

	public AdvancedStressCommand( BVCFactory factory, BVCFrame parentFrame )
	{
		super( factory, parentFrame, 4 );
	}

	public void checkState( Vector selection )
	{

		TopologyView mainView = m_parentFrame.getActiveView();

		setEnabled(
			mainView != null && !mainView.containsSampleMaps() &&
			SDCommandToolkit.isSelectionMinSingle( selection ) &&
			SDCommandToolkit.isSelectionDeviceOrLink( selection ) );

	}

	public void setSelection (Vector sel)
	{
		m_sel = sel;
	}

}
