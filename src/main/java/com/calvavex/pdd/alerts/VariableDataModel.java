/*
 * Serves variable rows to a Swing table as Object arrays. setData treats the first row as headers:
 * a header starting with "@" sets the tooltip column, one starting with "#" sets the example
 * column, and the rest become the displayed column names. Rows keep every cell, though, and
 * getValueAt indexes the full row. With the harness data, only "Variable" and "Description" are
 * shown, tooltips come from index 2, and examples come from index 3.
 */
package com.calvavex.pdd.alerts;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Title: Variable Data Model</p>
 * <p/>
 * <p>Description: The model to allow
 * variables, their descriptions and example values to be displayed in a UI component
 * (here in a table)</p>
 */

public class VariableDataModel extends AbstractTableModel {
  Vector data = new Vector();
  String[] columnNames;
  /**
   * Both stay 0 if no header carries the matching marker.
   */
  int exampleCol, toolTipCol;

  public void setColumnNames(String[] names) {
    columnNames = names;
  }

  /**
   * Listeners are not notified here; fireTableDataChanged does that.
   */
  public void removeRow(int row) {
    data.removeElementAt(row);
  }

  public int getRowCount() {
    return data.size();
  }

  public VariableDataModel() {
    super();
  }

  public VariableDataModel(Vector tableData) {
    super();
    setData(tableData);
  }

  public int getColumnCount() {
    // Throws if neither setColumnNames nor setData has run yet, because columnNames is still null.
    return columnNames.length;
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  public boolean isCellEditable(int nRow, int nCol) {
    return false;
  }

  public void addRow(Object[] row) {
    data.addElement(row);
  }

  public void addRow(Vector row) {
    // Converts to an array because getValueAt and getToolTipData cast each row to Object[].
    Object[] o = new Object[row.size()];
    for (int i = 0; i < row.size(); i++) {
      o[i] = row.elementAt(i);
    }
    addRow(o);
  }

  public void setData(Vector d) {
    // First row holds headers; "@" marks the tooltip column, "#" the example column
    Vector n = (Vector) d.elementAt(0);
    Vector r = new Vector();
    for (int i = 0; i < n.size(); i++) {
      String s = ((String) n.elementAt(i));
      if (s.startsWith("@")) {
        toolTipCol = i;
      }
      else {
        if (s.startsWith("#")) {
          exampleCol = i;
        }
        else {
          r.addElement(s);
        }
      }
    }
    columnNames = new String[r.size()];
    for (int i = 0; i < r.size(); i++) {
      columnNames[i] = (String) r.elementAt(i);
    }
    // Starts at 1 so the header row is not added as data.
    for (int i = 1; i < d.size(); i++) {
      addRow((Vector) d.elementAt(i));
    }
  }

  public Object getValueAt(int nRow, int nCol) {
    Object[] row = (Object[]) data.elementAt(nRow);
    return row[nCol];
  }

  public void setValueAt(Object value, int nRow, int nCol) {
    Object[] row = (Object[]) data.elementAt(nRow);
    row[nCol] = value;
  }

  public Class getColumnClass(int c) {
    // Takes the type from row 0, so the model needs at least one row.
    return getValueAt(0, c).getClass();
  }

  public Vector getToolTipData() {
    Vector tt = new Vector(data.size());
    for (int i = 0; i < data.size(); i++) {
      // Gives one entry per row, in row order, so a tooltip list built this way lines up with row
      // indexes.
      tt.addElement(((Object[])data.elementAt(i))[toolTipCol]);
    }
    return tt;
  }

  public void fireTableDataChanged() {
    super.fireTableDataChanged();
  }

}
