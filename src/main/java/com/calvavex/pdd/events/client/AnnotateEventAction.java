/*
 * Opens the annotate dialog over the parent frame and, only if OK is pressed, applies the entered
 * text to every selected event.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.Event;

import java.awt.event.ActionEvent;

public class AnnotateEventAction extends AbstractEventAction   {
    public AnnotateEventAction()    {
        super("Annotate");
    }
    
    public void actionPerformed(ActionEvent evt) {
        String text="";
        // Only a single selection preloads that event's annotation. With several events selected
        // the text stays an empty string rather than null, so no help text appears.
        if(m_selector.getSelectedEvents().length == 1)  {
            text=m_selector.getSelectedEvents()[0].getAnnotation();
        }
        AnnotateDialog annotateDialog = new AnnotateDialog(m_parentFrame,text);
        annotateDialog.show();
        if(annotateDialog.okPressed()==false)    {
            return;
        }
        // The selection is read again after the dialog closes.
        Event[] events=m_selector.getSelectedEvents();
        m_eventList.annotate(events,annotateDialog.getText());
    }
}
