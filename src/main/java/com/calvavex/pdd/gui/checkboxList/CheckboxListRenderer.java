package com.calvavex.pdd.gui.checkboxList;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws a row of a CheckboxList: the row's CheckboxListCell itself, in the
 * list's colours and font (the selection colours on a selected row).
 */
public class CheckboxListRenderer implements ListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus)
    {
        CheckboxListCell cell = (CheckboxListCell) value;
        cell.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        cell.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        cell.setFont(list.getFont());
        cell.setEnabled(list.isEnabled());
        return cell;
    }
}
