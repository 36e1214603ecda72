/*
 * Enables a navigation command whenever the selection holds at least one submap object. On
 * execution it asks the frame's active view to go down, and does nothing when there is no active
 * view.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GSubMap;

import java.awt.Point;
import java.util.Vector;

public class DownCommand extends Command
{
    /// Constructor
    public DownCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( 4 );
        this.cmdReceiver = cmdReceiver;
    }

    public void checkState( Vector selection )
    {
        // If selection contains a submap, enable the command.
        boolean bEnabled = false;
        if (selection != null)
        {
            // The loop does not stop at the first match, so the result is true if any element is a
            // GSubMap. Every element must be a GNetObject, or the cast throws ClassCastException.
            for (int i = 0; i < selection.size(); i++)
            {
                GNetObject obj = (GNetObject)selection.elementAt(i);
                if ((obj instanceof GSubMap))
                {
                    bEnabled = true;
                }
            }
        }
        setEnabled(bEnabled);
    }

    public void execute( Point p )
    {
        TopologyView view = cmdReceiver.getActiveView();
        if (view != null)
            view.down();
    }

    private BVCFrame cmdReceiver;
}
