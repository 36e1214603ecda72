/*
 * Event browser action, labelled from the "Explain" bundle key, that shows the detail dialog for
 * the first selected event's source through EventClientToolkit.explain.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.events.client.AbstractEventAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

class ExplainAction extends AbstractEventAction
{
    public ExplainAction(ResourceBundle bundle)
    {
        super(bundle, "Explain");
        m_selectionDependence = 2;
    }    

    public void actionPerformed(ActionEvent e)
    {        
        EventClientToolkit.explain(m_parentFrame, 
                m_selector.getSelectedEvents()[0].getSource());
    }        
}
