/*
 * Shows a dialog in which the user picks, from a given list of subnet address/mask pairs, the
 * subnets to browse. The constructor builds the button row, the lead-in text and a two-column
 * table, loads each passed AddressMask into the table model and sorts the rows by address,
 * ascending. Clicking a column header re-sorts the model by that column, and clicking the same
 * column again reverses the direction. OK copies the selected rows into m_ams and sets m_result to
 * OK. Cancel only sets m_result to CANCEL. Both hide and dispose the dialog, and Enter or Escape
 * in any component that has this key listener does the same.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * BrowseSubnetDlg
 *
 * Beschreibung:
 * Auswahl der durchsuchten Subnetze.
 */

public class BrowseSubnetDlg extends BTDialog implements KeyListener
{
	/**
	 * Created in getCenterPanel, so the constructor must build the center panel before it adds any
	 * rows.
	 */
	protected BrowseSubnetDlg.AddressMaskTableModel m_dataModel;

	protected JTable                        m_table;
	protected JScrollPane                   m_scrollpane;

	public static final int       NONE         = 0;
	public static final int       ADDR         = 1;
	public static final int       MASK         = 2;

	/**
	 * Starts empty and is filled only by onOK, with one new AddressMask per selected row; after
	 * Cancel it stays empty.
	 */
	public Vector				  m_ams;
	

	public static final int       OK     = 0;
	public static final int       CANCEL = 1;

	/**
	 * Stays OK unless onCancel runs, so callers should read it together with m_ams.
	 */
	public int 				      m_result = OK;	
	
	
// Callback der Steuerungselemente ------------------------------------------------------------------------------------

	protected class TableHeaderMouseListener implements MouseListener
	{

		/** invoked when the mouse is clicked */
		public void mouseClicked(MouseEvent e)
		{
			// Clicks that open a popup menu must not re-sort the table.
			if(e.isPopupTrigger())
				return;
			
			((JTableHeader)(e.getSource())).getName();

			// Finds the clicked column from the x position of the click in the header, then
			// matches its header text against the same localized titles that getColumnName
			// returns.
			TableColumnModel model = m_table.getColumnModel();
			int columnIdx = model.getColumnIndexAtX(e.getX());
			TableColumn column = model.getColumn(columnIdx);

			String colName = (String)column.getHeaderValue();
	  
			String strAddr = getLocalString( "IDS_TITLE_DISCOWIZARDDLG_2_TableAddress");
			String strMask = getLocalString( "IDS_TITLE_DISCOWIZARDDLG_2_TableMask");


			if(colName.equals(strAddr))
			{
				boolean bAscending = true;
				// Example: right after construction the model is sorted by ADDR ascending, so a
				// click on the address header sorts descending and a second click sorts ascending
				// again; a click on the mask header always starts ascending.
				if(m_dataModel.getSortByType() == ADDR)
				{
					bAscending = !m_dataModel.isSortAscending();
				}
				m_dataModel.sortByType(ADDR, bAscending);
				// sortByType fires no table model event, so the table is refreshed here to show
				// the new row order.
				m_table.updateUI();
			}
			
			if(colName.equals(strMask))
			{
				boolean bAscending = true;
				if(m_dataModel.getSortByType() == MASK)
				{
					bAscending = !m_dataModel.isSortAscending();
				}
				m_dataModel.sortByType(MASK, bAscending);
				m_table.updateUI();
			}
		}

		/** invoked when a mouse button has been pressed on a component */
		public void	mousePressed(MouseEvent e)
		{
		}

		/** invoked when a mouse button has been released on a component */
		public void	mouseReleased(MouseEvent e)
		{
		}

		/** invoked when the mouse enters a component */
		public void	mouseEntered(MouseEvent e)
		{
		}

		/** invoked when the mouse exits a component */
		public void	mouseExited(MouseEvent e)
		{
		}
	}

  
// Node Table Model Definition ----------------------------------------------------------------------------------------


