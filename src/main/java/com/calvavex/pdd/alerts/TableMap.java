/*
 * Wraps another TableModel and forwards row, column, value and editability calls to it, re-firing
 * the wrapped model's change events so that tables bound to the wrapper refresh. setModel moves
 * the wrapper's listener registration from the old model to the new one.
 * addTableClickMouseListener connects a JTable to a VariableListener, so that a single mouse click
 * or the Enter key reports the selected row.
 */
package com.calvavex.pdd.alerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableMap extends AbstractTableModel
                      implements TableModelListener
{
  protected TableModel model;

  public int getRowCount() {
    // The row and column counts report 0 while no model is set; the other forwarding methods
    // dereference model directly, so a model must be set before they are used.
    return (model==null) ? 0 : model.getRowCount();
  }
  
  public void tableChanged(TableModelEvent arg0) {
  	// Re-fires the same event from this wrapper, so that listeners on the wrapper see changes made
  	// in the wrapped model.
  	fireTableChanged(arg0);	
  }

  public TableMap() {}

  public TableMap(TableModel model) {
    setModel(model);
  }

  public int getColumnCount() {
    return (model==null) ? 0 : model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  /**
   * Add listeners to the table so that clicking on a row, or pressing
   * Enter, passes the selected row to the given VariableListener.
   */
  public void addTableClickMouseListener(JTable tableView, 
  										 final VariableListener varListen)
  {
  	MouseAdapter listMouseListener = new MouseAdapter() {
		public void mouseReleased(MouseEvent e)
		{
			TableColumnModel columnModel =
				tableView.getColumnModel();
			// getColumnIndexAtX returns -1 when the click lies to the right of the last column,
			// and converting -1 keeps it -1, so clicks in that empty space are ignored.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = tableView.convertColumnIndexToModel(viewColumn);
        
			// Only a release with click count 1 reports a row. A double click reports once, on its
			// first release, because the second release has count 2.
			if ((e.getClickCount() == 1) && (column != -1))
			{
				varListen.tableClick(tableView.getSelectedRow(), tableView);
			}
		}
  	};
	
	
  	// Pressing Enter reports the selected row too.
	final JTable tableview = tableView;
	ActionListener actionListener = new ActionListener() {
  		public void actionPerformed(ActionEvent actionEvent)
		{
			varListen.tableClick(tableview.getSelectedRow(), tableview);
		}
	};	
  
	tableView.addMouseListener(listMouseListener);
	// WHEN_FOCUSED means Enter reports the selected row only while the table itself has focus.
	tableView.registerKeyboardAction(
				actionListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				JComponent.WHEN_FOCUSED);
  }    

  public boolean isCellEditable(int row, int column) { 
    return model.isCellEditable(row, column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(row, column);
  }

  public void setValueAt(Object value, int row, int column) {
    model.setValueAt(value, row, column);
  }

  public Class getColumnClass(int column) {
  	return model.getColumnClass(column);
  }
  
  public TableModel getModel() {  	
    return model;
  }

  public void setModel(TableModel model) {
    // Detaching from the old model stops its change events from still being re-fired through this
    // wrapper.
    if (this.model != null) {
      this.model.removeTableModelListener(this);
    }
    this.model = model;
    // This model is registered as a listener on the current model only.
    model.addTableModelListener(this);
  }
}
