package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.DatabaseGetUnusedPortsEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRNodeID;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

//
// Title        LinksPortsAddDlg
// Description  Dlg for adding a port to a link's endpoint.
//
public class LinksPortsAddDlg extends BTDialog implements ServerEventHandler, KeyListener
{

	//----------------------------------------------------------------------------
	//	Structure containing parameters for and results of the dlg.
	//----------------------------------------------------------------------------
	public static final int		OK=0;
	public static final int		CANCEL=1;
	public int					m_result;
	int							m_unit;
	int							m_port;


	//---------------------------------------------------------------
	//	Data.
	//---------------------------------------------------------------
	JComboBox			m_unitCombo;
	JComboBox			m_portCombo;

	Vector				m_unitVector;
	Vector				m_portVectors;
	boolean				m_anyPorts = true;
	volatile boolean	m_got = false;
	DRNodeID			m_nid;


	//----------------------------------------------------------------
	//	Create the dlg for adding a port.
	//----------------------------------------------------------------
	public LinksPortsAddDlg(BVCFrame frame, Component parent, DRNodeID nid)
	{
		super(frame,parent,"com.calvavex.pdd.bt.client.dialogs.properties.panels.LinkPorts");

		//---------------------------------------------------------
		//	Initialize data (set defaults) and store the node id.
		//---------------------------------------------------------
		m_result	= CANCEL;
		// Defaults that stay in place unless onOK reads the combos.
		m_unit		= 1;
		m_port 		= 1;
		m_nid		= nid;

		//--------------------------------------------------
		// Get the unit/ports info.
		//--------------------------------------------------
        getData();

        //-----------------------------------------------------------------------------------------
        // Check if no ports available; if so return (will actually show a notification dlg
        // and then return, when show() method is called).
        //-----------------------------------------------------------------------------------------
		if (!m_anyPorts) return;

		//--------------------------------------------------
		// Set title, and initiate dlg layout attributes.
		//--------------------------------------------------
		setTitle(getLocalString("IDS_TITLE_ADD_Frame"));

		JPanel	north  = getNorthPanel();
		JPanel	center = getCenterPanel();
		JPanel	south  = getSouthPanel();

		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		//--------------------------
		// Pack the main dlg frame.
		//--------------------------
		packDialog();
	}


	//--------------------------------------------------------------
	//	Handle OK button by closing window and setting result.
	//--------------------------------------------------------------
	protected void onOK() 
	{
		// The combos hold the Integer entries from the server's vectors. Both combos need a
		// selection here.
		m_unit = ((Integer) m_unitCombo.getSelectedItem()).intValue();
		m_port = ((Integer) m_portCombo.getSelectedItem()).intValue();
		m_result = OK;
		setVisible(false);
		dispose();
	}


	//--------------------------------------------------------------
	//	Handle Cancel button by closing window and setting result.
	//--------------------------------------------------------------
	protected void onCancel() 
	{
		m_result = CANCEL;
		setVisible(false);
		dispose();
	}


    //-------------------------------
    // The public keyTyped
    // method; does nothing.
    //-------------------------------
    public void keyTyped (KeyEvent e)
    {
    }


	//---------------------------------------------------
	// Handle the Enter and Escape keys.
	//---------------------------------------------------
	public void keyPressed (KeyEvent e)
	{
		//-----------------------------
		// Get the keys's letter.
		//-----------------------------
		char c = e.getKeyChar();

		//-----------------------------------------
		// Actually handle the various key values.
		//-----------------------------------------
		if (c == KeyEvent.VK_ENTER) {
		    //----------------------------------------------------------------
		    // Consume the event so the recipient doesn't get it.
		    //----------------------------------------------------------------
		    e.consume();

			// VK_ENTER (10) and VK_ESCAPE (27) equal the characters these keys produce, so
			// comparing getKeyChar against them works.
			onOK();
        }

        if (c == KeyEvent.VK_ESCAPE) {
            //----------------------------------------------------------------
            // Consume the event so the recipient doesn't get it.
            //----------------------------------------------------------------
            e.consume();

            onCancel();
        }
	}


