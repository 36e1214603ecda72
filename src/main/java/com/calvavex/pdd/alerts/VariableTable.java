package com.calvavex.pdd.alerts;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <p>Title: Variable Table</p>
 * <p/>
 * <p>Description: Constrained JTable class for displaying/selecting variables</p>
 */

public class VariableTable extends JTable {
  Vector toolTipData;

  /**
   * A new renderer is built for every cell so each row gets its own tooltip. toolTipData must hold
   * a String for every row index; a shorter Vector throws.
   */
  public TableCellRenderer getCellRenderer(int row, int col) {
    DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
    if (toolTipData != null) {
      dtcr.setToolTipText((String)toolTipData.elementAt(row));
    }
    return dtcr;
  }

  public VariableTable(TableModel m, Vector toolTipData) {
    super(m);
    setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    setCellSelectionEnabled(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setToolTipData(toolTipData);
  }

  /**
   * Sets the data to be put on the pop-up ToolTip for each row
   * @param tooltipData data for incrementally increasing row indexes
   */
  private void setToolTipData(Vector tooltipData) {
    toolTipData = tooltipData;
  }

}
