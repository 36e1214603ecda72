package com.calvavex.pdd.events.client;

import com.calvavex.pdd.bt.help.HelpUtil;

import java.awt.event.ActionEvent;

/**
 * Runs the help indexer on the base help set
 *
 */
public class HelpIndexAction extends AbstractEventAction
{
    /**
     * Main constructor
     */
    public HelpIndexAction()
    {
        super("HelpIndex", EVENT_SELECTION_INDEPENDENT);
    }

    /**
     * Perform the action
     *
     */
    public void actionPerformed(ActionEvent e)
    {
        // Opens the help index for the base help set. No event state is involved.
        HelpUtil.callHelpIndex();
    }
}