	//----------------------------------------------------
	//	Fetch the node's unused ports from the server and
	//	drop the units that have no ports left.
	//----------------------------------------------------
	protected void getData()
	{

		//----------------------------
		// Get the node's unused ports.
		//----------------------------
		ServerSession	server = ((BVCFrame) m_frame).getServer();
		try
		{

			DatabaseInterface iDatabase =
				(DatabaseInterface) server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");

			// The reply comes back through handleServerEvent, which sets m_got and ends the loop
			// below.
			iDatabase.getUnusedPorts(m_nid, this);
		} catch (Exception e) {
			ServerSession.processException(this, 2, "OptionsGeneral.init (Remote Exception): Unable to get node properties from server.", e);
			m_anyPorts = false;
			m_got = true;
		}

		//-----------------------------------------------
		// Wait for getting info.  A flag controls it;
		// upon event receipt flag gets set.
		//-----------------------------------------------
		while (!m_got) {
			try {Thread.sleep(10);} catch (Exception e) {}
		}

		//--------------------------------------------
		// Now filter out the used ports.
		//--------------------------------------------
		if (m_portVectors == null) return;

		//-------------------------------------------
		// Used ports have a negative port number;
		// remove them.
		//-------------------------------------------
		int seen = 0;
		int excised = 0;
		// Walking from the end keeps indices valid while entries are removed.
		for (int kount = m_portVectors.size()-1; kount>=0; kount--) {
			Vector	portVector = (Vector) m_portVectors.elementAt(kount);
			for (int kount2 = portVector.size()-1; kount2>=0; kount2--) {
				int pnum = ((Integer) portVector.elementAt(kount2)).intValue();
				if (pnum < 0) {
					portVector.removeElementAt(kount2);
					excised++;
				}
				seen++;
			}
		}

		//-----------------------------------
		// Step down thru units and remove
		// any that have no ports available.
		//-----------------------------------
		for (int kount = m_portVectors.size()-1; kount>=0; kount--) {
			Vector	portVector = (Vector) m_portVectors.elementAt(kount);
			if (portVector == null || portVector.size() == 0) {
				m_unitVector.removeElementAt(kount);
				m_portVectors.removeElementAt(kount);
			}
		}

		//-------------------------------------------
		// Now set the any ports flag if necessary.
		//-------------------------------------------
		if (seen == excised) {
			m_anyPorts = false;
		}
	}


    //-------------------------------
    // The public keyReleased
    // method; does nothing.
    //-------------------------------
    public void keyReleased (KeyEvent e)
    {
    }


 	//--------------------------------------------
    //	Show the window in modal state.
	//  THIS CLASS SPECIALIZES THE SHOW METHOD!
	//--------------------------------------------
    public void show()
	{
		//--------------------------------------------
		//	Evaluate the result
		//--------------------------------------------
		if (!m_anyPorts) {
			JOptionPane.showMessageDialog(m_parent, getLocalString("IDS_LABEL_NoPorts"),
									getLocalString("IDS_TITLE_NoPorts"), JOptionPane.INFORMATION_MESSAGE);
			m_result	= CANCEL;
			setVisible(false);
			dispose();
		} else {
			super.show();
		}
    }


	//--------------------------------------------------------
	//	Process a server response to a get unused ports query.
	//--------------------------------------------------------
	public void handleServerEvent(ServerEvent se)
	{
		//-----------------------------
		// Extract an item vector.
		//-----------------------------
		DatabaseGetUnusedPortsEvent e = (DatabaseGetUnusedPortsEvent) se;
		// When no ports are reported, m_unitVector and m_portVectors are left unset.
		if (!e.isAnyPorts()) {
			m_anyPorts = false;
		} else {
		    //----------------------------
		    // Extract the port vectors.
		    //----------------------------
		    m_unitVector = e.getUnitVector();
		    m_portVectors = e.getPortVectors();
        }

		//-----------------------------------------------
		// Set flag ending the waiting loop.
		//-----------------------------------------------
		m_got = true;
	}


	//--------------------------------------------------------------
	//	Create panel containing the buttons
	//--------------------------------------------------------------
	protected JPanel getSouthPanel()
	{
		//------------------------------
		//	Create the panels.
		//------------------------------
		JPanel		panel	= new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JPanel		buttons	= new JPanel(new GridLayout(1,3,10,10));

		//--------------------------
		//	Create the components.
		//--------------------------
		JButton		ok	= new JButton(getDialogString("IDS_BTN_OK"));
		JButton		cancel  = new JButton(getDialogString("IDS_BTN_Cancel"));
		JButton		help	= new JButton(getDialogString("IDS_BTN_Help"));
		ok.addActionListener(new ButtonActionListener());
		cancel.addActionListener(new ButtonActionListener());
		help.addActionListener(new ButtonActionListener());

        ok.addKeyListener(this);
        cancel.addKeyListener(this);
        help.addKeyListener(this);

		if (!m_anyPorts) ok.setEnabled(false);

		//-----------------------------------
		//	Add the components to the panels.
		//-----------------------------------
		buttons.add(ok);
		buttons.add(cancel);
		buttons.add(help);

		panel.add(buttons, BorderLayout.EAST);

		return panel;
	}


