package com.calvavex.pdd.gui.wizard.action;

import com.calvavex.pdd.gui.checkboxList.CheckboxList;

import javax.swing.JComponent;

public class WizardOptionCheckboxList implements WizardOptionObjectIfc {
    private CheckboxList m_list;


    /**
     *  Constructor for the WizardOptionCheckboxList object
     */
    public WizardOptionCheckboxList(String[] items, boolean[] checked, int visibleRows) {
        m_list = new CheckboxList(items, checked, visibleRows);
    }


    /**
     *  Gets the list attribute of the WizardOptionCheckboxList object
     *
     *  @return    The list value
     */
    public CheckboxList getList() {
        return m_list; 
    }


    /**
     *  Gets the jComponent attribute of the WizardOptionCheckboxList object
     *
     *  @return    The jComponent value
     */
    public JComponent getJComponent() {
        // Returning the scroll pane gives the list the central area of WizardOptionPanel, with the
        // description below it.
        return m_list.getScrollPane(); 
    }


    /**
     *  @return    true if the list has been created
     */
    public boolean objectAvailable() {
        // Always true for a constructed object, since the constructor assigns m_list.
        return ((m_list == null) ? false : true);
    }
}
