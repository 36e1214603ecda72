/*
 * Colours severity cells in a JTable: the default renderer first sets the text and selection
 * colours, then EVENT cells turn white on red and WARNING cells black on yellow.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.Severity;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SeverityCellRenderer extends DefaultTableCellRenderer
{
      public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int column) 	
      {
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Cells in this column are expected to hold Severity values; the cast relies on that.
			Severity severity = ( Severity )value;
			if ( severity.equals( Severity.EVENT ) ) // font is white on red
			{
				setForeground( Color.white);
				setBackground( Color.red );
			}
			else	// black font on yellow
			if ( severity.equals( Severity.WARNING ) )
			{
				setForeground( Color.black );
				setBackground( Color.yellow );
			}
			   
         return this;
     }
}
