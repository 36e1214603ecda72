package com.calvavex.pdd.events.client;

import com.calvavex.pdd.bt.help.HelpUtil;

import java.awt.event.ActionEvent;

/**
 * Runs the help finder on the base help set
 *
 */
public class HelpContentsAction extends AbstractEventAction
{
    /**
     * Main constructor
     */
    public HelpContentsAction()
    {
        super("HelpContents", EVENT_SELECTION_INDEPENDENT);
    }

    /**
     * Perform the action
     *
     */
    public void actionPerformed(ActionEvent e)
    {
        // Opens the help finder for the base help set. No event state is involved.
        HelpUtil.callHelpFinder();
    }
}
