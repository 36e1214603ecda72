package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.help.HelpUtil;

import java.awt.Point;

/**
 *
 * Shows the "Key" topic of the Online Help.
 */
public class HelpKeyCommand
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
        // Shows the "Key" topic from this package's help path. The click point is not used.
        HelpUtil.callHelp("/com/calvavex/pdd/bt/client/commands","Key");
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
    public HelpKeyCommand(BVCFactory factory, BVCFrame frame) {
        // Passes 1 to ClientCommand, as every help command here does.
        super(factory, frame, 1);
    }
}
