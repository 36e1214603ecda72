/*
 * Opens the filter dialog on its comments tab, seeded with the event list's current filter, and
 * applies the edited filter to the list only when the user pressed OK.
 */
package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

/**
 * Finds text in annotations
 *
 */
public class FindAnnotationAction extends AbstractEventAction
{
    public FindAnnotationAction()
    {
        super("FindAnnotation", EVENT_SELECTION_INDEPENDENT);
    }

    /**
     * Perform the action
     *
     */
    public void actionPerformed(ActionEvent e)
    {
       FilterDialog dialog = 
            new FilterDialog(m_displayInfo, 
                m_parentFrame, 
                m_eventList.getFilter(), 
                FilterDialog.COMMENT_FILTER_TAB );
        // okPressed is read once this call returns; only the OK button sets it, while Cancel and
        // the window's close button just dispose the dialog.
        dialog.show();   

        if (dialog.okPressed() == true)
        {    
            // getBasicEventFilter writes the dialog's settings back into the same filter object it
            // was given and returns it.
            m_eventList.setFilter(dialog.getBasicEventFilter() );

            /**
             * MUST UPDATE -- any changes will happen immediately
             */
            m_eventList.update();
        }   
    }
}
