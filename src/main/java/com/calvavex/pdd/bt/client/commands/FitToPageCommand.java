package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

/**
 * A class that fits the visual topology into a window.
 */
public class FitToPageCommand extends ClientCommand
{
    /// Constructor
    public FitToPageCommand(BVCFactory cmdProcessor, BVCFrame cmdReceiver)
    {
        super( cmdProcessor, cmdReceiver, 4 );
    }

    /// @see Command::execute(Point p) for details.
    public void execute( Point p )
    {
        // Fits only the active view, through its home operation; with no active view, execute does
        // nothing.
        TopologyView activeView = m_parentFrame.getActiveView();
        if( activeView != null )
            activeView.home();
    }
}
