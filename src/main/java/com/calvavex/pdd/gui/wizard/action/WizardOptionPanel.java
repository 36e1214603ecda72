package com.calvavex.pdd.gui.wizard.action;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/**
 * Shows one WizardOption as a toggle button with its description and optional user object, and
 * mirrors the button state into the option.
 */
public class WizardOptionPanel extends JPanel implements ItemListener {
    public static final int RADIO_STYLE = 1, CHECKBOX_STYLE = 2;
    private JPanel m_northPanel;
    private WizardOption m_option;
    private JToggleButton m_button;
    private JTextArea m_descr;
    private JComponent m_extra;
    private int m_style;


    /**
     *  Sets the selected attribute of the WizardOptionPanel object
     *
     *  @param  selected  The new selected value
     */
    public void setSelected(boolean selected) {
        m_button.setSelected(selected);
        // Setting the button fires itemStateChanged only if its state changes; setting the option
        // from the button also covers the case where it doesn't, or where a button group keeps it.
        m_option.setSelected(m_button.isSelected());
    }


    /**
     *  Constructor for the WizardOptionPanel object
     *
     *  @param  optionIn  the option shown by this panel
     *  @param  style     CHECKBOX_STYLE or RADIO_STYLE
     */
    public WizardOptionPanel(WizardOption optionIn, int style) {
        setLayout(new BorderLayout());
        
        if (style == WizardOptionPanel.CHECKBOX_STYLE) {
            m_button = new JCheckBox(optionIn.getName());
        }
        else {
            m_button = new JRadioButton(optionIn.getName());
        }
        m_button.setSelected(optionIn.isSelected());
        // The listener is added after the initial setSelected, so that call raises no event. No
        // state change may happen before m_option is assigned at the end, or itemStateChanged
        // would dereference null.
        m_button.addItemListener(this);
        
        m_descr = new JTextArea(optionIn.getDescr(), 2, 25);
        m_descr.setWrapStyleWord(true);
        m_descr.setLineWrap(true);
        m_descr.setOpaque(false);
        m_descr.setEditable(false);
        m_descr.setFont(m_button.getFont());
        
        m_northPanel = new JPanel();
        // The button takes the left cell and any non-scrolling user object the right.
        m_northPanel.setLayout(new GridLayout(1, 2));
        m_northPanel.add(m_button);
        
        if (optionIn.getUserObject() != null) {
            m_extra = optionIn.getUserObject().getJComponent();
            // A scroll pane takes the central area, with the description beneath it. Any other
            // component goes right-aligned next to the button.
            if (optionIn.getUserObject().objectAvailable() 
                    && optionIn.getUserObject().getJComponent() instanceof JScrollPane) {
                add(m_descr, BorderLayout.SOUTH);
                add(optionIn.getUserObject().getJComponent(), BorderLayout.CENTER);
            }
            else {
                JPanel tempPanel = new JPanel();
                FlowLayout tempFL = new FlowLayout();
                tempFL.setAlignment(FlowLayout.RIGHT);
                tempPanel.setLayout(tempFL);
                tempPanel.add(optionIn.getUserObject().getJComponent());
                // GridLayout ignores the EAST constraint; the panel simply fills the next cell.
                m_northPanel.add(tempPanel, BorderLayout.EAST);
                add(m_descr, BorderLayout.CENTER);
            }
        }
        else {
            add(m_descr, BorderLayout.CENTER);
        }
        
        add(m_northPanel, BorderLayout.NORTH);
        
        m_option = optionIn;
    }


    /**
     *  Keeps the option's selected state in step with the button
     */
    public void itemStateChanged(ItemEvent eventIn) {
        // In a radio group, the previously chosen button fires DESELECTED, which clears its option
        // here.
        if (eventIn.getStateChange() == ItemEvent.SELECTED) {
            m_option.setSelected(true);
        }
        else {
            m_option.setSelected(false);
        }
    }


    /**
     *  Gets the selected attribute of the WizardOptionPanel object
     *
     *  @return    The selected value
     */
    public boolean isSelected() {
        // Reads the button, not the option; itemStateChanged keeps the two in agreement.
        return m_button.isSelected(); 
    }


    /**
     *  Adds the button of this panel to the given ButtonGroup
     *
     *  @param  bg  The ButtonGroup
     */
    public void addToButtonGroup(ButtonGroup bg) {
        bg.add(m_button); 
    }


    /**
     *  Sets the enabled attribute of the WizardOptionPanel object
     *
     *  @param  enabled  The new enabled value
     */
    public void setEnabled(boolean enabled) {
        m_button.setEnabled(enabled);
        m_descr.setEnabled(enabled);
        if (m_extra != null) {
            m_extra.setEnabled(enabled);
        }
    }
}
