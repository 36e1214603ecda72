package com.calvavex.pdd.gui.wizard.action;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class WizardOptionTextField implements WizardOptionObjectIfc {
    JTextField m_text;


    /**
     *  Constructor for the WizardOptionTextField object
     */
    public WizardOptionTextField(String text, int columns) {
        // The column count sets only the preferred width; longer text still scrolls inside the
        // field.
        m_text = new JTextField(text, columns);
    }


    /**
     *  Constructor for the WizardOptionTextField object with 5 columns
     */
    public WizardOptionTextField(String text) {
        this(text, 5);
    }


    /**
     *  Gets the jComponent attribute of the WizardOptionTextField object
     *
     *  @return    The jComponent value
     */
    public JComponent getJComponent() {
        return m_text; 
    }


    /**
     *  Gets the text attribute of the WizardOptionTextField object
     *
     *  @return    The text value
     */
    public String getText() {
        // Reads the field's current contents on each call, so it returns what the user typed.
        return m_text.getText(); 
    }


    /**
     *  @return    true if the text field has been created
     */
    public boolean objectAvailable() {
        // Always true for a constructed object, since the constructor assigns m_text.
        return ((m_text == null) ? false : true);
    }
}
