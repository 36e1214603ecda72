/*
 * Swing panel for choosing default or custom SNMP community strings. initCenter builds two stacked
 * groups: a default radio with its explanation, and a custom radio with its explanation plus
 * labelled read and write fields. A shared ButtonGroup keeps one radio selected.
 * RadioActionListener enables the four custom controls only for the custom choice, and keyTyped
 * stops either field from growing past 32 characters. DiscoWizardStep5 reads the radios and fields
 * directly through package access.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DiscoWizardStep5Panel extends JPanel
    implements KeyListener
{
	ResourceBundle m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");
	JRadioButton m_defaultRadio;
	JRadioButton m_customRadio;
	JTextField m_read;
	JTextField m_write;
	JLabel m_readLabel;
	JLabel m_writeLabel;

	protected void initCenter()
	{
		JPanel p1 = new JPanel();
		// One column with as many rows as are added, and 10-pixel gaps between the default and
		// custom groups.
		p1.setLayout( new GridLayout(0, 1, 10, 10) );
                p1.setBorder( BorderFactory.createEmptyBorder(10,10,10,10) );

        //! sub panel 1 default
        Container subPanel1 = new JPanel(new GridLayout(0,1));
		
        //! sub panel 2 custom
        Container subPanel2 = new JPanel(new GridLayout(0,1));

		m_defaultRadio = new JRadioButton( m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_5_Default") );
		m_customRadio = new JRadioButton( m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_5_Custom") );
		
         ButtonGroup group = new ButtonGroup();
        group.add( m_defaultRadio );
        group.add( m_customRadio );

		// Selected before the listeners are attached, so no item event fires for it; the custom
		// controls are disabled by hand below to match.
		m_defaultRadio.setSelected(true);

		// Read-only, transparent, word-wrapped text area in the default label font, so the
		// explanation looks like a wrapping label.
		JTextArea info2 = new JTextArea( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_Default") );
		info2.setOpaque( false );
		info2.setEditable( false );
		info2.setLineWrap( true );
        info2.setWrapStyleWord( true );
		info2.setFont( (new JLabel()).getFont() );
	
		JTextArea info3 = new JTextArea( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_Custom") );
		info3.setOpaque( false );
		info3.setEditable( false );
		info3.setLineWrap( true );
        info3.setWrapStyleWord( true );
		info3.setFont( (new JLabel()).getFont() );
	
		// Both fields start with text taken from the bundle and are 20 columns wide.
		m_read = new JTextField( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_ReadValue"), 20 );
		m_write = new JTextField( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_WriteValue"), 20 );

		m_read.addKeyListener(this);
		m_write.addKeyListener(this);
		m_read.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_write.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_read.setMargin(new Insets(2,2,2,2));
		m_write.setMargin(new Insets(2,2,2,2));

		Container readPanel = new JPanel();
		Container writePanel = new JPanel();
		
		// Two trailing spaces separate each label from its field in the default flow layout of
		// readPanel and writePanel.
		m_readLabel= new JLabel( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_Read")
										+ "  " );
		m_writeLabel= new JLabel( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_Write")
										+ "  " );

		m_readLabel.setEnabled( false );
		m_writeLabel.setEnabled( false );
		m_read.setEnabled( false );
		m_write.setEnabled( false );
		
		readPanel.add( m_readLabel );
		readPanel.add( m_read );
		writePanel.add( m_writeLabel );
		writePanel.add( m_write );
		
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

	public DiscoWizardStep5Panel() 
	{	
		setLayout( new BorderLayout() );
		initCenter();				
		}
		/**
		 * Caps typed input at 32 characters. Once a field already holds 32 or more characters, the
		 * text is cut to its first 32 and the key event is consumed, so the typed character is not
		 * inserted. For example, with 32 characters present, typing a 33rd leaves the text
		 * unchanged.
		 */
		public void keyTyped(KeyEvent e)
    	{
		
		Component c = e.getComponent();
		JTextField jtf1 = (JTextField) c;
		if( c == m_read )
		{ 
			String temp1 = m_read.getText();
			if( temp1.length() >= 32 )
			{ 
				temp1 = temp1.substring(0,32);  
				m_read.setText(temp1);
				e.consume();
				}
			}
		if( c == m_write )
		{ 
			String temp1 = m_write.getText();
			if( temp1.length() >= 32 )
			{ 
				temp1 = temp1.substring(0,32);  
				m_write.setText(temp1);
				e.consume();
				}
			}
		 	 	
	}
        public void keyPressed(KeyEvent e) {
    	}
        public void keyReleased(KeyEvent e) {
	}
	
                protected class RadioActionListener implements ItemListener
        {
                public void itemStateChanged( ItemEvent e )
                {
                        // getItem is the radio whose state changed. The handler ignores whether it
                        // was selected or deselected, so one switch fires events for both radios
                        // and the controls end up matching whichever event comes last.
                        Object source = e.getItem();

                        if( source.equals( m_defaultRadio ) )
                        {
                                m_readLabel.setEnabled( false );
                                m_writeLabel.setEnabled( false );
                                m_read.setEnabled( false );
                                m_write.setEnabled( false );
                                m_readLabel.repaint();
                                m_writeLabel.repaint();
                        }
                        if ( source.equals( m_customRadio ) )
                        {
                                m_readLabel.setEnabled( true );
                                m_writeLabel.setEnabled( true );
                                m_read.setEnabled( true );
                                m_write.setEnabled( true );
                                m_readLabel.repaint();
                                m_writeLabel.repaint();
                        }
                }
	}
}
