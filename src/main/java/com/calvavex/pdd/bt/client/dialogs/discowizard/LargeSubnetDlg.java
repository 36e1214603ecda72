/*
 * Shows a modal-style error dialog for the discovery wizard: the caller's message text sits above
 * a localized subnet-limit note, with an error icon on the left and OK/Help buttons below. The
 * constructor builds and packs the whole layout, then gives OK the focus. Closing happens through
 * either button's listener or through Enter/Escape key presses routed to this dialog's own
 * KeyListener methods.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.resource.FileFind;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class LargeSubnetDlg extends BTDialog implements KeyListener
{
	public LargeSubnetDlg( JFrame frame,Component btWnd,String data )
	{
		super( frame , btWnd , "com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard" );
		// set title
		setTitle( getLocalString( "IDS_LABEL_ERROR" ) );

		// create text boxes and preset values
		JTextArea textArea1 = new JTextArea( data );
		// Borrowing a JLabel's font, turning off opacity and editing, and wrapping at word
		// boundaries makes the text area read like a multi-line label.
		textArea1.setFont( (new JLabel()).getFont() );
		textArea1.setOpaque( false );
		textArea1.setEditable( false );
		textArea1.setWrapStyleWord( true );
		textArea1.setLineWrap( true );

		JTextArea textArea2 = new JTextArea( getLocalString( "IDS_LABEL_SubnetLimit_South" ) );
		textArea2.setFont( (new JLabel()).getFont() );
		textArea2.setOpaque( false );
		textArea2.setEditable( false );
		textArea2.setWrapStyleWord( true );
		textArea2.setLineWrap( true );

		// add text for the top portion of dialog
		JPanel textPanel = new JPanel( new GridLayout( 2 , 1 , 10 , 10 ) );
		textPanel.setBorder( BorderFactory.createEmptyBorder( 10,10,10,10 ) );
		textPanel.add( textArea1 );
		textPanel.add( textArea2 );
		
		// create buttons: Ok, Help
		JButton okButton = new JButton( getDialogString( "IDS_BTN_OK" ) );
		JButton helpButton = new JButton( getDialogString( "IDS_BTN_Help" ) );

		// register event handlers
		okButton.addActionListener( new ButtonActionListener() );
		helpButton.addActionListener( new ButtonActionListener() );
		
		// set the nextfocusable component
		okButton.setNextFocusableComponent( helpButton );
		helpButton.setNextFocusableComponent( okButton );

		// registere key handlers		
		okButton.addKeyListener( this );
		helpButton.addKeyListener( this );

		// pack the buttons
		JPanel buttonPanel = new JPanel( new GridLayout( 1 , 0 , 10 , 10 ) );
		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 10,100,10,100 ) );
		buttonPanel.add( okButton );
		buttonPanel.add( helpButton );

		// build icon on the left
		JPanel iconPanel = new JPanel();
		iconPanel.setBorder( BorderFactory.createEmptyBorder( 10,10,10,10 ) );
		// create an error-type JOptionPane (not used further)
		JOptionPane iconOP = new JOptionPane( null,JOptionPane.ERROR_MESSAGE );
		// get error icon
		ImageIcon errorIcon = FileFind.getImageIcon("com/calvavex/pdd/bt/client/dialogs/discowizard/error.gif");
		// create label that wraps the icon
		iconPanel.add( new JLabel( errorIcon ) );

		// add panels to container
		getContentPane().add( textPanel , BorderLayout.CENTER );
		getContentPane().add( buttonPanel , BorderLayout.SOUTH );
		getContentPane().add( iconPanel , BorderLayout.WEST );
				
		packDialog();
		// Focus is requested after packing so the key handlers can act at once.
		okButton.requestFocus();
	}

	public void keyTyped( KeyEvent key ){}
	public void keyPressed( KeyEvent key )
	{
		char c = key.getKeyChar();
		// Enter and Escape both close and dispose the dialog; 27 is the Escape character code.
		if( c == '\n' )
		{
			setVisible(false); dispose();
		}
		if( c == 27 )
		{
			setVisible(false); dispose();
		}
	}
	public void keyReleased( KeyEvent key ){}
	
	protected class ButtonActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent evt )
		{
			String action = evt.getActionCommand();
			// A JButton's action command defaults to its text, so matching against the same
			// localized string tells the two buttons apart.
			if( action.equals( getDialogString( "IDS_BTN_OK" ) ) )
			{
				( (JButton) evt.getSource() ).setEnabled( false );
                setVisible( false ); dispose();
				( (JButton) evt.getSource() ).setEnabled( true  );
			}
			if( action.equals( getDialogString( "IDS_BTN_Help" ) ) )
			{
				( (JButton) evt.getSource() ).setEnabled( false );
				// Help opens with localized section and topic keys for subnet limits.
				HelpUtil.callHelp( getLocalString( "IDS_HLP_SectionSubnet" ) , getLocalString( "IDS_HLP_TopicSubnet" ) );
				( (JButton) evt.getSource() ).setEnabled( true  );
			}
		}
	}
}
