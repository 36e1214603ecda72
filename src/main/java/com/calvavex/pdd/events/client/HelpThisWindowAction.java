package com.calvavex.pdd.events.client;

import com.calvavex.pdd.bt.help.HelpUtil;

import java.awt.event.ActionEvent;

/**
 * Matches this window with a specific topic in the GOMS index
 */
public class HelpThisWindowAction extends AbstractEventAction
{
    /**
     * Main constructor
     */
    public HelpThisWindowAction()
    {
        super("HelpThisWindow", EVENT_SELECTION_INDEPENDENT);
    }

    /**
     * Perform the action
     *
     */
    public void actionPerformed(ActionEvent e)
    {
        // Opens the "index" topic under the same events client help path that FilterDialog uses.
        HelpUtil.callHelp ("com/calvavex/pdd/events/client",
                                  "index");
    }
}
