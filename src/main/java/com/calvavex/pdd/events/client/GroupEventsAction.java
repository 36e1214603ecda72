package com.calvavex.pdd.events.client;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Controls how events are grouped
 *
 */
public class GroupEventsAction extends AbstractEventAction
{
    /**
     * Main constructor
     */
    public GroupEventsAction()
    {
        super("Grouping", EVENT_SELECTION_INDEPENDENT);
    }

    /**
     * Perform the action
     *
     */
    public void actionPerformed(ActionEvent e)
    {
        Component eventSource = null;
        Object sourceObject = e.getSource();
        if (sourceObject instanceof Component)
        {
            // Cannot do this in a non-gui context, as will probably fail
            eventSource = (Component)sourceObject;
            // The menu item or button is disabled while the dialog is showing and enabled again
            // once show() returns. This keeps a second invocation from starting.
            eventSource.setEnabled(false);
        }

        GroupEventsDialog dialog = 
            GroupEventsDialog.getInstance(m_parentFrame, 
                              m_eventList,
                              m_selector);
        dialog.show();

        // Cannot do this in a non-gui context, as will probably fail
        if (eventSource != null)
        {
            eventSource.setEnabled(true );
        }
    }
}
