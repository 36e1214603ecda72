/*
 * A placeholder command that never becomes enabled: the constructor and every checkState call
 * disable it, it declines to take part in any pull-right menu, and executing it does nothing.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;

import java.awt.Point;
import java.util.Vector;

/**
* A subclass of @see ClientCommand that provides common empty pullright
* functionality.
*/
public class EmptyPullRightCommand extends ClientCommand
{
    /// Constructor
    public EmptyPullRightCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( cmdProcessor, cmdReceiver, 13 );
        setEnabled( false );
    }

    public int participateInPullRight( Vector ids, boolean removeFromList )
    {
        return PULL_RIGHT_PARTICIPATE_NO;
    }

    public void execute( Point p )
    {
    }

    /// @see Command::checkState for details.
    public void checkState( Vector selection )
    {
        // The selection is ignored, so no selection change can enable this command.
        setEnabled( false );
    }
}
