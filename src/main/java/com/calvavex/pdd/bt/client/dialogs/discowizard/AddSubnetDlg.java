package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.util.datarep.DRIpAddress;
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
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AddSubnetDlg extends BTDialog implements KeyListener {
	/**
	 * This field holds ip address value
	 */
	public DRIpAddress m_address = null;
	/**
	 * This field holds the mask value
	 */
	public DRIpAddress m_mask = null;
	/**
	 * Result value when the dialog is closed with OK
	 */
	public static final int OK = 0;
	/**
	 * Result value when the dialog is cancelled
	 */
	public static final int CANCEL = 1;

	/**
	 * The text field with 1st element of the address field
	 */
	public JTextField m_address1;
	/**
	 * The text field with 2nd element of the address field
	 */
	public JTextField m_address2;
	/**
	 * The text field with 3rd element of the address field
	 */
	public JTextField m_address3;
	/**
	 * The text field with 4th element of the address field
	 */
	public JTextField m_address4;
	/**
	 * The text field with 1st element of the mask field
	 */
	public JTextField m_mask1;
	/**
	 * The text field with 2nd element of the mask field
	 */
	public JTextField m_mask2;
	/**
	 * The text field with 3rd element of the mask field
	 */
	public JTextField m_mask3;
	/**
	 * The text field with 4th element of the mask field
	 */
	public JTextField m_mask4;
	/**
	 * The "OK" button
	 */
	public JButton m_ok = null;
	/**
	 * The "Cancel" button
	 */
	public JButton m_cancel = null;
	/**
	 * The "Help" button
	 */
	public JButton m_help = null;
	/**
	 * Holds the result value
	 */
	public int m_result = CANCEL;
	//data model
	DiscoData m_dd;
	/**
	 * Initialize the central part of the dialog
	 */
	protected void initCenter() {
		// The address row and the mask row get equal height.
		Container center = new JPanel( new GridLayout( 2, 1 ) );
		JPanel addressPanel = new JPanel();
		addressPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder(
				getLocalString( "IDS_TITLE_ADDSUBNETDLG_SubnetAddress" ) ),
				BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) ) );
		//fill address text fields
		m_address1 = new JTextField( 4 );
		m_address2 = new JTextField( 4 );
		m_address3 = new JTextField( 4 );
		m_address4 = new JTextField( 4 );
		m_address1.setHorizontalAlignment( JTextField.CENTER );
		m_address2.setHorizontalAlignment( JTextField.CENTER );
		m_address3.setHorizontalAlignment( JTextField.CENTER );
		m_address4.setHorizontalAlignment( JTextField.CENTER );
		m_address1.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_address2.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_address3.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_address4.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_address1.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_address2.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_address3.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_address4.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_address1.addKeyListener( this );
		m_address2.addKeyListener( this );
		m_address3.addKeyListener( this );
		m_address4.addKeyListener( this );
		addressPanel.add( m_address1 );
		addressPanel.add( new JLabel( "." ) );
		addressPanel.add( m_address2 );
		addressPanel.add( new JLabel( "." ) );
		addressPanel.add( m_address3 );
		addressPanel.add( new JLabel( "." ) );
		addressPanel.add( m_address4 );
		//mask address panel
		JPanel maskPanel = new JPanel();
		maskPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder(
				getLocalString( "IDS_TITLE_ADDSUBNETDLG_SubnetMask" ) ),
				BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) ) );
		m_mask1 = new JTextField( 4 );
		m_mask2 = new JTextField( 4 );
		m_mask3 = new JTextField( 4 );
		m_mask4 = new JTextField( 4 );
		m_mask1.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_mask2.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_mask3.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_mask4.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		m_mask1.setHorizontalAlignment( JTextField.CENTER );
		m_mask2.setHorizontalAlignment( JTextField.CENTER );
		m_mask3.setHorizontalAlignment( JTextField.CENTER );
		m_mask4.setHorizontalAlignment( JTextField.CENTER );
		m_mask1.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_mask2.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_mask3.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_mask4.setMargin( new Insets( 2, 2, 2, 2 ) );
		m_mask1.addKeyListener( this );
		m_mask2.addKeyListener( this );
		m_mask3.addKeyListener( this );
		m_mask4.addKeyListener( this );
		maskPanel.add( m_mask1 );
		maskPanel.add( new JLabel( "." ) );
		maskPanel.add( m_mask2 );
		maskPanel.add( new JLabel( "." ) );
		maskPanel.add( m_mask3 );
		maskPanel.add( new JLabel( "." ) );
		maskPanel.add( m_mask4 );
		//add panels
		center.add( addressPanel );
		center.add( maskPanel );
		getContentPane().add( center, BorderLayout.CENTER );
	}
	/**
	 * Constructs new dialog from a parent frame
	 * 
	 * @param frame a parent frame.
	 * @param parent the parent component
	 * @param dd data model
	 */
	public AddSubnetDlg( final javax.swing.JFrame frame, java.awt.Component parent, DiscoData dd ) {
		super( frame, parent, "com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard" );
		m_dd = dd;
		setTitle( getLocalString( "IDS_TITLE_ADDSUBNETDLG_Title" ) );
		getContentPane().setLayout( new BorderLayout() );
		// Order matters here. initSouth must create the buttons before setTabOrder links them, or
		// setTabOrder fails on null.
		initNorth();
		initCenter();
		initSouth();
		packDialog();
		setTabOrder();
	}
	/**
	 * Reaction on key event
	 * 
	 * @param event a key event
	 */
	public void keyTyped( final KeyEvent event ) {
		//get char
		char ch = event.getKeyChar();
		java.awt.Component c = event.getComponent();
		final JTextField tf;
		if( c.equals( m_address1 ) || c.equals( m_address2 ) || c.equals( m_address3 ) || c.equals( m_address4 ) ||
				c.equals( m_mask1 ) || c.equals( m_mask2 ) || c.equals( m_mask3 ) || c.equals( m_mask4 ) ) {
			// Only the eight octet fields are filtered. The north text and the buttons share this
			// listener for Enter and Escape, so their typed keys return here untouched.
			tf = ( JTextField )c;
		}
		else {
			return;
		}
		//check the char before it has been entered in the text field
		//if the char is digit, check if can enter it into the text field
		if( Character.isDigit( ch ) ) {
			int start = tf.getSelectionStart();
			int end = tf.getSelectionEnd();
			// A digit is refused once the field holds 3 characters with nothing selected, so each
			// octet is at most three digits. With a selection the digit replaces it and is
			// allowed. The 0 to 255 range is not checked here; onOK checks it through setValue.
			if( tf.getSelectedText() == null
					&& tf.getText().length() >= 3
					&& ( start == end ) ) {
				event.consume();
			}
		}
		//if char is not a digit, check if it is a dot
		else {
			if( ch == '.' ) {
				// A dot never enters the text. It only moves focus to the next field, and only
				// from a non-empty field that is not the last of its group, so "192." jumps to the
				// next box.
				if( ( c != m_address4 ) && ( c != m_mask4 ) && tf.getText().length() != 0 ) {
					c.transferFocus();
				}
			}
			//the char is not a digit, then do not allow it to be entered
			//in the text field
			event.consume();
		}
	}
	/**
	 * Set the tab order of the components
	 */
	protected void setTabOrder() {
		// The focus cycle is address1..4, mask1..4, OK, Cancel, Help and back to address1. A typed
		// dot moves along this chain.
		m_address1.setNextFocusableComponent( m_address2 );
		m_address2.setNextFocusableComponent( m_address3 );
		m_address3.setNextFocusableComponent( m_address4 );
		m_address4.setNextFocusableComponent( m_mask1 );
		m_mask1.setNextFocusableComponent( m_mask2 );
		m_mask2.setNextFocusableComponent( m_mask3 );
		m_mask3.setNextFocusableComponent( m_mask4 );
		m_mask4.setNextFocusableComponent( m_ok );
		m_ok.setNextFocusableComponent( m_cancel );
		m_cancel.setNextFocusableComponent( m_help );
		m_help.setNextFocusableComponent( m_address1 );
		m_address1.requestFocus();
	}
	/**
	 * Respond to the OK button
	 */
	protected void onOK() {
		//first get value of text and mask addresses
		String str = "";
		// Empty fields still produce separators. For example "10", "", "0", "0" gives "10..0.0",
		// and whether that is rejected is up to setValue.
		str += m_address1.getText();
		str = str + ".";
		str += m_address2.getText();
		str = str + ".";
		str += m_address3.getText();
		str = str + ".";
		str += m_address4.getText();
		try {
			m_address = new DRIpAddress();
			m_address.setValue( str );
		}
		//if the exception raised, then can not get the ip address - it is incorrect
		//show the warning
		catch( Exception ep ) {
			JOptionPane.showMessageDialog( this,
					getLocalString( "IDS_LABEL_BadIP" ),
					getLocalString( "IDS_LABEL_ERROR" ), JOptionPane.ERROR_MESSAGE );
			return;
		}
		str = "";
		str += m_mask1.getText();
		str = str + ".";
		str += m_mask2.getText();
		str = str + ".";
		str += m_mask3.getText();
		str = str + ".";
		str += m_mask4.getText();
		try {
			m_mask = new DRIpAddress();
			m_mask.setValue( str );
		}
		//if the exception raised, then can not get the ip address - it is incorrect
		//show the warning
		catch( Exception ep ) {
			JOptionPane.showMessageDialog( this, getLocalString( "IDS_LABEL_BadIP" ), "Error", JOptionPane.ERROR_MESSAGE );
			return;
		}
		//create subnet info object
		//set ip and mask and check if the subnet address is ok
		DRSubnetInfo info = new DRSubnetInfo();
		try {
			info.setIpAddress( m_address );
			info.setSubnetMask( m_mask );
		}
		catch( Exception ec ) {
			JOptionPane.showMessageDialog( this,
					getLocalString( "IDS_LABEL_BadIP" ),
					getLocalString( "IDS_LABEL_ERROR" ),
					JOptionPane.ERROR_MESSAGE );
			return;
		}
		// The address and mask must together form a valid subnet before the size limit is checked.
		if( !info.isValidSubnetAddress() ) {
			JOptionPane.showMessageDialog( this,
					getLocalString( "IDS_LABEL_BadIP" ),
					getLocalString( "IDS_LABEL_ERROR" ), JOptionPane.ERROR_MESSAGE );
			return;
		}
		//now check if the subnet limit has not been crossed
		DRSubnetInfo si1 = new DRSubnetInfo();
		DRIpAddress ip = new DRIpAddress();
		ip.setValue( "254.254.254.254" );
		DRIpAddress m = m_dd.m_subnetLimit;
		si1.setIpAddress( ip );
		si1.setSubnetMask( m );
		if( info.getMaxAddresses() > si1.getMaxAddresses() ) {
			String s = getLocalString( "IDS_LABEL_SubnetLimit_North" );
			Object mask[] = new Object[ 1 ];
			mask[ 0 ] = m.toString();
			String mess = MessageFormat.format( s, mask );
			// The dialog stays open with m_result still CANCEL, so the user can correct the mask.
			LargeSubnetDlg lsd = new LargeSubnetDlg( m_frame, m_parent, mess );
			lsd.show();
		}
		else {
			//...and now we are ready to return
			m_result = OK;
			this.setVisible( false );
			this.dispose();
		}
	}
	/**
	 * Reaction on key event
	 * 
	 * @param event a key event
	 */
	public void keyPressed( final java.awt.event.KeyEvent event ) {
		char ch = event.getKeyChar();
		// Enter submits and Escape cancels from any component that has this listener: the fields,
		// the buttons and the north text.
		if( ch == '\n' ) {
			event.consume();
			onOK();
		}
		if( ch == ( char )KeyEvent.VK_ESCAPE ) {
			event.consume();
			onCancel();
		}
	}
	/**
	 * Not used
	 * 
	 * @param event a key event
	 */
	public void keyReleased( final KeyEvent event ) {
		;
	}
	/**
	 * Initializes dialog's north
	 */
	protected void initNorth() {
		JPanel north = new JPanel( new GridLayout( 1, 1 ) );
		north.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		JTextArea northText = new JTextArea( getLocalString( "IDS_LABEL_ADDSUBNETDLG_North" ) );
		// The read-only, transparent, wrapping text area takes the label font so it reads like a
		// multi-line label.
		northText.setFont( ( new JLabel() ).getFont() );
		northText.setOpaque( false );
		northText.setEditable( false );
		northText.setWrapStyleWord( true );
		northText.setLineWrap( true );
		northText.addKeyListener( this );
		north.add( northText );
		getContentPane().add( north, BorderLayout.NORTH );
	}
	/**
	 * Respond to the CANCEL button
	 */
	protected void onCancel() {
		m_result = CANCEL;
		this.setVisible( false );
		this.dispose();
	}
	/**
	 * Initializes dialog's south
	 */
	protected void initSouth() {
		JPanel south = new JPanel( new BorderLayout() );
		south.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		// One row with any number of equal-width buttons and 10-pixel gaps.
		JPanel buttons = new JPanel( new GridLayout( 1, 0, 10, 10 ) );
		m_ok = new JButton( getDialogString( "IDS_BTN_OK" ) );
		m_cancel = new JButton( getDialogString( "IDS_BTN_Cancel" ) );
		m_help = new JButton( getDialogString( "IDS_BTN_Help" ) );
		buttons.add( m_ok );
		buttons.add( m_cancel );
		buttons.add( m_help );
		m_ok.addActionListener( new ButtonActionListener() );
		m_cancel.addActionListener( new ButtonActionListener() );
		m_help.addActionListener( new ButtonActionListener() );
		m_ok.addKeyListener( this );
		m_cancel.addKeyListener( this );
		m_help.addKeyListener( this );
		south.add( buttons, BorderLayout.EAST );
		getContentPane().add( south, BorderLayout.SOUTH );
	}
	/**
	 * This class implements button's action listener
	 */
	protected class ButtonActionListener implements ActionListener {
		/**
		 * Constructs ButtonActionListener to process buttons
		 * events
		 */
		public ButtonActionListener() {
		}
		/**
		 * Respond to button click
		 * 
		 * @param actionevent an action event
		 */
		public void actionPerformed( final ActionEvent actionevent ) {
			final String cmd = actionevent.getActionCommand();
			//OK button
			if( cmd.equals( getDialogString( "IDS_BTN_OK" ) ) ) {
				( ( JButton )actionevent.getSource() ).setEnabled( false );
				// The button is disabled while the handler runs, so a second click cannot start
				// another OK check or message dialog.
				onOK();
				( ( JButton )actionevent.getSource() ).setEnabled( true );
			}
			//Cancel button
			if( cmd.equals( getDialogString( "IDS_BTN_Cancel" ) ) ) {
				( ( JButton )actionevent.getSource() ).setEnabled( false );
				onCancel();
				( ( JButton )actionevent.getSource() ).setEnabled( true );
			}
			//Help button
			if( cmd.equals( getDialogString( "IDS_BTN_Help" ) ) ) {
				( ( JButton )actionevent.getSource() ).setEnabled( false );
				HelpUtil.callHelp( getLocalString( "IDS_HLP_SectionAdd" ), getLocalString( "IDS_HLP_TopicAdd" ) );
				( ( JButton )actionevent.getSource() ).setEnabled( true );
			}
		}
	}
}