	//-----------------------------
	//	The button action listener.
	//-----------------------------
	protected class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			String msg = ae.getActionCommand();
			// Buttons are matched by action command, which defaults to the button text. The three
			// labels must stay distinct.
			if (msg.equals(getDialogString("IDS_BTN_OK"))) {
				((JButton) ae.getSource()).setEnabled(false);
				onOK();
				((JButton) ae.getSource()).setEnabled(true);
			}
			if (msg.equals(getDialogString("IDS_BTN_Cancel"))) {
				((JButton) ae.getSource()).setEnabled(false);
				onCancel();
				((JButton) ae.getSource()).setEnabled(true);
			}
			if (msg.equals(getDialogString("IDS_BTN_Help"))) {
				((JButton) ae.getSource()).setEnabled(false);
				HelpUtil.callHelp("com/calvavex/pdd/bt/client/dialogs/properties/panels","LinkPortsAddDlgHelp");
				((JButton) ae.getSource()).setEnabled(true);
			}
		}
	}


	//--------------------------------------------------------------
	//	Create the central panel
	//--------------------------------------------------------------
	protected JPanel getCenterPanel()
	{
		//------------------------------
		//	Create the panels.
		//------------------------------
		JPanel		m_panel = new JPanel();
		m_panel.setBorder(BorderFactory.createEmptyBorder(10,5,10,5));

		//--------------------------
		//	Create the components.
		//--------------------------
		m_unitCombo = new JComboBox(m_unitVector);
		m_portCombo = new JComboBox();
		// Filled from the first unit's ports to match the unit combo's initial selection at index
		// 0.
		for (int kount = 0; kount < ((Vector) m_portVectors.elementAt(0)).size(); kount++) {
			m_portCombo.addItem(((Vector) m_portVectors.elementAt(0)).elementAt(kount));
		}

		m_unitCombo.addItemListener(new ComboItemListener());

		JPanel		cp1	= new JPanel(new GridLayout(2,1,10,10));
		JPanel		cp2	= new JPanel(new GridLayout(2,1,10,10));

		JLabel		l_unit	= new JLabel(getLocalString("IDS_LABEL_Unit"), JLabel.CENTER);
        JLabel		l_port	= new JLabel(getLocalString("IDS_LABEL_Port"), JLabel.CENTER);

        //-----------------------------------
        //	Add the components to the panels.
        //-----------------------------------
        cp1.add(l_unit);
        cp1.add(m_unitCombo);
        cp2.add(l_port);
        cp2.add(m_portCombo);

        m_panel.add(cp1);
        m_panel.add(cp2);

		return m_panel;
    }

    //--------------------------
	// Combo Box Item Listener
	//--------------------------
	protected class ComboItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent ie)
		{

			//--------------------------------------
			// User changes unit so display ports.
			//--------------------------------------
			if (m_unitCombo.equals(ie.getSource())) {

				//------------------------------------------------
				// Refill the port combo with the unit's ports.
				//------------------------------------------------
				int comboPos = m_unitCombo.getSelectedIndex();
				m_portCombo.removeAllItems();
				Vector portVector = (Vector) m_portVectors.elementAt(comboPos);
				for (int kount=0; kount < portVector.size(); kount++) {
					m_portCombo.addItem(portVector.elementAt(kount));
				}
			}
		}
	}


	//---------------------------------------------
	// Create panel with the instruction text.
	//---------------------------------------------
	protected JPanel getNorthPanel()
	{
		JPanel p = new JPanel(new GridLayout(1,1));
		p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		JTextArea tp = new JTextArea();
        // Lets Enter and Escape act while the text area has focus.
        tp.addKeyListener(this);
		tp.setText(getLocalString("IDS_LABEL_ADD_North"));
		tp.setOpaque(false);
		tp.setEditable(false);
		tp.setLineWrap(true);
		tp.setWrapStyleWord(true);
		JPanel nominal = new JPanel();
		// Takes a plain panel's font so the instruction text matches the surrounding labels rather
		// than the text area default.
		tp.setFont(nominal.getFont());
		p.add(tp);

		return p;
	}
}
