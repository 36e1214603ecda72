package com.calvavex.pdd.gui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.calvavex.pdd.gui.layout.LayoutUtil;

/**
 * A column of options of which one is chosen (radio buttons in one group).
 * Each option may have a component of its own, shown to the right of its button.
 */
public class RadioOptionPanel extends JPanel
{
    private JRadioButton[] m_buttons;

    /**
     * @param options the label of each option
     * @param components the component shown with each option; an entry (or the array) may be null
     */
    public RadioOptionPanel(String[] options, JComponent[] components)
    {
        setLayout(new GridBagLayout());
        ButtonGroup group = new ButtonGroup();
        m_buttons = new JRadioButton[options.length];
        for (int i = 0; i < options.length; i++)
        {
            m_buttons[i] = new JRadioButton(options[i]);
            group.add(m_buttons[i]);
            LayoutUtil.constrain(this, m_buttons[i], 0, i, 1, 1, GridBagConstraints.NONE,
                                 GridBagConstraints.WEST, 0, 0, 2, 5, 2, 5);
            if (components != null && i < components.length && components[i] != null)
            {
                LayoutUtil.constrain(this, components[i], 1, i, 1, 1, GridBagConstraints.HORIZONTAL,
                                     GridBagConstraints.WEST, 1, 0, 2, 5, 2, 5);
            }
        }
    }

    /**
     * @return the index of the chosen option, -1 when none is chosen
     */
    public int getSelectedOption()
    {
        for (int i = 0; i < m_buttons.length; i++)
        {
            if (m_buttons[i].isSelected())
            {
                return i;
            }
        }
        return -1;
    }

    public void selectOption(int index)
    {
        m_buttons[index].setSelected(true);
    }

    /**
     * Frames the options with a titled border.
     */
    public void setTitle(String title)
    {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
    }
}
