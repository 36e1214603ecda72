/*
 * Properties panel for selected subnet map items: the constructor drops every non-subnet item,
 * builds a name field and an address/mask table, then fills them. With exactly one item that has a
 * multinet id, it asks the server for that multinet, passing this panel as handler, and polls a
 * volatile flag until handleServerEvent stores the reply; each subnet then becomes one table row.
 * This blocking wait runs on the thread that constructs the panel. handleOK writes the edited name
 * back to the server and calls doneOK on the dialog; handleCancel only calls doneCancel.
 */
package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.properties.PropertiesDlg;
import com.calvavex.pdd.bt.server.commands.DatabaseGetMultinetEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class SubnetsGeneral extends BTPanel implements ServerEventHandler
{
	/**
	 * Editable only when exactly one subnet is selected; otherwise it shows a disabled
	 * placeholder.
	 */
	JTextField m_name;

	AddressMaskTableModel m_model;

	PropertiesDlg m_parent;

	BVCFrame m_frame;

	/**
	 * Parallel to m_types index by index; pruneSelection removes from both together, so they must
	 * start the same length.
	 */
	Vector m_items;

	DRMultinetInfo m_multinetinfo;

	/**
	 * Written after m_multinetinfo by handleServerEvent; being volatile, seeing it true in the
	 * wait loop also makes the stored info visible.
	 */
	volatile boolean m_gotMultinetinfo = false;

	Vector m_types;

	/**
	 * Walks backward so a removal never shifts an element not yet visited; for types [3,1,3],
	 * index 2 is kept, index 1 removed, index 0 kept, leaving [3,3].
	 */
	protected void pruneSelection()
	{
		// keep only subnet items (type 3)
		for (int i = m_items.size() - 1; i >= 0; i--)
		{
			DRItemInfo mi = (DRItemInfo) m_items.elementAt(i);
			if (mi.getId().getType() != 3)
			{
				m_items.removeElementAt(i);
				m_types.removeElementAt(i);
			}
		}
	}

	protected JPanel getInfoPanel()
	{
		// main info panel
		JPanel infoPanel = new JPanel(new BorderLayout());
		infoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(getLocalString("IDS_TITLE_Info")),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// panel for name
		JPanel namePanel = new JPanel(new BorderLayout());

		// panel for table
		JPanel tablePanel = new JPanel(new GridLayout(1, 1));
		namePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tablePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		m_name = new JTextField(15);
		// The parent dialog listens for keys here so its key handling also works inside this
		// field.
		m_name.addKeyListener(m_parent);
		m_name.setMargin(new Insets(2, 2, 2, 2));
		m_name.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

		// panels for center text field
		Container p1 = new JPanel(new GridLayout(1, 1));
		p1.add(new JLabel(getLocalString("IDS_LABEL_Name")));

		Container p2 = new JPanel();
		p2.add(m_name);
		namePanel.add(p1, BorderLayout.WEST);
		namePanel.add(p2, BorderLayout.CENTER);

		// create address/mask table model and table
		m_model = new AddressMaskTableModel();
		// Rows can be selected, single cells and columns cannot.
		JTable table = new JTable(m_model);
		table.addKeyListener(m_parent);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setCellSelectionEnabled(false);
		table.setPreferredScrollableViewportSize(new Dimension(200, 100));
		table.setShowGrid(false);
		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.addKeyListener(m_parent);

		tablePanel.add(tableScrollPane);

		infoPanel.add(namePanel, BorderLayout.NORTH);
		infoPanel.add(tablePanel, BorderLayout.CENTER);

		return infoPanel;
	}

	protected void setInfoPanelData()
	{
		// none, one or several items selected
		if (m_items.size() == 0)
		{
			m_name.setText(getLocalString("IDS_LABEL_NA"));
			m_name.setEnabled(false);
		} else if (m_items.size() == 1)
		{
			// After pruning, the remaining item is assumed to be a DRSubmapInfo.
			DRSubmapInfo subMap = (DRSubmapInfo) m_items.elementAt(0);
			m_name.setText(subMap.getName());
			DRMultinetID mid = subMap.getMultinet();

			// Without a multinet id the table stays empty and the name stays editable.
			if (mid != null)
			{
				// fill in the data from the server
				ServerSession session = m_frame.getServer();

				DatabaseInterface dbobj;
				try
				{
					dbobj = (DatabaseInterface) session
							.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");

					dbobj.getMultinet(mid, this);
				} catch (Exception e)
				{
					ServerSession
							.processException(
									this,
									2,
									"OptionsGeneral.init (Remote Exception): Unable to get subnet properties from server.",
									e);
					// On failure the table stays empty but the name already shown remains.
					return;
				}

				// wait for the server event carrying the multinet info
				while (!m_gotMultinetinfo)
				{
					// Polls every 10 ms; an interrupted sleep is ignored and the loop keeps
					// waiting.
					try
					{
						Thread.sleep(10);
					} catch (Exception e)
					{
					}
				}

				// A null subnet list leaves the table empty; missing addresses or masks appear as
				// empty strings.
				Vector nets = m_multinetinfo.getSubnets();
				if (nets != null)
				{
					for (int i = 0; i < nets.size(); i++)
					{
						DRSubnetInfo subnetinfo = (DRSubnetInfo) nets
								.elementAt(i);
						String address = "";
						String mask = "";
						DRDotDecString a = subnetinfo.getIpAddress();
						DRDotDecString m = subnetinfo.getSubnetMask();
						if (a != null)
						{
							address = a.toString();
						}

						if (m != null)
						{
							mask = m.toString();
						}

						AddressMask mytuple = new AddressMask(address, mask);
						m_model.addRow(mytuple);
					}
				}
			}
		} else
		{
			m_name.setText(getLocalString("IDS_LABEL_MULTIPLE"));
			m_name.setEnabled(false);
		}
	}

	/**
	 * Saves only when exactly one item is selected: the new name is set on that item, which is
	 * then sent with setMapItem. A failed save is reported, but doneOK is still called, so the
	 * dialog closes either way.
	 */
	public void handleOK(BTDialog dlg)
	{
		// if one selected update the map
		if (m_items.size() == 1)
		{
			DRMapItemInfo mii = (DRSubmapInfo) m_items.elementAt(0);
			mii.setName(m_name.getText());

			// save local data to server
			ServerSession session = m_frame.getServer();

			DatabaseInterface dbobj;
			try
			{
				dbobj = (DatabaseInterface) session
						.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");

				dbobj.setMapItem(mii);

			} catch (Exception e)
			{
				ServerSession
						.processException(
								this,
								2,
								"OptionsGeneral.init (Remote Exception): Unable to set map item properties to server.",
								e);
			}
		}

		// ok done
		((PropertiesDlg) dlg).doneOK();

	}

	public void handleCancel(BTDialog dlg)
	{

		// cancel it
		((PropertiesDlg) dlg).doneCancel();
	}

	/**
	 * Pruning runs first so every later count sees only subnet items, and the panel is built
	 * before setInfoPanelData writes into m_name and m_model.
	 */
	public SubnetsGeneral(BVCFrame frame, PropertiesDlg parent, Vector items,
			Vector types)
	{
		super("com.calvavex.pdd.bt.client.dialogs.properties.panels.SubnetGeneral");

		m_frame = frame;
		m_parent = parent;
		m_items = items;
		m_types = types;

		pruneSelection();

		setLayout(new GridLayout(2, 1, 10, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// create the individual panels
		JPanel p1 = getInfoPanel();
		add(p1);

		// fill in the data structures from the selected map items
		setInfoPanelData();
	}

	public String getHelpID()
	{
		return (getLocalString("IDS_HLP_TOPIC"));
	}

	/**
	 * The info is stored before the flag is raised, so the waiting loop never reads it early.
	 */
	public void handleServerEvent(ServerEvent e)
	{
		m_multinetinfo = ((DatabaseGetMultinetEvent) e).getInfo();
		m_gotMultinetinfo = true;

	}

	/**
	 * Two-column model over AddressMask rows; addRow and removeRow fire no table events.
	 */
	protected class AddressMaskTableModel extends AbstractTableModel
	{
		Vector m_items;

		public AddressMaskTableModel()
		{
			m_items = new Vector();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public int getRowCount()
		{
			return m_items.size();
		}

		public void removeRow(int row)
		{
			m_items.removeElementAt(row);
		}

		public void addRow(AddressMask p)
		{
			m_items.addElement(p);
		}

		public String getColumnName(int columnIndex)
		{
			String returnVal = null;
			switch (columnIndex)
			{
				case 0:
					returnVal = (getLocalString("IDS_TITLE_Address"));
					break;

				case 1:
					returnVal = (getLocalString("IDS_TITLE_Mask"));
					break;
			}

			return returnVal;

		}

		/**
		 * Every column index other than 0 returns the mask.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object returnVal;

			if (columnIndex == 0)
			{
				returnVal = ((AddressMask) m_items.elementAt(rowIndex)).m_address;
			} else
			{
				returnVal = ((AddressMask) m_items.elementAt(rowIndex)).m_mask;
			}

			return returnVal;
		}
	}

	/**
	 * One table row holding the address and mask strings.
	 */
	protected class AddressMask
	{
		public String m_address;

		public String m_mask;

		public AddressMask(String address, String mask)
		{
			m_address = address;
			m_mask = mask;
		}
	}
}
