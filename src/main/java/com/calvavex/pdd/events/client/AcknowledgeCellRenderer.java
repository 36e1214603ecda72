/*
 * Renders an event table's acknowledged column as Yes or No. It looks up each row's event in the
 * model, and rows whose event has children get an empty cell instead.
 */
package com.calvavex.pdd.events.client;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AcknowledgeCellRenderer extends DefaultTableCellRenderer  {

    private EventTableModel m_model;

    public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)       {
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        // Acknowledged may be null if a master event is showing
        // in the row in question
        Boolean acked=(Boolean)value;
        // Children are checked before the value is unboxed because such rows may carry a null
        // value. A row without children must hold a non-null Boolean.
        if(m_model.getEventAt(row).getNumChildren() == 0)   {
            if(acked.booleanValue())    {
                setText("Yes");
            }
            else    {
                setText("No");
            }
        }
        else   {
            setText(null);
        }
        return this;
    }

    public AcknowledgeCellRenderer(EventTableModel model)    {
        m_model=model;
    }
}
