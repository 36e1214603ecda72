package com.calvavex.pdd.bt.client.dialogs.groupintosubmap;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog that asks for a submap name. The caller reads m_result and m_name after it closes.
 */
public class GroupIntoSubmapDlg extends BTDialog implements KeyListener {
	//
	// Widgets
	//
	/** Name editable field */
	public JTextField m_name;
	/** OK button */
	public JButton m_ok;
	/** Cancel button */
	public JButton m_cancel;
	/** Help button */
	public JButton m_help;
	//
	// Results
	//
	public static final int OK = 1;
	public static final int CANCEL = 0;
	public static final int GENERATE = 2;
	/**
	 * The default is CANCEL, so closing the dialog by any means other than OK or Cancel still
	 * reports cancel. GENERATE is never assigned in this class.
	 */
	public int m_result = CANCEL;
	
	/**
	 * Set the tab order on certain widgets
	 */
	protected void setTabOrder() {
		// Focus cycles name, OK, Cancel, Help and back to name, and starts on the name field.
		m_name.setNextFocusableComponent(m_ok);
		m_ok.setNextFocusableComponent(m_cancel);
		m_cancel.setNextFocusableComponent(m_help);
		m_help.setNextFocusableComponent(m_name);
		m_name.requestFocus();
	}
	
	/**
	 * Initialize the dialog regions
	 */
	protected void initCenter() {
		JLabel label = null;
		JPanel center = new JPanel();
		center.setBorder(BorderFactory.createEmptyBorder(10,10,20,10));

		// The field is prefilled with a default name and is 20 columns wide.
		m_name = new JTextField(getLocalString("IDS_LABEL_GROUPINTOSUBMAPDLG_NameText"),20);
		m_name.setMargin(new Insets(2,2,2,2));
		m_name.addKeyListener(this);
		m_name.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		label = new JLabel(getLocalString("IDS_LABEL_GROUPINTOSUBMAPDLG_Name") + "  ");

		center.add(label);
		center.add(m_name);
	
                
		getContentPane().add( center, BorderLayout.CENTER );
	}
		
	/**
	 * Called when the OK button is clicked or simulated.<p>
	 * This sets the result to OK and destroys the actual dialog part.
	 */
	public void onOK() {
		String sLength = getLocalString("IDS_MAX_LENGTH");
		// IDS_MAX_LENGTH must hold a decimal integer, or Integer.valueOf throws
		// NumberFormatException.
		int maxLength = Integer.valueOf(sLength).intValue();
                String name = m_name.getText();
                // The limit is inclusive: with 30, a 30-character name passes and 31 characters
                // are rejected. On rejection the message receives the limit text as {0}, the
                // dialog stays open and m_result is unchanged.
                if(name != null && name.length() > maxLength){
                        String message = getLocalString("IDS_LABEL_TOOLONG");
                        String[] args = new String[1];
                        args[0] = sLength;
                        JOptionPane.showMessageDialog(this, MessageFormat.format(message, args), getLocalString("IDS_TITLE_TOOLONG"), JOptionPane.ERROR_MESSAGE);
                        return;
                }	
		//
		// The OK button is pressed, so set the result, dismiss the Dialog,
		// and free UI resources
		//
		m_result = OK;
		setVisible(false);
		dispose();
	}
	
	/** 
	 * Dialog constructor. This loads the resources for this component and 
	 * lays out the dialog.
	 *  
	 * @param frame       Parent Frame  
	 * @param comp        Position relative component 
	 *  
	 */
	public GroupIntoSubmapDlg(BVCFrame frame, Component comp) {
		super(frame, comp, "com.calvavex.pdd.bt.client.dialogs.groupintosubmap.GroupIntoSubmap");
		//
		// Title
		//
		setTitle(getLocalString("IDS_TITLE_GROUPINTOSUBMAPDLG_Title"));
		//
		// Lay out the dialog
		//
		getContentPane().setLayout(new BorderLayout());
		// All three regions are built before packDialog so the sizing includes them. setTabOrder
		// needs m_name and the buttons, so it must run after initSouth and initCenter.
		initSouth();
		initCenter();
		initNorth();
		//
		// Sizing
		//
		packDialog();
			
		//
		// Specific focus issues
		//
		setTabOrder();
	}	

	/**
	 * invoked when a key is typed.  This is just included to match the interface.  Using keyPressed.
	 * @param e - The event object fired by the component. 
	 */
	public void keyTyped(KeyEvent e) { }
	
