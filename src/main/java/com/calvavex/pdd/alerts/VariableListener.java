package com.calvavex.pdd.alerts;

import javax.swing.JTable;

/**
 * The variable listener interface.
 * It might be possible to just use the ListSelectionEvent instead.
 */
public interface VariableListener {
  /**
   * Receives a row index and the table it belongs to.
   */
  void tableClick(int row, JTable targetTable);
}
