/*
 * Shows the About dialog over the browser's parent frame; the action is available whatever events
 * are selected.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.bt.client.dialogs.about.AboutDlg;

import java.awt.event.ActionEvent;

/**
 * Display the GOMS About box
 *
 */
public class HelpAboutAction extends AbstractEventAction
{
    /**
     * Main constructor
     */
    public HelpAboutAction()
    {
        super("HelpAbout", EVENT_SELECTION_INDEPENDENT);
    }

    /**
     * Perform the action
     *
     */
    public void actionPerformed(ActionEvent e)
    {
        // No owner is passed as the first argument.
        AboutDlg dlg = new AboutDlg(null, m_parentFrame);
        dlg.show();
    }
}
