/*
 * Draws the grouping-status icon in a table cell. The base renderer first applies the value,
 * selection and focus styling, then the model's group-by policy decides the icon: none when the
 * table is not grouped, otherwise grouped or ungrouped by whether the row's event has children.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.resource.FileFind;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Used for rendering the icon showing whether the next alarm is a
 * grouped event or not
 */
public class GroupedEventCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Queried on every paint, so a change to the group-by policy shows up at the next repaint.
	 */
	private EventTableModel m_model;
	private Icon m_groupedIcon;
	private Icon m_ungroupedIcon;

	public Component getTableCellRendererComponent( JTable table, 
		Object value, boolean isSelected, boolean hasFocus, 
		int row, int column)
	{
		// Called first so the cell's text and colours are set before the icon is chosen.
		super.getTableCellRendererComponent( table, 
	                    value, isSelected, hasFocus, row, column);

                GroupBy grouping = m_model.getGroupByPolicy();
                /**
                 * Only display anything in the column if we're actually
                 * grouping at all in this table
                 */
                if ( (grouping == null)||(grouping.size() == 0) )
                {
                    // The renderer component is reused for every cell, so the icon must be cleared
                    // here or a previous cell's icon would remain.
                    setIcon(null);
                }
                else
                {
                    // An event with children stands for a group, e.g. a row holding 3 condensed
                    // events gets the grouped icon.
                    if (m_model.getEventAt(row).getNumChildren() == 0 )
                    {
                        setIcon(m_ungroupedIcon );
                    }
                    else
                    {
                        setIcon(m_groupedIcon );
                    }
                }
		return this;
	}
	
        /**
         * Main constructor
         */
	public GroupedEventCellRenderer(EventTableModel model)
	{
		// The icons are loaded once here and shared by all cells.
		m_model = model;
		m_groupedIcon = FileFind.getImageIcon("/com/calvavex/pdd/events/client/gifs/grouped.gif" );
		m_ungroupedIcon = FileFind.getImageIcon("/com/calvavex/pdd/events/client/gifs/ungrouped.gif" );
	}
}
