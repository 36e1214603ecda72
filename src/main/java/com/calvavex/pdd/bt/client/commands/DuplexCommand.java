package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.PreferenceCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;

import java.awt.Point;

/**
 *  Duplex Command.  This class toggles the display of link duplex symbols.
 */
public class DuplexCommand extends PreferenceCommand
{
    // Constructor
    public DuplexCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super(cmdProcessor, cmdReceiver, 4);
        // Starts as a toggle that is on; each execute flips it first and passes the new state to
        // the view.
        setToggle(true);
        setIsToggleOn(true);
    }

    // Command execute interface method
    public void execute( Point p )
    {
        TopologyView view = m_parentFrame.getActiveView();
        setIsToggleOn(!getIsToggleOn());
        boolean b = getIsToggleOn();
        // With no active view only the toggle changes; BVCFrame.handlePreferences relies on
        // execute flipping it.
        if (view != null)
            view.showLinkDuplexSymbols(b, m_bRedraw);
        // Only the first execute uses the m_bRedraw value set elsewhere; every later call redraws.
        setRedraw(true);
    }
}
