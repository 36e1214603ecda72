/*
 * Event browser action, labelled from the "EventSettings" bundle key, that opens event settings
 * for the first selected event's source; the frame it passes is not used by
 * EventClientToolkit.eventSettings.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.events.client.AbstractEventAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

class EventSettingsAction extends AbstractEventAction
{
    public EventSettingsAction(ResourceBundle bundle)
    {
        super(bundle, "EventSettings");
        m_selectionDependence = 2;
    }    

    public void actionPerformed(ActionEvent e)
    {                        
        EventClientToolkit.eventSettings(m_parentFrame, 
                m_selector.getSelectedEvents()[0].getSource());
    }        
}