	protected static class AddressMaskTableModel extends AbstractTableModel
	{
		Vector                                  m_items;
		/**
		 * Read by every SubnetRow.compareTo, so these two fields must be set before the rows are
		 * ordered.
		 */
		protected int                           m_iCompareType;
		protected boolean                       m_bAscending;
		private final BrowseSubnetDlg dialog;

		public void removeRow(int index)
		{
			m_items.removeElementAt(index);
		}
  
	   public int getRowCount()
	   {
			return m_items.size();
	   }

		public boolean isSortAscending()
		{
			return m_bAscending;
		}
  

	   public AddressMaskTableModel(BrowseSubnetDlg dlg)
	   {
	   	  dialog = dlg;
		  m_items = new Vector();
	   }

	   public int getColumnCount()
	   {
		   return 2;
	   }


	   public String getColumnName(int column)
	   {
		   switch(column)
		   {
			   case 0: 
					return dialog.getLocalString("IDS_TITLE_DISCOWIZARDDLG_2_TableAddress");
			   case 1: 
					return dialog.getLocalString("IDS_TITLE_DISCOWIZARDDLG_2_TableMask");
		   }
			
		   return null;
	   }
	

		/**
		 * Stores the sort key and direction first, because compareTo reads them. It then moves
		 * every row into a DRSortedList and copies the rows back into m_items in the order that
		 * list holds them.
		 */
		public void sortByType(int iCompareType, boolean bAscending)
		{
			m_iCompareType = iCompareType;
			m_bAscending   = bAscending;
			
			DRSortedList subnetRows = new DRSortedList();
			
			for(int i=0; i<m_items.size(); i++)
			{
				subnetRows.addElement((SubnetRow)m_items.elementAt(i));
			}
			// Rows are cleared only after all of them have been copied into the sorted list, so
			// none is lost.
			m_items.removeAllElements();
			
			for(int i=0; i<subnetRows.size(); i++)
			{
				SubnetRow row = (SubnetRow)subnetRows.elementAt(i);
				m_items.addElement(row);
			}
		}

	   /**
	    * Turns the address and mask strings into DRIpAddress values through setValue, so the table
	    * shows and sorts them as addresses, not as text.
	    */
	   public void addRow(AddressMask am)
	   {
		   DRIpAddress addr = new DRIpAddress();
		   DRIpAddress mask = new DRIpAddress();
					   
		   addr.setValue(am.m_address);
		   mask.setValue(am.m_mask);
					  
		   SubnetRow row = new SubnetRow(addr, mask);
					   
		   m_items.addElement(row);

	   }

	   /**
	    * Column 0 gives the address; any other column index gives the mask.
	    */
	   public Object getValueAt(int row, int column)
	   {
			if(column == 0)
			{
				return ((SubnetRow)(m_items.elementAt(row))).m_addr;
			}
		   else
			{
				return ((SubnetRow)(m_items.elementAt(row))).m_mask;
			}
	   }

	   /**
	    * Builds a new AddressMask from the string forms of the stored values, so a caller never
	    * gets the row objects themselves.
	    */
	   public AddressMask getRow(int row)
	   {
		   SubnetRow subnetRow = (SubnetRow)m_items.elementAt(row);
		   String strAddress = subnetRow.m_addr.toString();
		   String strMask    = subnetRow.m_mask.toString();
		   return new AddressMask(strAddress, strMask);
	   }

		public int getSortByType()
		{
			return m_iCompareType;
		}

	   /**
	    * Inner class of the model, so compareTo uses the model's current sort key and direction,
	    * not a value stored in the row.
	    */
	   protected class SubnetRow implements DRComparable
	   {
		  DRIpAddress     m_addr;
		  DRIpAddress     m_mask;

		  public SubnetRow(DRIpAddress addr, DRIpAddress mask)
		  {
			  m_addr = addr;
			  m_mask = mask;
		  }
	   
