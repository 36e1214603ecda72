/*
 * Builds a scrollable JList whose rows look like checkboxes, backed by a CheckboxListModel holding
 * one checkbox cell per string. A mouse listener toggles the clicked row's state in the model and
 * repaints. Callers add getScrollPane() to their layout and read states through getListModel().
 */
package com.calvavex.pdd.gui.checkboxList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class CheckboxList
// a list control that appears like a collection of labelled checkboxes
{
    private JScrollPane m_scrollPane;

    public JScrollPane getScrollPane()
    {
        return m_scrollPane;
    }

    public CheckboxList(String[] content, boolean[] initialSelections,
            int visibleRowCount)
    {
        m_listModel = new CheckboxListModel(content, initialSelections);

        m_listRenderer = new CheckboxListRenderer();

        m_list = new JList(m_listModel);
        m_list.setCellRenderer(m_listRenderer);
        m_list.setVisibleRowCount(visibleRowCount);

        m_list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                // In a double click, the first click arrives with count 1 and toggles the row, and
                // the second (count 2) is ignored, so a double click toggles once.
                switch (event.getClickCount())
                {
                case 1:
                {
                    int index = m_list.locationToIndex(event.getPoint());
                    // A result of -1 from locationToIndex means no row matched the point, so
                    // nothing is toggled.
                    if (index == -1)
                    {
                        return;
                    }
                    m_listModel.setState(index,
                            !m_listModel.getState(index));
                    // setState changes only the cell and fires no model event, so the list must be
                    // repainted to show the new mark.
                    m_list.repaint();
                    break;
                }
                case 2:
                    // double click event - not used
                    break;
                }
            }
        });

        m_scrollPane = new JScrollPane(m_list);
    }

    JList m_list;

    CheckboxListModel m_listModel;

    private CheckboxListRenderer m_listRenderer;

    public JList getList()
    {
        return m_list;
    }

    public CheckboxListModel getListModel()
    {
        return m_listModel;
    }
}
