/*
 * Opens the health manager's event browser with no selection filter. It is enabled whenever an
 * active view exists that holds no sample maps, whatever is selected, and execution does nothing
 * when no HealthClientManager instance is available.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;

import java.awt.Point;
import java.util.Vector;

/**
 * A class that launches event browser. 
 */
public class EventsCommand extends ClientCommand
{
    /// Constructor
    public EventsCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( cmdProcessor, cmdReceiver, 4 );
    }

    /// @see Command::checkState for details.
    public void checkState(Vector selection)
    {
        TopologyView activeView = m_parentFrame.getActiveView();
        // The selection argument plays no part in enabling this command.
        setEnabled( activeView != null && !activeView.containsSampleMaps() );
    }

    public void execute(Point p)
    {
        HealthClientManager hcmInstance = HealthClientManager.getInstance();
        if(hcmInstance != null)
        {
            hcmInstance.openEventBrowser();
        }
    }
}
