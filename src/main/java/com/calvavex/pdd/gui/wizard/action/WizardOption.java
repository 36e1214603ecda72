package com.calvavex.pdd.gui.wizard.action;

/**
 * One choice shown by WizardOptionPanel. The panel's item listener writes the button state back
 * through setSelected, so isSelected reflects what the user picked.
 */
public class WizardOption {
    private boolean m_selected;
    private String m_title;
    private String m_descr;
    /**
     * Returned unchanged by getEnum; nothing here checks it for uniqueness.
     */
    private int m_enum;
    /**
     * Stays null unless the five-argument constructor is used; WizardOptionPanel then shows only
     * the button and the description.
     */
    private WizardOptionObjectIfc m_userObject;


    /**
     *  Gets the userObject attribute of the WizardOption object
     *
     *  @return    The userObject value
     */
    public WizardOptionObjectIfc getUserObject() {
        return m_userObject; 
    }


    /**
     *  Sets the selected attribute of the WizardOption object
     *
     *  @param  selected  The new selected value
     */
    public void setSelected(boolean selected) {
        m_selected = selected; 
    }


    /**
     *  Gets the enum attribute of the WizardOption object
     *
     *  @return    The enum value
     */
    public int getEnum() {
        return m_enum; 
    }


    /**
     *  Constructor for the WizardOption object
     */
    public WizardOption(String title, String descr, int enumValue, boolean selected, WizardOptionObjectIfc userObject) {
        this(title, descr, enumValue, selected);
        m_userObject = userObject;
    }


    /**
     *  Constructor for the WizardOption object
     */
    public WizardOption(String title, String descr, int enumValue, boolean selected) {
        m_title = title;
        m_descr = descr;
        m_selected = selected;
        m_enum = enumValue;
    }


    /**
     *  Constructor for the WizardOption object, initially not selected
     */
    public WizardOption(String title, String descr, int enumValue) {
        this(title, descr, enumValue, false);
    }


    /**
     *  Gets the selected attribute of the WizardOption object
     *
     *  @return    The selected value
     */
    public boolean isSelected() {
        return m_selected; 
    }


    /**
     *  Gets the descr attribute of the WizardOption object
     *
     *  @return    The descr value
     */
    public String getDescr() {
        return m_descr; 
    }


    /**
     *  Gets the name attribute of the WizardOption object
     *
     *  @return    The name value
     */
    public String getName() {
        return m_title; 
    }
}
