package com.calvavex.pdd.gui.checkboxList;

import javax.swing.JCheckBox;

/**
 * A JCheckBox to be used as an individual line in a list
 */
public class CheckboxListCell extends JCheckBox
{
    public CheckboxListCell(String content, boolean state)
    {
        super(content, state);
        // Opaque so the cell's background is painted when it is drawn as a list row.
        setOpaque(true);
    }
}