	/**
	 * invoked when a key is pressed.  In this particular case we watch for the escape key
	 * or the return key to be hit.  The return key calls the ok listener,
	 * the escape key calls the cancel listener.
	 * @param e - The event object fired by the component.
	 */
	public void keyPressed(KeyEvent e) { 
		char c = e.getKeyChar();
		Component component = e.getComponent();
		// Enter goes through onOK only while OK is enabled, and its length check may keep the
		// dialog open. Escape always
		// cancels.
		if(c == KeyEvent.VK_ENTER) { 
                    e.consume();
                    if(m_ok.isEnabled()) {
                        onOK();
                    }
                    return;
		}
		if(c == KeyEvent.VK_ESCAPE) { 
			e.consume();
			onCancel();
			return;
		}
	}
	
	
	/**
	 * invoked when a key is released.  
	 * @param e - The event object fired by the component. 
	 */
	public void keyReleased(KeyEvent e) { 
	}	
	
	/**
	 * Part of the initialization of UI resources; this initializes the north region.
	 */
	protected void initNorth() {
		JTextArea jTextArea1 = new JTextArea(getLocalString("IDS_LABEL_GROUPINTOSUBMAPDLG_North"));
		// A label font on a transparent, non-editable area makes this read as a wrapping label.
		jTextArea1.setFont( (new JLabel() ).getFont() );
		jTextArea1.setOpaque(false);
		jTextArea1.setEditable(false);
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setLineWrap(true);		
		
		JPanel p_north = new JPanel();
		p_north.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		p_north.setLayout(new GridLayout(1,1));
		p_north.add(jTextArea1);
		getContentPane().add(p_north, BorderLayout.NORTH);
	}
	
	/**
	 * Called when the Cancel button is clicked or escape is pressed.
	 * The CANCEL value is put into m_result.
	 */
	public void onCancel() {
		m_result = CANCEL;
		setVisible(false);
		dispose();
	}	
	
	/**
	 *  Design and create the lower section of the dialog (Buttons)
	 */
	protected void initSouth() {
		JPanel south = new JPanel(new BorderLayout());
		JPanel buttonPanel;
		
		south.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		// One row of three equal-width buttons.
		buttonPanel = new JPanel(new GridLayout(1,3,10,10));
		m_ok = new JButton(getDialogString("IDS_BTN_OK"));
		m_cancel = new JButton(getDialogString("IDS_BTN_Cancel"));
		m_help = new JButton(getDialogString("IDS_BTN_Help"));
		//OK is disabled while the sample atlas is loaded
		if(((BVCFrame)m_frame).currAtlasIsSample()){
			m_ok.setEnabled(false);
		}
		m_ok.addActionListener(new ButtonActionListener());
		m_cancel.addActionListener(new ButtonActionListener());
		m_help.addActionListener(new ButtonActionListener());
		
		m_ok.addKeyListener(this);
		m_cancel.addKeyListener(this);
		m_help.addKeyListener(this);

		buttonPanel.add(m_ok);
		buttonPanel.add(m_cancel);
		buttonPanel.add(m_help);
		
		south.add(buttonPanel, BorderLayout.EAST);
		getContentPane().add(south, BorderLayout.SOUTH);
	}
	
	/**
	 * Handles dialog button actions.  
	 */
	protected class ButtonActionListener implements ActionListener {
		/**
		 * Process ActionEvents against Dialog buttons
		 * @param e - the emitted event.
		 */
		public void actionPerformed(ActionEvent e) {
			// Buttons are matched by action command against the localized labels, which only works
			// while no button sets its own action command. Each button is re-enabled after its
			// handler returns, even when the dialog has already been disposed.
			String action = e.getActionCommand();
			if (action.equals(getDialogString("IDS_BTN_OK"))) {
				((JButton)e.getSource()).setEnabled(false);//makes sure onOK doesn't come up twice
				onOK();		
				((JButton)e.getSource()).setEnabled(true);//reset			
			}	
			if (action.equals(getDialogString("IDS_BTN_Cancel"))) {
				((JButton)e.getSource()).setEnabled(false);//makes sure onCancel doesn't come up twice			
				onCancel();
				((JButton)e.getSource()).setEnabled(true);//reset
			}
			if (action.equals(getDialogString("IDS_BTN_Help"))) {
				((JButton)e.getSource()).setEnabled(false);//makes sure help doesn't come up twice			
				HelpUtil.callHelp(getLocalString("IDS_HLP_Section"),getLocalString("IDS_HLP_Topic"));		
				((JButton)e.getSource()).setEnabled(true);//reset
			}	
		}
	}
}
