package com.calvavex.pdd.alerts;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** This is an implementation of the 
  * TableModel class. 
  * This is just a helper class for the
  * Alert Configuration dialog.
  * @see com.calvavex.pdd.alerts.AlertConfig
  */
public class AlertDataModel extends AbstractTableModel {
    /**
     * Each element is an Object[] row stored as given: name, type, enabled, alert.
     */
    protected Vector data = new Vector(); /**< Vector of objects that composes the table */
    protected String[] columnNames; /**< Strings for the name of the columns */

    /** This sets the column names that will be displayed
      * @param names Names of the individual columns
      */
    public void setColumnNames( String[] names ) {
	columnNames = names;
    }

    /** This is a helper function that will remove
      * the specified row from the data model
      * @param row The row to remove
      */
    public void removeRow( int row ) {
	// Fires no event, so callers call fireTableDataChanged afterwards.
	data.removeElementAt( row );
    }

    public int getRowCount() { 
	return( data.size() ); 
    }

    public int getColumnCount() { 
	// Only named columns count, so the fourth array element stays hidden. setColumnNames must run
	// before the model reaches a JTable.
	return( columnNames.length ); 
    }

    public String getColumnName( int column) {
	return( columnNames[column] );
    }

    /** This method determines whether the cell at the row and column
      * is editable.
      * @param row    Row number to check
      * @param column Column number to check
      * @return true if cell is editable and false otherwise
      */
    public boolean isCellEditable( int row, 
				   int column ) {
	// enable checkbox only
	if( column != 2 ) {
	    // Only column 2, the enabled checkbox, is editable.
	    return( false );
	}

	else {
	    return( true );
	}
    }

    /** This adds a row to the table
      * @param tmpObj The row to add
      */
    public void addRow( Object[] tmpObj ) {
	data.addElement( tmpObj );
    }

    /** This is the core functionality of the data model
      * It will display the data that is in the main Vector
      * correctly based on the row number and column number
      * being asked for
      * @param row Row number to use
      * @param col Column number to use
      * @return Object that contains the requested data
      */
    public Object getValueAt( int row, int col ) { 
	return( ((Object[])(data.elementAt(row)))[col] ); 
    }

    /**
     * Edits go straight into the row array without firing an event. Checkbox edits stay there
     * until AlertConfig.updateEnableFlags copies them.
     */
    public void setValueAt( Object name, int row, int column ) {
	((Object[])(data.elementAt( row ) ) )[column] = name;
    }

    /** This will return the class of this object
      * (Used by TableSorter to determine column types)
      * This is needed by the TableSorter class
      * @param col Column to use
      * @return Class of the requested column
      */
    public Class getColumnClass( int col ) {  
	// The class comes from row 0, so the model needs at least one row when this is asked, and
	// every row must hold the same class in a column.
	return( getValueAt( 0, col ).getClass() ); 
    }

    public void fireTableDataChanged() {
	// call this method (unchanged) so that this class
	// can be used in the TableSorter class
	super.fireTableDataChanged();
    }

}
