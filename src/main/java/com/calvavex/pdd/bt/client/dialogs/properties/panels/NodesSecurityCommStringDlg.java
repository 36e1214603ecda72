/*
 * Shows the nodes passed in as failedNodes in a three-column table (name, first IP address, first
 * MAC address), above three radio choices and OK/Help buttons. The constructor first asks the
 * server's options command object for the general options, passing this dialog as the event
 * handler, and only then builds the panels. handleServerEvent stores the returned handler in m_oh,
 * which getCenterPanel reads once to choose how MAC addresses are shown. Pressing Enter in any
 * component that has this dialog as key listener closes the dialog, the same as the OK button.
 */
package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

public class NodesSecurityCommStringDlg extends BTDialog
    implements ServerEventHandler, KeyListener
{
	/**
	 * Options handler delivered by handleServerEvent; stays null until that event arrives or if
	 * the request fails, and is read only while table rows are built.
	 */
	OptionsGeneralHandler m_oh;

	/**
	 * The three choice buttons share one ButtonGroup, so selecting one deselects the others.
	 */
	JRadioButton m_none;

	JRadioButton m_all;

	JRadioButton m_recog;

	/**
	 * Must be non-null; every element is cast to DRNodeInfo when the table is filled, one row per
	 * element.
	 */
	Vector m_failedNodes;

	/**
	 * Closes the dialog by hiding and then disposing it; both the OK button and the Enter key
	 * reach this.
	 */
	protected void onOK()
	{
		setVisible(false);
		dispose();
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Registered on the text areas, table, scroll pane, radio buttons and buttons, so Enter in any
	 * of them acts as OK; consuming the event stops the focused component from also handling that
	 * Enter.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyChar() == '\n')
		{
			// carriage return pressed, press default OK button
			e.consume();
			onOK();
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public NodesSecurityCommStringDlg(BVCFrame frame, Component parent,
			Vector failedNodes)
	{
		super(frame, parent,
				"com.calvavex.pdd.bt.client.dialogs.properties.panels.NodeSecurity");

		m_failedNodes = failedNodes;
		setTitle(getLocalString("IDS_TITLE_COMMSTRING_Frame"));

		// m_frame is cast to BVCFrame to reach the server session used for the options request.
		ServerSession session = ((BVCFrame) m_frame).getServer();
		OptionsInterface optionsobj;
		try
		{
			// The command object is looked up by class name, and getOptions registers this dialog
			// to receive the OptionsEvent.
			optionsobj = (OptionsInterface) session
					.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");

			optionsobj.getOptions("com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler", this);
		} catch (Exception exception)
		{

			// A failed request is only reported at level 2; construction goes on and m_oh stays
			// null, so MACs fall back to plain form.
			ServerSession
					.processException(
							this,
							2,
							"OptionsGeneral.init (Remote Exception): Unable to get properties from server.",
							exception);
		}

		// Built after the options request so that m_oh can already be set when getCenterPanel
		// fills the table.
		JPanel northPanel = getNorthPanel();
		JPanel centerPanel = getCenterPanel();
		JPanel southPanel = getSouthPanel();

		// Put everything together
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		packDialog();
	}

	protected JPanel getNorthPanel()
	{
		JPanel p;

		// A single-cell grid makes the text area take the full width, so word wrapping follows the
		// dialog width.
		p = new JPanel(new GridLayout(1, 1));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JTextArea t = new JTextArea(
				getLocalString("IDS_LABEL_COMMSTRING_North"));
		t.setOpaque(false);
		t.setEditable(false);
		t.setLineWrap(true);
		t.setWrapStyleWord(true);

		// The text area takes a plain panel's font so the read-only text looks like ordinary label
		// text.
		JPanel pp = new JPanel();
		t.setFont(pp.getFont());

		t.addKeyListener(this);
		p.add(t);

		return p;
	}

	protected JPanel getCenterPanel()
	{
		JPanel p;

		// Two equal rows with 10-pixel gaps: the node table on top, the choice controls below.
		p = new JPanel(new GridLayout(2, 1, 10, 10));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel p1 = new JPanel();

		// create table model and table
		CommStringTableModel model = new CommStringTableModel();
		// Only index 0 of each node's IP and MAC lists is used; a missing address leaves an empty
		// string in that cell.
		for (int i = 0; i < m_failedNodes.size(); i++)
		{
			DRNodeInfo node = (DRNodeInfo) m_failedNodes.elementAt(i);

			String name = node.getName();

			String ip = "";
			String mac = "";
			DRDotDecString i0 = node.getIpAddressAt(0);
			DRMacAddress n0 = node.getMacAddressAt(0);

			if (i0 != null)
			{
				ip = i0.toString();
			}

			if (n0 != null)
			{
				// Vendor form is used only when the options say to translate MACs; with m_oh null,
				// toString is used.
				if (m_oh != null && m_oh.m_transMacs)
					mac = n0.toVendorString();
				else
					mac = n0.toString();
			}
			model.addRow(new CommStringTableData(name, ip, mac));
		}

		JTable table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(400, 150));
		// With all selection turned off, the table only displays rows.
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(false);
		table.setShowGrid(false);
		table.addKeyListener(this);

		JScrollPane scroll = new JScrollPane(table);
		scroll.addKeyListener(this);
		p1.add(scroll);

		// Seven rows: the info text, then radio/description pairs in the order they are added
		// below.
		JPanel control = new JPanel(new GridLayout(7, 1, 5, 5));
		control.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

		JTextArea t = new JTextArea(getLocalString("IDS_LABEL_COMMSTRING_Info"));
		t.setOpaque(false);
		t.setEditable(false);
		t.setLineWrap(true);
		t.setWrapStyleWord(true);
		JLabel lab = new JLabel();
		t.setFont(lab.getFont());
		t.addKeyListener(this);

		JTextArea t1 = new JTextArea(
				getLocalString("IDS_LABEL_COMMSTRING_ChangeNone"));
		t1.setOpaque(false);
		t1.setEditable(false);
		t1.setLineWrap(true);
		t1.setWrapStyleWord(true);
		t1.setFont(lab.getFont());
		t1.addKeyListener(this);

		JTextArea t2 = new JTextArea(
				getLocalString("IDS_LABEL_COMMSTRING_ChangeAll"));
		t2.setOpaque(false);
		t2.setEditable(false);
		t2.setLineWrap(true);
		t2.setWrapStyleWord(true);
		t2.setFont(lab.getFont());
		t2.addKeyListener(this);

		JTextArea t3 = new JTextArea(
				getLocalString("IDS_LABEL_COMMSTRING_ChangeRecog"));
		t3.setOpaque(false);
		t3.setEditable(false);
		t3.setLineWrap(true);
		t3.setWrapStyleWord(true);
		t3.setFont(lab.getFont());
		t3.addKeyListener(this);

		m_all = new JRadioButton(getLocalString("IDS_BTN_COMMSTRING_ChangeAll"));
		m_none = new JRadioButton(getLocalString("IDS_BTN_COMMSTRING_ChangeNone"));
		m_recog = new JRadioButton(getLocalString("IDS_BTN_COMMSTRING_ChangeRecog"));
		m_all.addKeyListener(this);
		m_none.addKeyListener(this);
		m_recog.addKeyListener(this);

		ButtonGroup g = new ButtonGroup();
		g.add(m_all);
		g.add(m_none);
		g.add(m_recog);

		// set m_recog as default
		m_recog.setSelected(true);

		// Adding order sets the vertical order: none, recognised, then all, each followed by its
		// description.
		control.add(t);
		control.add(m_none);
		control.add(t1);
		control.add(m_recog);
		control.add(t3);
		control.add(m_all);
		control.add(t2);

		p.add(p1);
		p.add(control);
		return p;

	}

	protected JPanel getSouthPanel()
	{

		JPanel p;
		JPanel p1;
		JButton okButton;
		JButton helpButton;

		// The button row sits at EAST so the buttons align to the right edge.
		p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Create the OK and help buttons and put them on the dialog.
		p1 = new JPanel(new GridLayout(1, 3, 10, 10));
		okButton = new JButton(getDialogString("IDS_BTN_OK"));
		helpButton = new JButton(getDialogString("IDS_BTN_Help"));

		okButton.addKeyListener(this);
		helpButton.addKeyListener(this);

		ButtonActionListener bal = new ButtonActionListener();
		okButton.addActionListener(bal);
		helpButton.addActionListener(bal);

		p1.add(okButton);
		p1.add(helpButton);

		p.add(p1, BorderLayout.EAST);

		return p;
	}

	protected class ButtonActionListener implements ActionListener
	{
		/**
		 * Buttons are told apart by comparing the action command to the localized labels, so each
		 * label must equal its getDialogString text. The button is disabled while its action runs
		 * so a repeated click cannot start it again.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String label = e.getActionCommand();
			if (label.equals(getDialogString("IDS_BTN_OK")))
			{
				((JButton) e.getSource()).setEnabled(false);
				onOK();
				((JButton) e.getSource()).setEnabled(true);
			}
			if (label.equals(getDialogString("IDS_BTN_Help")))
			{
				((JButton) e.getSource()).setEnabled(false);
				// Opens the help topic named by this package path and the dialog's class name.
				HelpUtil
						.callHelp(
								"com/calvavex/pdd/bt/client/dialogs/properties/panels",
								"NodesSecurityCommStringDlg");
				((JButton) e.getSource()).setEnabled(true);
			}
		}
	}

	/**
	 * Display-only model over CommStringTableData rows; addRow and removeRow fire no change
	 * events, so rows are added before the JTable is created.
	 */
	protected class CommStringTableModel extends AbstractTableModel
	{
		Vector m_items;

		public CommStringTableModel()
		{
			m_items = new Vector();
		}

		public int getColumnCount()
		{
			return 3;
		}

		public int getRowCount()
		{
			return m_items.size();
		}

		public void removeRow(int row)
		{
			m_items.removeElementAt(row);
		}

		public void addRow(CommStringTableData p)
		{
			m_items.addElement(p);
		}

		/**
		 * Any index other than 0, 1 or 2 yields a null name.
		 */
		public String getColumnName(int columnIndex)
		{
			String returnVal = null;
			switch (columnIndex)
			{
				case 0:
					returnVal = (getLocalString("IDS_TITLE_COMMSTRING_Name"));
					break;

				case 1:
					returnVal = (getLocalString("IDS_TITLE_COMMSTRING_IPAddress"));
					break;

				case 2:
					returnVal = (getLocalString("IDS_TITLE_COMMSTRING_MACAddress"));
					break;
			}

			return returnVal;

		}

		/**
		 * Every column index other than 0 or 1 returns the MAC string.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object returnVal = null;

			if (columnIndex == 0)
			{
				returnVal = ((CommStringTableData) m_items.elementAt(rowIndex)).m_name;
			} else if (columnIndex == 1)
			{
				returnVal = ((CommStringTableData) m_items.elementAt(rowIndex)).m_ip;
			} else
			{ // columnIndex = 2
				returnVal = ((CommStringTableData) m_items.elementAt(rowIndex)).m_mac;
			}
			return returnVal;
		}

	}

	/**
	 * One table row holding the strings shown in the name, IP and MAC columns.
	 */
	protected class CommStringTableData
	{
		public String m_ip;

		public String m_name;

		public String m_mac;

		public CommStringTableData(String name, String ip, String mac)
		{
			m_ip = ip;
			m_name = name;
			m_mac = mac;

		}

	}

	/**
	 * Casts to OptionsEvent, so any other event type would throw ClassCastException.
	 */
	public void handleServerEvent(ServerEvent e)
	{
		m_oh = (OptionsGeneralHandler)((OptionsEvent) e).m_oh;
	}

}
