/*
 * Event browser action, labelled from the "MonitorConfig" bundle key, that opens threshold
 * settings for the first selected event's source through EventClientToolkit.config.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.events.client.AbstractEventAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

class MonitorConfigAction extends AbstractEventAction
{
    public MonitorConfigAction(ResourceBundle bundle)
    {
        super(bundle, "MonitorConfig");
        m_selectionDependence = 2;
    }

    public void actionPerformed(ActionEvent e)
    {                        
        EventClientToolkit.config(m_parentFrame, 
                m_selector.getSelectedEvents()[0].getSource());
    }
}
