package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.help.HelpUtil;

import java.awt.Point;

/**
 *
 * Launches main window of Online Help ie Contents tab.
 */
public class HelpContentsAndIndexCommand
    extends ClientCommand {
    /////////////////////////////////////////////////////////////////////////
    //
    // Public methods
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Execute the command.
     * @param clickPoint Location at which the command was invoked
     */
    public void execute(java.awt.Point clickPoint) {
        // Opens the same help finder as HelpContentsCommand. The click point is not used.
        HelpUtil.callHelpFinder();
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     * @param factory GUI Factory to use to generate the proper UI objects.
     * @param frame Main frame this command acts upon.
     */
    public HelpContentsAndIndexCommand(BVCFactory factory, BVCFrame frame) {
        // Passes 1 to ClientCommand, as every help command here does.
        super(factory, frame, 1);
    }
}
