/*
 * Holds one CheckboxListCell per entry string and returns those cells as the list elements, so
 * selection state lives in each cell rather than in a separate array.
 */
package com.calvavex.pdd.gui.checkboxList;

import javax.swing.AbstractListModel;

/**
 * The underlying model for a JList. Each element in the list is an instance of
 * CheckboxListCell.
 */
public class CheckboxListModel extends AbstractListModel
{
    private String[] m_entries;

    private int m_entryCount;

    private CheckboxListCell[] m_cells;

    public void setState(int index, boolean newState)
    {
        m_cells[index].setSelected(newState);
    }

    public boolean getState(int index)
    {
        return (m_cells[index].isSelected());
    }

    public CheckboxListModel(String[] content, boolean[] initialStates)
    {
        m_entries = content;
        m_entryCount = m_entries.length;
        m_cells = new CheckboxListCell[m_entryCount];
        // initialStates must have at least as many entries as content, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < m_entryCount; i++)
        {
            m_cells[i] = new CheckboxListCell(m_entries[i], initialStates[i]);
        }
    }

    public Object getElementAt(int index)
    {
        // Indexes at or past the end return null instead of throwing.
        if (index >= m_entryCount)
        {
            return null;
        }
        else
        {
            return m_cells[index];
        }
    }

    public int getSize()
    {
        return m_entryCount;
    }

    public void doClick(int index)
    {
        m_cells[index].doClick();
    }
}