		  /**
		   * Compares by address or by mask, depending on m_iCompareType; with any other sort key
		   * the result starts at 0.
		   */
		  public int compareTo(Object o)
		  {
			  int iResult = 0;
			
			  SubnetRow compRow = (SubnetRow)o;

				switch(m_iCompareType)
				{
					case ADDR:
					{
						DRDotDecString cmp1 = m_addr;
						DRIpAddress cmp2 = compRow.m_addr;
						// A null value sorts before a non-null one; the descending flag below then
						// reverses that as well.
						if(cmp1 == null && cmp2 == null) iResult = 0;
						if(cmp1 == null && cmp2 != null) iResult = -1;
						if(cmp1 != null && cmp2 == null) iResult =  1;
						if(cmp1 != null && cmp2 != null) iResult = cmp1.compareTo(cmp2);
					}
					break;

					case MASK:
					{
						DRDotDecString cmp1 = m_mask;
						DRIpAddress cmp2 = compRow.m_mask;
						if(cmp1 == null && cmp2 == null) iResult = 0;
						if(cmp1 == null && cmp2 != null) iResult = -1;
						if(cmp1 != null && cmp2 == null) iResult =  1;
						if(cmp1 != null && cmp2 != null) iResult = cmp1.compareTo(cmp2);
					}
					break;
				}

				if(iResult == 0)
				{
					iResult = 1;
				}
					
				// For a descending sort every result is negated, for example -1 becomes 1.
				if(m_bAscending == false)
				{
					iResult = iResult * (-1);
				}

				return iResult; 
		  }

	   }
	}


	protected JPanel getNorthPanel()
	{
		JPanel p = new JPanel(new GridLayout(1, 1));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JTextArea ta = new JTextArea(getLocalString("IDS_LABEL_BROWSESUBNETDLG_Leadin"));
		ta.setOpaque(false);
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		JLabel label = new JLabel();
		ta.setFont(label.getFont());
		// Lets Enter and Escape close the dialog even while the lead-in text has focus.
		ta.addKeyListener(this);
		p.add(ta);
		
		return p;
	}
	
    /**
     * vDiscoSubnets may be null, which gives an empty table; otherwise each element must be an
     * AddressMask or the cast fails.
     */
    public BrowseSubnetDlg(JFrame parent, Component ctrlparent, Vector vDiscoSubnets)
    {
  		// The third argument names the resource bundle from which getLocalString reads its
  		// strings.
  		super(parent, ctrlparent, "com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");
		setTitle(getLocalString("IDS_TITLE_BROWSESUBNETDLG_Title"));


		getContentPane().setLayout(new BorderLayout());

		JPanel p;
		p = getSouthPanel();
        getContentPane().add(p,   BorderLayout.SOUTH );
		p = getNorthPanel();
        getContentPane().add(p,   BorderLayout.NORTH );
        // This call creates m_dataModel and m_table, which the rest of the constructor uses.
        p = getCenterPanel();
        getContentPane().add(p,   BorderLayout.CENTER  );


		m_ams = new Vector();
	  
		if(vDiscoSubnets != null)
		{
			for(int i=0; i<vDiscoSubnets.size(); i++)
			{
				AddressMask am = (AddressMask)vDiscoSubnets.elementAt(i);
				m_dataModel.addRow(am);
			}
			m_table.updateUI();
		}	
		// The dialog is packed before the initial sort, so its size does not depend on the row
		// order.
		packDialog();
		
		// Sets the starting state that the header click handler toggles from: sorted by address,
		// ascending.
		m_dataModel.sortByType(ADDR, true);
	}


	public void keyTyped(KeyEvent e) 
	{
	}
    
    
	/**
	 * Compares the typed character with the Enter and Escape key codes. Enter confirms through
	 * onOK, Escape cancels through onCancel, and consume stops further handling of the key.
	 */
	public void keyPressed(KeyEvent e)
	{
		char c = e.getKeyChar();
		
		if(c == KeyEvent.VK_ENTER)
		{
			e.consume();
			onOK();
		}
		
		if(c == KeyEvent.VK_ESCAPE)
		{
			e.consume();
			onCancel();
		}
	}
    
	public void keyReleased(KeyEvent e) 
	{
	}

