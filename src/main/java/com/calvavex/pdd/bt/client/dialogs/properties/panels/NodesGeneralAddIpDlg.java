/*
 * Shows a dialog where the user types an IPv4 address into four octet fields to add it to a node,
 * and records whether the user accepted or cancelled it. On OK, onOK joins the octets with dots
 * and runs three checks in turn: getSubnet, then validateAddress, then isDuplicate. Each check
 * sends a server request with this dialog as the handler, then polls every 10 ms until
 * handleServerEvent stores the answer in a volatile field. m_result becomes OK only after the
 * subnet and duplicate checks pass; a failed ping can be accepted by the user. Key listeners limit
 * the octet fields to three digits each, move focus on '.', and map Enter and Escape to OK and
 * Cancel.
 */
package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.DatabaseAddToSubnetListEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.DatabaseIsIpUsedEvent;
import com.calvavex.pdd.bt.server.commands.NetworkAccessInterface;
import com.calvavex.pdd.bt.server.commands.PingEvent;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Acts as key listener for the octet fields, buttons and north text, and as the server event
 * handler for all three checks.
 */
public class NodesGeneralAddIpDlg extends BTDialog implements KeyListener, ServerEventHandler
{
	/**************************** F I E L D S ****************************/

	// controls
	JTextField m_ip1;
	JTextField m_ip2;
	JTextField m_ip3;
	JTextField m_ip4;
	JButton m_ok;
	JButton m_cancel;
	JButton m_help;

	/**
	 * Built from the octet fields at each OK press; getSubnet, validateAddress and isDuplicate all
	 * read it, so it must be set before they run.
	 */
	DRIpAddress m_ip;
	/**
	 * Null unless getSubnet found a subnet containing m_ip; cleared at the start of each lookup.
	 */
	DRSubnetID m_subnetId;

	// result codes
	public static final int OK     = 0;
	/**
	 * m_result starts as CANCEL and is set to OK only at the end of a fully checked onOK.
	 */
	public static final int CANCEL = 1;

	// result code
	public int m_result = CANCEL;

	// Structure to hold information from database
	DRNodeInfo m_nodeInfo;

	/**
	 * The dialog itself, used as the parent of the message and confirm boxes in onOK.
	 */
	Component m_self;

	// flags
	volatile boolean m_donePing;
	volatile boolean m_pingOK;
	/**
	 * Not volatile: it is read and written only inside onOK.
	 */
	boolean m_blockOK;
	/**
	 * The done flags are cleared before each request and set by handleServerEvent; volatile so the
	 * polling loops see those writes. m_subnets has no done flag, so its change from null is the
	 * signal instead.
	 */
	volatile boolean m_doneDupeCheck;
	volatile boolean m_isDupe;

	// subnet list
	volatile Vector m_subnets;

	/**************************** P R O T E C T E D   M E T H O D S ****************************/

	//***********************************************************
	// setTabOrder

	protected void setTabOrder()
	{
		// Tab order forms a closed loop: four octets, then OK, Cancel, Help, and back to the first
		// octet.
		m_ip1.setNextFocusableComponent( m_ip2 );
		m_ip2.setNextFocusableComponent( m_ip3 );
		m_ip3.setNextFocusableComponent( m_ip4 );
		m_ip4.setNextFocusableComponent( m_ok );
		m_ok.setNextFocusableComponent( m_cancel );
		m_cancel.setNextFocusableComponent( m_help );
		m_help.setNextFocusableComponent( m_ip1 );
		// Called from the constructor after packDialog, so the first octet has focus when the
		// dialog opens.
		m_ip1.requestFocus();
	}

	//***********************************************************
	// onOK

