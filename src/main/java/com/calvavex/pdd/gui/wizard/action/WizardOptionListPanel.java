package com.calvavex.pdd.gui.wizard.action;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class WizardOptionListPanel extends JPanel {
    private int m_listCount;
    private ButtonGroup m_bg;
    private WizardOptionPanel[] m_buttons;
    private WizardOptionList m_list;


    /**
     *  Sets the selected attribute of the WizardOptionListPanel object
     *
     *  @param  index     The index of the option
     *  @param  selected  The new selected value
     */
    public void setSelected(int index, boolean selected) {
        m_buttons[index].setSelected(selected); 
    }


    /**
     *  Constructor for the WizardOptionListPanel object
     */
    public WizardOptionListPanel(WizardOptionList listIn) {
        // The length is read once. Options added to the list afterwards get no button, and
        // setSelected throws for their indexes.
        m_listCount = listIn.getListLength();
        
        // One column, as many rows as there are options, with 10-pixel gaps.
        setLayout(new GridLayout(0, 1, 10, 10));
        m_bg = new ButtonGroup();
        
        m_buttons = new WizardOptionPanel[m_listCount];
        buildOptionPanel(listIn);
        m_list = listIn;
    }


    /**
     *  Creates one option panel per option; radio buttons share a button group
     */
    private void buildOptionPanel(WizardOptionList listIn) {
        for (int i = 0; i < m_listCount; i++) {
            if (listIn.getStyle() == WizardOptionList.CHECKBOX_STYLE) {
                m_buttons[i] = new WizardOptionPanel(listIn.getOption(i), WizardOptionPanel.CHECKBOX_STYLE);
            }
            else {
                m_buttons[i] = new WizardOptionPanel(listIn.getOption(i), WizardOptionPanel.RADIO_STYLE);
                // Only radio buttons share the group, which deselects the others when one is
                // chosen. Their item listeners then clear the matching options.
                m_buttons[i].addToButtonGroup(m_bg);
            }
            add(m_buttons[i]);
        }
    }


    /**
     *  Sets the enabled attribute of the WizardOptionListPanel object
     *
     *  @param  enabled  The new enabled value
     */
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < m_listCount; i++) {
            m_buttons[i].setEnabled(enabled);
        }
    }
}
