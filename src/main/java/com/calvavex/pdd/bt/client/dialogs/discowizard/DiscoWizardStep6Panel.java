/*
 * Swing panel for choosing default or custom HTTP credentials, laid out like the SNMP panel: a
 * default radio with its explanation above a custom radio with its explanation and labelled
 * username and password fields. One ButtonGroup keeps a single radio selected. RadioActionListener
 * enables the four credential controls only for the custom choice. No key listener is attached, so
 * the fields have no length limit. DiscoWizardStep6 reads the radios and fields directly.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DiscoWizardStep6Panel extends JPanel
{
	ResourceBundle m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");
	JRadioButton m_defaultRadio;
	JRadioButton m_customRadio;
	JTextField m_username;
	JTextField m_password;
	JLabel m_usernameLabel;
	JLabel m_passwordLabel;

	protected void initCenter()
	{
		JPanel p1 = new JPanel();
		// A single column holding the two groups, with 10-pixel gaps and a 10-pixel empty border.
		p1.setLayout( new GridLayout(0, 1, 10, 10) );
                p1.setBorder( BorderFactory.createEmptyBorder(10,10,10,10) );

        //! sub panel 1 default
        Container subPanel1 = new JPanel(new GridLayout(0,1));
		
        //! sub panel 2 custom
        Container subPanel2 = new JPanel(new GridLayout(0,1));

		m_defaultRadio = new JRadioButton( m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_6_Default") );
		m_customRadio = new JRadioButton( m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_6_Custom") );
		
         ButtonGroup group = new ButtonGroup();
        group.add( m_defaultRadio );
        group.add( m_customRadio );

		// Set before any listener exists, so the disabled state of the credential controls is
		// applied explicitly below rather than by an event.
		m_defaultRadio.setSelected(true);

		// Non-editable, transparent, wrapping block in the label font, so it reads like a
		// multi-line label.
		JTextArea info2 = new JTextArea( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_6_Default") );
		info2.setOpaque( false );
		info2.setEditable( false );
		info2.setLineWrap( true );
        info2.setWrapStyleWord( true );
		info2.setFont( (new JLabel()).getFont() );
	
		JTextArea info3 = new JTextArea( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_6_Custom") );
		info3.setOpaque( false );
		info3.setEditable( false );
		info3.setLineWrap( true );
        info3.setWrapStyleWord( true );
		info3.setFont( (new JLabel()).getFont() );
	
		
		// Both fields open with text from the bundle and are 20 columns wide.
		m_username = new JTextField( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_6_UsernameValue"), 20 );
		m_password = new JTextField( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_6_PasswordValue"), 20 );

		m_username.setMargin(new Insets(2,2,2,2));
		m_password.setMargin(new Insets(2,2,2,2));

		// readPanel holds the username row and writePanel the password row; each uses JPanel's
		// default flow layout.
		Container readPanel = new JPanel();
		Container writePanel = new JPanel();
		
		m_usernameLabel= new JLabel( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_6_Username")
										+ "  " );
		m_passwordLabel= new JLabel( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_6_Password")
										+ "  " );

		m_usernameLabel.setEnabled( false );
		m_passwordLabel.setEnabled( false );
		m_username.setEnabled( false );
		m_password.setEnabled( false );
		
		readPanel.add( m_usernameLabel );
		readPanel.add( m_username );
		writePanel.add( m_passwordLabel );
		writePanel.add( m_password );
		
		m_defaultRadio.addItemListener( new RadioActionListener() );
		m_customRadio.addItemListener( new RadioActionListener() );
	
		subPanel1.add( m_defaultRadio );
		subPanel1.add( info2 );
		subPanel2.add( m_customRadio );
		subPanel2.add( info3 );
		subPanel2.add( readPanel );
		subPanel2.add( writePanel );

		p1.add( subPanel1 );
		p1.add( subPanel2 );

								
		add( p1, BorderLayout.CENTER );	

		}

	public DiscoWizardStep6Panel() 
	{	
		setLayout( new BorderLayout() );
		initCenter();				
		}
		protected class RadioActionListener implements ItemListener
        {
                public void itemStateChanged( ItemEvent e )
                {
                        // The handler acts on whichever radio changed state, whether selected or
                        // deselected, so one switch produces two events and the final enabled
                        // state follows the last one delivered.
                        Object source = e.getItem();

                        if( source.equals( m_defaultRadio ) )
                        {
                                m_usernameLabel.setEnabled( false );
                                m_passwordLabel.setEnabled( false );
                                m_username.setEnabled( false );
                                m_password.setEnabled( false );
                                m_usernameLabel.repaint();
                                m_passwordLabel.repaint();
                        }
                        if ( source.equals( m_customRadio ) )
                        {
                                m_usernameLabel.setEnabled( true );
                                m_passwordLabel.setEnabled( true );
                                m_username.setEnabled( true );
                                m_password.setEnabled( true );
                                m_usernameLabel.repaint();
                                m_passwordLabel.repaint();
                        }
                }
	}
}
