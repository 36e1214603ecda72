package com.calvavex.pdd.gui.wizard.action;

import java.util.Vector;

/**
 * Radio exclusivity is not enforced here; WizardOptionListPanel gets it from a ButtonGroup.
 */
public class WizardOptionList {
    public static final int RADIO_STYLE = 1, CHECKBOX_STYLE = 2;
    private int m_style;
    /**
     * Holds WizardOption elements only; getOption and getSelectedOptions cast without checking.
     */
    private Vector m_list = new Vector();


    /**
     *  Constructor for the WizardOptionList object; any style other than
     *  CHECKBOX_STYLE becomes RADIO_STYLE
     */
    public WizardOptionList(int style) {
        switch (style) {
        case (WizardOptionList.CHECKBOX_STYLE):
            m_style = WizardOptionList.CHECKBOX_STYLE;
            break;

        // Unknown style values fall through to radio style.
        default:
        case (WizardOptionList.RADIO_STYLE):
            m_style = WizardOptionList.RADIO_STYLE;
            break;
        }
    }


    /**
     *  Gets the style attribute of the WizardOptionList object
     *
     *  @return    The style value
     */
    public int getStyle() {
        return m_style; 
    }


    /**
     *  Gets the option attribute of the WizardOptionList object
     *
     *  @return        The option value
     */
    public WizardOption getOption(int index) {
        // Indexes follow insertion order; an index outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException.
        return (WizardOption) m_list.elementAt(index); 
    }


    /**
     *  Gets the selected options attribute of the WizardOptionList object
     *
     *  @return    The selected options, or null if none is selected
     */
    public WizardOption[] getSelectedOptions() {
        Vector retval = new Vector();
        WizardOption[] answer;
        WizardOption temp;

        for (int i = 0; i < m_list.size(); i++) {
            temp = (WizardOption) m_list.elementAt(i);
            if (temp.isSelected()) {
                retval.addElement(temp);
            }
        }
        // Returns null rather than an empty array when nothing is selected, so callers must test
        // for null.
        if (retval.size() == 0) {
            answer = null;
        }
        else {
            answer = new WizardOption[retval.size()];
            retval.copyInto(answer);
        }
        return answer;
    }


    /**
     *  Gets the listLength attribute of the WizardOptionList object
     *
     *  @return    The listLength value
     */
    public int getListLength() {
        return m_list.size(); 
    }


    /**
     *  Adds an option to the WizardOptionList object
     *
     *  @param  optionIn  The option to be added
     */
    public void addOption(WizardOption optionIn) {
        m_list.addElement(optionIn); 
    }
}
