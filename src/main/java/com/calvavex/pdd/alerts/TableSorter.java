package com.calvavex.pdd.alerts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a wrapped model sorted by one column. A click on a column header sorts by
 * that column, and a second click on the same header reverses the order. Row numbers given to
 * this model are view rows; getMappedRow turns one into the wrapped model's row.
 */
public class TableSorter extends TableMap
{
    /** Model row shown at each view row. */
    private int[] indexes = new int[0];
    private int sortColumn = -1;
    private boolean ascending = true;

    public TableSorter(TableModel model)
    {
        setModel(model);
    }

    public void setModel(TableModel model)
    {
        super.setModel(model);
        reallocateIndexes();
    }

    /**
     * The wrapped model changed: rebuild the index for its rows and keep the current sort.
     */
    public void tableChanged(TableModelEvent e)
    {
        reallocateIndexes();
        fireTableDataChanged();
    }

    public int getMappedRow(int viewRow)
    {
        return indexes[viewRow];
    }

    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(indexes[row], column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        model.setValueAt(value, indexes[row], column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(indexes[row], column);
    }

    private void sortByColumn(int column, boolean ascend)
    {
        sortColumn = column;
        ascending = ascend;
        sort();
        fireTableDataChanged();
    }

    /**
     * Sorts the table by the column whose header is clicked.
     */
    public void addMouseListenerToHeaderInTable(final JTable table)
    {
        table.setColumnSelectionAllowed(false);
        final JTableHeader header = table.getTableHeader();
        header.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                if (e.getClickCount() != 1 || viewColumn == -1)
                {
                    return;
                }
                int column = table.convertColumnIndexToModel(viewColumn);
                sortByColumn(column, column == sortColumn ? !ascending : true);
            }
        });
    }

    private void reallocateIndexes()
    {
        int rows = model.getRowCount();
        indexes = new int[rows];
        for (int i = 0; i < rows; i++)
        {
            indexes[i] = i;
        }
        sort();
    }

    private void sort()
    {
        if (sortColumn < 0 || indexes.length < 2)
        {
            return;
        }
        Integer[] rows = new Integer[indexes.length];
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = new Integer(indexes[i]);
        }
        Arrays.sort(rows, (a, b) -> {
            int result = compareRows(a.intValue(), b.intValue());
            return ascending ? result : -result;
        });
        for (int i = 0; i < rows.length; i++)
        {
            indexes[i] = rows[i].intValue();
        }
    }

    /**
     * Compares two model rows in the sort column: booleans false before true, strings without
     * regard to case, other comparable values by their own order, anything else by its text.
     */
    private int compareRows(int row1, int row2)
    {
        Object o1 = model.getValueAt(row1, sortColumn);
        Object o2 = model.getValueAt(row2, sortColumn);
        if (o1 == null || o2 == null)
        {
            return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        }
        if (o1 instanceof String && o2 instanceof String)
        {
            return ((String) o1).compareToIgnoreCase((String) o2);
        }
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
        {
            return ((Comparable) o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }
}
