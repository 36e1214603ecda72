package com.calvavex.pdd.gui.wizard.action;

import javax.swing.JComponent;

/**
 * JScrollPane components fill the option panel's centre; others sit beside its button.
 */
public interface WizardOptionObjectIfc {
    /**
     *  Gets the jComponent attribute of the WizardOptionObjectIfc
     *
     *  @return    The jComponent value
     */
    public JComponent getJComponent();


    /**
     *  @return    true if the component is available
     */
    public boolean objectAvailable();
}
