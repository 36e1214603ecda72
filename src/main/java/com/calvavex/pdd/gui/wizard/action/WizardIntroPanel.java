/*
 * Shows introductory wizard text in a read-only, word-wrapped text area that fills the panel.
 */
package com.calvavex.pdd.gui.wizard.action;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class WizardIntroPanel extends JPanel {
    private JTextArea m_descr;


    /**
     *  Constructor for the WizardIntroPanel object
     *
     *  @param  descr  the introductory text
     */
    public WizardIntroPanel(String descr) {
        setLayout(new BorderLayout());
        m_descr = new JTextArea(descr, 12, 25);
        m_descr.setWrapStyleWord(true);
        m_descr.setLineWrap(true);
        // Turning off opacity and borrowing a default label's font make the area read as plain
        // text rather than an input box.
        m_descr.setOpaque(false);
        m_descr.setEditable(false);
        m_descr.setFont(new JLabel().getFont());
        add(m_descr, BorderLayout.CENTER);
    }
}
