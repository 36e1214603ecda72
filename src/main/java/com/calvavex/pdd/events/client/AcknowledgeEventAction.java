/*
 * A menu or toolbar action, labelled from the Acknowledge resource keys, that hands every selected
 * event to the event list model to acknowledge.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.Event;

import java.awt.event.ActionEvent;

public class AcknowledgeEventAction extends AbstractEventAction   {

    public AcknowledgeEventAction() {
        super("Acknowledge");
    }

    public void actionPerformed(ActionEvent evt) {
        Event[] events=m_selector.getSelectedEvents();
        m_eventList.acknowledge(events);
    }
}
