package com.calvavex.pdd.gui.panels;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;

/**
 * A row of buttons of equal size. A press is passed on to the listener as
 * the index of the button (in the order of the labels).
 * Without labels the row is OK (0), Cancel (1), Help (2).
 */
public class ButtonPanel extends JPanel
{
    public static final String BUNDLE = "com/calvavex/pdd/gui/panels/buttonPanel";

    private JButton[] m_buttons;

    /**
     * The OK, Cancel and Help row, aligned right.
     */
    public ButtonPanel(ButtonPanelListener listener)
    {
        this(defaultLabels(), listener);
    }

    /**
     * A row of the given buttons, aligned right.
     */
    public ButtonPanel(String[] labels, ButtonPanelListener listener)
    {
        this(labels, listener, FlowLayout.RIGHT);
    }

    /**
     * @param alignment the FlowLayout alignment of the row (FlowLayout.LEFT, CENTER, RIGHT)
     */
    public ButtonPanel(String[] labels, final ButtonPanelListener listener, int alignment)
    {
        setLayout(new FlowLayout(alignment));
        JPanel row = new JPanel(new GridLayout(1, labels.length, 10, 5));
        m_buttons = new JButton[labels.length];
        for (int i = 0; i < labels.length; i++)
        {
            final int index = i;
            m_buttons[i] = new JButton(labels[i]);
            m_buttons[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    listener.buttonFired(index);
                }
            });
            row.add(m_buttons[i]);
        }
        add(row);
    }

    /**
     * @return the button at the index, in the order of the labels
     */
    public JButton getButtonAt(int index)
    {
        return m_buttons[index];
    }

    private static String[] defaultLabels()
    {
        ResourceBundle rb = ResUtil.getBundle(BUNDLE, new TaskResult());
        return new String[] { ResUtil.get(rb, "okButton"), ResUtil.get(rb, "cancelButton"),
                              ResUtil.get(rb, "helpButton") };
    }
}