	protected JPanel getSouthPanel()
	{
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel bottomPanel = new JPanel(new GridLayout(1, 0, 10, 10));

		JButton okButton       = new JButton(getDialogString("IDS_BTN_OK"));
		JButton cancelButton   = new JButton(getDialogString("IDS_BTN_Cancel"));
		JButton helpFileButton = new JButton(getDialogString("IDS_BTN_Help"));
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);
		bottomPanel.add(helpFileButton);

		// set the callback
		ButtonActionListener cb = new ButtonActionListener();
		okButton.addActionListener(cb);
		cancelButton.addActionListener(cb);
		helpFileButton.addActionListener(cb);
		okButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
		helpFileButton.addKeyListener(this);

		p.add(bottomPanel, BorderLayout.EAST);

		return p;
	}
	
    protected void onOK()
    {
		// The table has no row sorter, so these view indices are also indices into the model's
		// list.
		int selectedRows[] = m_table.getSelectedRows();
		
		for(int i=0; i < selectedRows.length; i++)
		{
			AddressMask am = m_dataModel.getRow(selectedRows[i]);
			m_ams.addElement(am);
		}
		
    	m_result = OK;
        // The dialog is hidden and disposed only after m_ams and m_result are set, so a caller can
        // read them once it gets control back.
        setVisible(false);
        dispose();    	
    }

    protected void onCancel()
    {
		m_result = CANCEL;

        setVisible(false);
        dispose();    	
    }

    protected JPanel getCenterPanel()
    {
        JPanel p = new JPanel(new GridLayout(1, 1));
        
		Border b0 = BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_DISCOWIZARDDLG_2_Subnets"));
		Border b1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		Border b2 = BorderFactory.createCompoundBorder(b0, b1);        
		p.setBorder(b2);
		
		m_dataModel = new AddressMaskTableModel(this);
        
        m_table = new JTable(m_dataModel);
        m_table.setRowSelectionAllowed(true);
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.setShowGrid(false);
        m_table.setPreferredScrollableViewportSize(new Dimension(200, 200));
        m_table.addKeyListener(this);

        JTableHeader tableHeader = m_table.getTableHeader();
		// Header clicks drive the sorting; see TableHeaderMouseListener.
		tableHeader.addMouseListener(new TableHeaderMouseListener());
        
        m_table.clearSelection();
        
        m_scrollpane  = new JScrollPane(m_table);
        m_scrollpane.addKeyListener(this);
        p.add(m_scrollpane,  BorderLayout.CENTER  );

        return p;
    }

        
// Callback der Steuerungselemente ------------------------------------------------------------------------------------
	/**
	 * ButtonActionListener
	 *
	 * Beschreibung:
	 * Implementierter ActionListener für alle Dialogbuttons.
	 */
	protected class ButtonActionListener implements  ActionListener
	{
		public ButtonActionListener()
		{
		}
		/** Invoked when an action occurs. */
		public void actionPerformed(ActionEvent e)
		{
			// A JButton's default action command is its label, so each button is identified by its
			// localized text.
			String command = e.getActionCommand();
			if ( command.equals(getDialogString("IDS_BTN_OK")))
			{
				((JButton)e.getSource()).setEnabled(false);
				// The button stays disabled while its handler runs and is enabled again
				// afterwards.
				onOK();
				((JButton)e.getSource()).setEnabled(true);
			}
			if ( command.equals(getDialogString("IDS_BTN_Cancel")))
			{
				((JButton)e.getSource()).setEnabled(false);
				onCancel();
				((JButton)e.getSource()).setEnabled(true);
			}
			if ( command.equals( getDialogString( "IDS_BTN_Help" )) )
			{
				// Erzeuge Hilfeseite
				((JButton)e.getSource()).setEnabled(false);
				// Opens the help topic for this dialog, using section and topic keys from the
				// dialog's bundle.
				HelpUtil.callHelp
					( getLocalString( "IDS_HLP_SectionBrowse" ),
					  getLocalString( "IDS_HLP_TopicBrowse" )
					);

				((JButton)e.getSource()).setEnabled(true);
			}
		}
	}

}
