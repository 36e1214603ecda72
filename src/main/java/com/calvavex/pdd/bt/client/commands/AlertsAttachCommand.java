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
 * Class:	AlertsAttachCommand.java
 * Inherits:	ClientCommand
 * Description:	Calls the appropriate SD method to create the Alerts Attach
 *  		dialog, initialised with the selected devices/links to attach
 *		the selected alerts to.
 */
public class AlertsAttachCommand
		extends ClientCommand
{
	public void execute( Point loc )
	{
	  HealthClientManager mgr = HealthClientManager.getInstance();
	  
 	  // Does nothing when no health client manager exists.
 	  if( mgr != null )
	  {

	      // Always uses the live selection. There is no override as in AdvancedStressCommand.
	      mgr.openAlertAttach( getCurrSelectionList() );

	  }

		return;
		
	}


	public AlertsAttachCommand( BVCFactory factory, BVCFrame parentFrame )
	{
		super( factory, parentFrame, 4 );
	}

	
        public void checkState( Vector selection )
        {

	    TopologyView view = m_parentFrame.getActiveView();

            // Stricter than AdvancedStressCommand: the selection must hold exactly one item.
            setEnabled(view != null &&
		       selection.size () == 1 &&
		       !view.containsSampleMaps() &&
                       SDCommandToolkit.isSelectionMinSingle( selection ) &&
                       SDCommandToolkit.isSelectionDeviceOrLink( selection )) ;
        }

}
