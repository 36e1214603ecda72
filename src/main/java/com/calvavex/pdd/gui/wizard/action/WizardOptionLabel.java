package com.calvavex.pdd.gui.wizard.action;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class WizardOptionLabel implements WizardOptionObjectIfc {
    JLabel m_label;


    /**
     *  Constructor for the WizardOptionLabel object
     */
    public WizardOptionLabel(String text) {
        m_label = new JLabel(text);
    }


    /**
     *  Gets the jComponent attribute of the WizardOptionLabel object
     *
     *  @return    The jComponent value
     */
    public JComponent getJComponent() {
        // A label is not a JScrollPane, so WizardOptionPanel places it right-aligned beside the
        // option's button.
        return m_label; 
    }


    /**
     *  @return    true if the label has been created
     */
    public boolean objectAvailable() {
        return ((m_label == null) ? false : true);
    }
}
