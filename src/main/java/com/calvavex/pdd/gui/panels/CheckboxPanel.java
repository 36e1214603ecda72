package com.calvavex.pdd.gui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.calvavex.pdd.gui.layout.LayoutUtil;

/**
 * A column of options that are each on or off (check boxes).
 * Each option may have a component of its own, shown to the right of its box.
 */
public class CheckboxPanel extends JPanel
{
    private JCheckBox[] m_boxes;

    /**
     * @param names the label of each option
     * @param controls the component shown with each option; an entry (or the array) may be null
     */
    public CheckboxPanel(String[] names, JComponent[] controls)
    {
        setLayout(new GridBagLayout());
        m_boxes = new JCheckBox[names.length];
        for (int i = 0; i < names.length; i++)
        {
            m_boxes[i] = new JCheckBox(names[i]);
            LayoutUtil.constrain(this, m_boxes[i], 0, i, 1, 1, GridBagConstraints.NONE,
                                 GridBagConstraints.WEST, 0, 0, 2, 5, 2, 5);
            if (controls != null && i < controls.length && controls[i] != null)
            {
                LayoutUtil.constrain(this, controls[i], 1, i, 1, 1, GridBagConstraints.HORIZONTAL,
                                     GridBagConstraints.WEST, 1, 0, 2, 5, 2, 5);
            }
        }
    }

    /**
     * @return the state of each option, in the order of the names
     */
    public boolean[] getSelectedOptions()
    {
        boolean[] selected = new boolean[m_boxes.length];
        for (int i = 0; i < m_boxes.length; i++)
        {
            selected[i] = m_boxes[i].isSelected();
        }
        return selected;
    }

    /**
     * @param selected the state of each option, in the order of the names
     */
    public void selectOptions(boolean[] selected)
    {
        for (int i = 0; i < m_boxes.length && i < selected.length; i++)
        {
            m_boxes[i].setSelected(selected[i]);
        }
    }

    /**
     * Enables or disables the check boxes with the panel (their controls are the caller's).
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        for (int i = 0; i < m_boxes.length; i++)
        {
            m_boxes[i].setEnabled(enabled);
        }
    }
}
