/*
 * Event browser action that goes to the map item of the first selected event's source through
 * EventClientToolkit.zoomTo; unlike the other actions it passes no frame.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.events.client.AbstractEventAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

class GotoAction extends AbstractEventAction
{
    public GotoAction(ResourceBundle bundle)
    {
        super(bundle, "Goto");
        m_selectionDependence = 2;
    }    

    public void actionPerformed(ActionEvent e)
    {        
        EventClientToolkit.zoomTo(
            m_selector.getSelectedEvents()[0].getSource());
    }        
}
