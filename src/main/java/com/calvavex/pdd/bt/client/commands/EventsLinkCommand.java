/*
 * Opens the health manager's event browser for the current selection list. It is enabled under the
 * same rule as the device variant, an active view without sample maps and a non-empty selection of
 * devices or links, so a selection of devices alone also enables it.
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

public class EventsLinkCommand extends ClientCommand
{
    /// Constructor
    public EventsLinkCommand(BVCFactory cmdProcessor, BVCFrame cmdReceiver)
    {
        super( cmdProcessor, cmdReceiver, 4 );
    }

    /// @see Command::checkState for details.
    public void checkState( Vector selection )
    {
        TopologyView activeView = m_parentFrame.getActiveView();
        setEnabled( activeView != null &&
                    !activeView.containsSampleMaps() &&
                    SDCommandToolkit.isSelectionMinSingle( selection ) &&
                    SDCommandToolkit.isSelectionDeviceOrLink( selection ) );
    }

    @Override
    public void execute(Point p)
    {
        HealthClientManager hcmInstance = HealthClientManager.getInstance();
        if(hcmInstance != null)
        {
            // Skipped silently when HealthClientManager.getInstance returns null; otherwise the
            // browser gets the selection current at execution time.
            hcmInstance.openEventBrowser(getCurrSelectionList()); 
        }
    }
}