	protected synchronized void onOK()
	{

		// block access
		if ( m_blockOK )
		{
			// Java locks are reentrant, so a nested call on the same thread passes synchronized.
			// An example is Enter handled while a message box from this method is open. The flag
			// is what turns such a call away.
			return;
		}
		m_blockOK = true;

		// A wait cursor is shown while the three server round trips run.
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		// get value of fields into ip address
		String ip = "" + m_ip1.getText();
		ip += ".";
		ip += m_ip2.getText();
		ip += ".";
		ip += m_ip3.getText();
		ip += ".";
		ip += m_ip4.getText();

		m_ip = new DRIpAddress();
		m_ip.setValue(ip);

		// find subnet for ip address
		if (! getSubnet())
		{
			// A false result covers several cases: no subnet contains the address, the address is
			// not valid for its subnet, or the request could not be sent.
			JOptionPane.showMessageDialog(m_self, getLocalString( "IDS_LABEL_NoSubnet" ), getLocalString( "IDS_TITLE_NoSubnet" ), JOptionPane.ERROR_MESSAGE);
			setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			// Each early exit restores the cursor and clears m_blockOK so OK can be pressed again.
			m_blockOK = false;
			return;
		}

		// validate by pinging; the user may still accept an unreachable address
		if (! validateAddress())
		{
			// Only a No answer stops here; Yes falls through to the duplicate check.
			if ( JOptionPane.showConfirmDialog(m_self, getLocalString( "IDS_LABEL_PingFailed" ), getLocalString( "IDS_TITLE_PingFailed" ), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
			{
				setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
				m_blockOK = false;
				return;
			}
		}

		// check for uniqueness (not already in database)
		if (isDuplicate())
		{
			JOptionPane.showMessageDialog(m_self, getLocalString( "IDS_LABEL_Duplicate" ), getLocalString( "IDS_TITLE_Duplicate" ), JOptionPane.ERROR_MESSAGE);
			setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			m_blockOK = false;
			return;
		}

		setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		m_blockOK = false;

		// ok to quit
		m_result = OK;
		// m_result is set before the dialog is hidden and disposed.
		setVisible(false);
		dispose();
	}

	//***********************************************************
	// isDuplicate

	protected boolean isDuplicate()
	{
		// Cleared first so an answer from an earlier OK press is not taken as this one.
		m_doneDupeCheck = false;

		ServerSession serverSession = ((BVCFrame)m_frame).getServer();

		try
		{
			DatabaseInterface database = (DatabaseInterface)serverSession.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
			// The answer comes back as a DatabaseIsIpUsedEvent through handleServerEvent.
			database.isIpUsed(m_ip, this);
		}
		catch (Exception e)
		{
			ServerSession.processException(this, 2, "Failed to use database.isIpUsed() server command.", e);
			// When the request cannot be sent, the address counts as not a duplicate.
			return false;
		 }

		// wait for event to come back
		while (! m_doneDupeCheck)
		{
			// The loop has no timeout; it ends only when handleServerEvent sets m_doneDupeCheck.
			try { Thread.sleep(10); } catch (Exception e) { }
		}

		return m_isDupe;
	}

	//***********************************************************
	// getNorthPanel

	protected JPanel getNorthPanel()
	{
		JPanel panel;
		JTextArea textArea;

		panel = new JPanel( new GridLayout( 1, 1 ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		// A read-only, wrapping, transparent text area serves as a multi-line label.
		textArea = new JTextArea( getLocalString( "IDS_LABEL_ADDIP_North" ) );
		textArea.setOpaque( false );
		textArea.setEditable( false );
		textArea.setLineWrap( true );
		textArea.setWrapStyleWord( true );
		// Borrows a fresh JPanel's font so the text matches ordinary label text, not the text
		// area's own font.
		textArea.setFont(( new JPanel() ).getFont() );
		// Lets Enter and Escape work while this text has focus.
		textArea.addKeyListener(this);

		panel.add( textArea );

		return panel;
	}

	/**************************** P U B L I C   M E T H O D S ****************************/

	//***********************************************************
	/**
	 * constructor
	 */
	public NodesGeneralAddIpDlg( BVCFrame frame, Component parent, DRNodeInfo nodeInfo )
	{
		super( frame, parent, "com.calvavex.pdd.bt.client.dialogs.properties.panels.NodeGeneral" );

		// remember node information
		m_nodeInfo = nodeInfo;

		m_self = this;

		setTitle( getLocalString( "IDS_TITLE_ADDIP_Frame" ));

		// create panels
		JPanel north  = getNorthPanel();
		// The center and south builders create the fields and buttons that setTabOrder links, so
		// they must run before it.
		JPanel center = getCenterPanel();
		JPanel south  = getSouthPanel();

		getContentPane().add( north,  BorderLayout.NORTH  );
		getContentPane().add( center, BorderLayout.CENTER );
		getContentPane().add( south,  BorderLayout.SOUTH  );

		packDialog();

		setTabOrder();
	}

	//***********************************************************
	// keyTyped

	public void keyTyped( KeyEvent e )
	{
		char c = e.getKeyChar();
		Component source = e.getComponent();

		// only filter keys typed into the octet fields
		if (source.equals( m_ip1 ) || source.equals( m_ip2 ) || source.equals( m_ip3) || source.equals(m_ip4))
		{
			// The cast holds because the check above admits only the four octet fields.
			JTextField tf = (JTextField)source;

			// accept digits, at most three per octet
			if ( Character.isDigit( c ))
			{
				int start = tf.getSelectionStart();
				int end   = tf.getSelectionEnd();

				// octet already has three digits and nothing is selected: reject the insertion
				if ( tf.getSelectedText() == null && tf.getText().length() >= 3 && start == end )
				{
					e.consume();
				}
			}
			else
			{
				// transfer focus if this was a period not typed into last octet
				if ( c == '.' && source != m_ip4 && tf.getText().length() != 0 )
				{
					// A '.' after at least one digit moves focus to the next component, for
					// example from m_ip1 to m_ip2. A '.' in an empty field or in the last octet
					// only gets dropped.
					source.transferFocus();
				}
				// Every non-digit character, including the '.' itself, is consumed and never
				// reaches the field.
				e.consume();
			}
		}
	}

	//***********************************************************
	// keyPressed

	public void keyPressed( KeyEvent e )
	{
		char c = e.getKeyChar();

		// Enter runs the same checks as the OK button.
		if ( c == '\n' )
		{
			e.consume();
			onOK();
		}

		// 27 is the Escape character code.
		if ( c == 27 )
		{
			e.consume();
			onCancel();
		}
	}

	//***********************************************************
	// getSubnet

	protected boolean getSubnet()
	{
		boolean valid = false;
		DRSubnetInfo subnetInfo = null;

		// Reset so that a failed lookup leaves m_subnetId null.
		m_subnetId = null;

		// get subnets, if not already there
		if ( m_subnets == null )
		{
			ServerSession serverSession = ((BVCFrame)m_frame).getServer();

			try
			{
				DatabaseInterface database = (DatabaseInterface)serverSession.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
				// Requests the subnet list for the node this dialog was opened for. The list is
				// fetched once per dialog and reused on later OK presses.
				database.getAddToSubnetList((DRNodeID)m_nodeInfo.getId(), this);
			}
			catch (Exception e)
			{
				ServerSession.processException(this, 2, "Failed to use database.isIpUsed() server command.", e);
				return false;
			}

			// wait for event to come back with subnets
			while (m_subnets == null)
			{
				// Waits until handleServerEvent stores the list, with no timeout.
				try { Thread.sleep(10); } catch (Exception e) { }
			}
		}

		// look for subnet
		for (int i=0; i < m_subnets.size(); i++)
		{
			subnetInfo = (DRSubnetInfo)m_subnets.elementAt(i);

			// The first subnet in list order that contains the address wins.
			if (subnetInfo.isOnSubnet(m_ip))
			{
				m_subnetId = (DRSubnetID)subnetInfo.getId();
				break;
			}
		}

		// if we found it
		if (m_subnetId != null)
		{
			// return whether node is valid for subnet
			valid = subnetInfo.isValidNode(m_ip);
		}

		// The result is true only when a containing subnet was found and it accepts m_ip as a
		// node.
		return valid;
	}

	//***********************************************************
	// keyReleased

	public void keyReleased( KeyEvent e )
	{ }

	//***********************************************************
	// validateAddress

	protected boolean validateAddress()
	{
		boolean successful = true;

		m_donePing = false;

		ServerSession serverSession = ((BVCFrame)m_frame).getServer();

		try
		{
			NetworkAccessInterface nw = (NetworkAccessInterface)serverSession.getServerCmdObj("com.calvavex.pdd.bt.server.commands.NetworkAccessSrvCommand");
			// The answer comes back as a PingEvent through handleServerEvent.
			nw.ping(m_ip, this);
	   }
	   catch (Exception e)
		{
			ServerSession.processException(this, 2, "Failed to use nw.ping() server command.", e);
			// A send failure is treated like a failed ping, so onOK still asks the user whether to
			// go on.
			return false;
		}

		// wait for event to come back
		 while (! m_donePing)
		{
			// There is no timeout; the loop ends only when a PingEvent sets m_donePing.
			try { Thread.sleep(10); } catch (Exception e) { }
		}

		successful = m_pingOK;

		return successful;
	}

	//*************************************************
	// handleServerEvent

	public void handleServerEvent( ServerEvent event )
	{
		if (event instanceof PingEvent)
		{
			m_pingOK = ((PingEvent)event).getSuccess();
			m_donePing = true;
		}
		else if (event instanceof DatabaseAddToSubnetListEvent)
		{
			// Setting m_subnets to a non-null value is what ends the wait in getSubnet.
			m_subnets = ((DatabaseAddToSubnetListEvent)event).getSubnetList();
		}
		else
		{
			// Any event that is not a ping or subnet list is cast to DatabaseIsIpUsedEvent.
			m_isDupe =  ((DatabaseIsIpUsedEvent)event).isIpUsed();
			m_doneDupeCheck = true;
		}
	}

	//***********************************************************
	// getSouthPanel

	protected JPanel getSouthPanel()
	{
		JPanel panel;
		Container container;

		panel = new JPanel( new BorderLayout());
		panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		// One row of three equal-width cells with 10-pixel gaps, placed at the east side of the
		// panel.
		container = new JPanel( new GridLayout( 1, 3, 10, 10 ) );

		m_ok = new JButton( getDialogString( "IDS_BTN_OK" ) );
		m_cancel = new JButton( getDialogString( "IDS_BTN_Cancel" ) );
		m_help = new JButton( getDialogString( "IDS_BTN_Help" ) );

		// add listeners
		m_ok.addActionListener( new ButtonActionListener() );
		// Each button gets its own listener instance, which routes on the action command.
		m_cancel.addActionListener( new ButtonActionListener() );
		m_help.addActionListener( new ButtonActionListener() );

		// add keylisteners
		m_ok.addKeyListener( this );
		// Enter and Escape also work while a button has focus.
		m_cancel.addKeyListener( this );
		m_help.addKeyListener( this );

		// add
		container.add( m_ok );
		container.add( m_cancel );
		container.add( m_help );

		panel.add( container, BorderLayout.EAST );

		return panel;
	}

	//***********************************************************
	// onCancel

	protected void onCancel()
	{
		// set result code
		m_result = CANCEL;

		// m_result is set to CANCEL in case an earlier OK press had changed it.
		setVisible(false);
		dispose();
	}

	//***********************************************************
	// getCenterPanel

	protected JPanel getCenterPanel()
	{
		JPanel panel;
		JPanel ip;

		ip = new JPanel();
		ip.setBorder( BorderFactory.createCompoundBorder(
									BorderFactory.createTitledBorder( getLocalString( "IDS_TITLE_ADDIP_Ip") ),
									BorderFactory.createEmptyBorder( 10, 5, 10, 5 )));

		// text fields
		m_ip1 = new JTextField( 4 );
		// Four columns give room for the three digits that keyTyped allows.
		m_ip2 = new JTextField( 4 );
		m_ip3 = new JTextField( 4 );
		m_ip4 = new JTextField( 4 );

		// set cursors
		m_ip1.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_ip2.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_ip3.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_ip4.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );

		m_ip1.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_ip2.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_ip3.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_ip4.setMargin( new Insets( 2, 2, 2, 2 ) );

		m_ip1.setHorizontalAlignment( JTextField.CENTER );
		m_ip2.setHorizontalAlignment( JTextField.CENTER );
		m_ip3.setHorizontalAlignment( JTextField.CENTER );
		m_ip4.setHorizontalAlignment( JTextField.CENTER );

		// add key listeners
		m_ip1.addKeyListener( this );
		// Without these listeners, keyTyped would not filter the octet fields.
		m_ip2.addKeyListener( this );
		m_ip3.addKeyListener( this );
		m_ip4.addKeyListener( this );

		// build panel
		ip.add( m_ip1 );
		// The dots between fields are labels only; onOK inserts the real separators.
		ip.add( new JLabel( " . " ) );
		ip.add( m_ip2 );
		ip.add( new JLabel( " . " ) );
		ip.add( m_ip3 );
		ip.add( new JLabel( " . " ) );
		ip.add( m_ip4 );

		// nest this inside a panel with a plain empty border
		panel = new JPanel();
		panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 20, 5 ) );

		panel.add( ip );

		return panel;
	}

	/**************************** I N N E R   C L A S S E S ****************************/

	//***********************************************************
	// ButtonActionListener

	protected class ButtonActionListener implements ActionListener
	{
		/**
		 * A button's action command defaults to its text, so the command is compared with the same
		 * localized strings used as labels.
		 */
		public void actionPerformed( ActionEvent e)
		{
			// get command
			String cmd = e.getActionCommand();

			if ( cmd.equals( getDialogString( "IDS_BTN_OK" ) ) )
			{
				// disable the button while handling
				((JButton)e.getSource()).setEnabled( false );

				// The OK button stays disabled until onOK's blocking checks return.
				onOK();

				((JButton)e.getSource()).setEnabled( true );
			}

			if ( cmd.equals( getDialogString( "IDS_BTN_Cancel" ) ) )
			{
				// disable the button while handling
				((JButton)e.getSource()).setEnabled( false );

				// Cancel closes the dialog with m_result set to CANCEL.
				onCancel();

				((JButton)e.getSource()).setEnabled( true );
			}

			if ( cmd.equals( getDialogString( "IDS_BTN_Help" ) ) )
			{
				// disable the button while handling
				((JButton)e.getSource()).setEnabled( false );

				// Opens the help topic for this dialog; the button is re-enabled once the call
				// returns.
				HelpUtil.callHelp( "com/calvavex/pdd/bt/client/dialogs/properties/panels",
																	 "NodesGeneralAddIpDlgHelp");

				((JButton)e.getSource()).setEnabled( true );
			}
		}
	}
}
