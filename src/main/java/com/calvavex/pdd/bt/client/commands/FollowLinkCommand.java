package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

/**
 * This command follows a link selected in the visual topology.
 */
public class FollowLinkCommand extends ClientCommand
{
    /// Constructor
    public FollowLinkCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( cmdProcessor, cmdReceiver, 4 );
    }

    /// @see Command::execute(Point p) for details.
    public void execute( Point p )
    {
        // Follows the link in the active view; with no active view, the command does nothing.
        TopologyView activeView = m_parentFrame.getActiveView();
        if( activeView != null )
            activeView.followLink();
	}

}
