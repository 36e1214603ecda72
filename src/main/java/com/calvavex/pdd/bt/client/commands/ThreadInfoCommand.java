package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Shows a dialog with the name, priority and group of every live thread in the JVM.
 */
public class ThreadInfoCommand extends ClientCommand
{
	BVCFrame m_myFrame;

	/**
 	 * Shows a dialog listing all threads of the root thread group.
 	 */
	public void execute(Point p)
	{
		Thread thread = Thread.currentThread();
		ThreadGroup grp = thread.getThreadGroup();
		boolean bDone = false;
		// Walk up to the root group, the one whose parent is null, so that threads of every group
		// are listed.
		while (!bDone)
		{
			ThreadGroup tmpGrp = grp.getParent();
			if (tmpGrp == null)
				bDone = true;
			else
				grp = tmpGrp;
		}
		// activeCount is only an estimate. Threads started after this call and not fitting the
		// array are left out.
		Thread[] threads = new Thread[grp.activeCount()];
		// enumerate returns the number of slots it actually filled, which may be fewer than the
		// array length. Only that many entries are read.
		int num_threads = grp.enumerate(threads, true);
		
		ThreadTableModel ttm = new ThreadTableModel(this);
		
		for (int i = 0; i < num_threads; i++)
		{
			Thread t = threads[i];
			ThreadGroup tg = t.getThreadGroup();
			if (tg == null)
				continue;
			TableData td = new TableData(t.getName(), t.getPriority(), tg.getName());
			ttm.addRow(td);
		}
		TableMessage tm = new ThreadInfoCommand.TableMessage(this, ttm);
		tm.show();
	}
	
	/**
	 * Constructor for this class.
	 */
	public ThreadInfoCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 1);
		m_myFrame = cmdReceiver;
	}


	/**
	 * Table data model.
	 */
	protected static class ThreadTableModel extends AbstractTableModel
	{
		/**
		 * The sorted list.
		 */
		DRSortedList m_items;

		final ThreadInfoCommand command;
		
		/**
		 * Removes the row at <code>row</code> from the model.
		 */
		public void removeRow(int row)
		{
			m_items.removeElementAt(row);
		}
		
		/**
		 * Returns the number of rows in this data table.
		 */
		public int getRowCount()
		{
			return m_items.size();
		}
		
		/**
		 * Constructor for this class.
		 */
		public ThreadTableModel(ThreadInfoCommand command)
		{
			this.command = command;
			
			m_items = new DRSortedList();
		}
		
		/**
		 * Returns the number of columns in this data table.
		 */
		public int getColumnCount()
		{
			return 3;
		}
		
		/**
		 * Returns the column name.
		 */
		public String getColumnName(int column)
		{
			// Any column outside 0..2 gets a null name.
			String ret = null;
			
			switch (column)
			{
				case 0:
				{
					ret = "Name";
					break;
				}
				
				case 1:
				{
					ret = "Priority";
					break;
				}
				
				case 2:
				{
					ret = "Group";
					break;
				}
			}
			
			return (ret);
		}
		
		/**
		 * Adds a row to the data table.
		 */
		public void addRow(TableData td)
		{
			m_items.addElement(td);
		}
		
		/**
		 * Returns the cell value at [row,column].
		 */
		public Object getValueAt(int row, int column)
		{
			// Column 1 is boxed, so the table receives an Integer. Columns outside 0..2 return
			// null.
			Object obj = null;
			switch (column)
			{
				case 0:
				{
					obj = ((TableData)m_items.elementAt(row)).m_name;
					break;
				}
				
				case 1:
				{
					obj = new Integer(((TableData)m_items.elementAt(row)).m_priority);
					break;
				}
				
				case 2:
				{
					obj = ((TableData)m_items.elementAt(row)).m_group;
					break;
				}
			}
			
			return (obj);
		}	
	}
	
	protected class TableData implements DRComparable
	{
		public String m_name;
		public int    m_priority;
		public String m_group;

		/**
		 * Constructor for this class.
		 */
		public TableData(String name, int priority, String group)
		{
			m_name = name;
			m_priority = priority;
			m_group = group;
		}

		public int compareTo(Object separate)
		{
			// Negating the other's comparison gives ascending order by name, ignoring case. For
			// example, "main" against "Finalizer" compares "MAIN" with "FINALIZER" and returns a
			// positive value, so "main" sorts after "Finalizer".
			return (-1) * ((TableData)separate).m_name.toUpperCase().compareTo(m_name.toUpperCase());
		}
		     
	}
	
	/**
	 * Custom message box for the ThreadInfoCommand.
	 */
	static protected class TableMessage extends BTDialog
	{
		final ThreadInfoCommand command;
		
		/**
		 * Constructor for this class.
		 */
		public TableMessage(ThreadInfoCommand command, ThreadTableModel ttm)
		{
			super(command.m_myFrame, command.m_myFrame, "");

			this.command = command;
			setTitle("Thread Info");

			JTable table = new JTable(ttm);
			table.setRowSelectionAllowed(true);
			table.setShowGrid(false);
			table.setPreferredScrollableViewportSize(new Dimension(500, 300));
			
			//Create the scroll pane and add the table to it.
			JScrollPane scrollPane = new JScrollPane(table);

			JPanel panel = new JPanel();			
			JButton button = new JButton("OK");
			button.addActionListener(new TableMessage.ButtonActionListener());
			panel.add(button);
			
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			getContentPane().add(panel, BorderLayout.SOUTH);
			
			packDialog();
		}

		/**
		 * Class: ButtonActionListener
		 *
		 * This class is used to handle close button clicks.
		 */
		protected class ButtonActionListener implements ActionListener
		{
			/**
		 	 * Constructor for this class.
		 	 */
			public ButtonActionListener()
			{
			}
			
			/**
			 * This is an inner class, so these calls hide and release the enclosing TableMessage
			 * dialog.
			 */
			public void actionPerformed(ActionEvent ae)
			{
				setVisible(false);
				dispose();	
			}
        }
    }
}
