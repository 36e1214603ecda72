/*
 * Builds a form for describing one network node by name, dotted IP address, dash-separated MAC
 * address and a match-case option, and filters keystrokes typed into the address boxes. The
 * constructor first builds the widgets through getCenterPanel, then copies any end node already
 * held in the shared TPData into them through setData. The panel registers itself as key listener
 * on the ten address fields, so keyTyped sees only those fields. IP boxes take up to three
 * characters and MAC boxes up to two, and typing the separator jumps to the next box.
 */
package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DROctetString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TPWizardStep3Panel extends JPanel implements KeyListener
 {
   
	/**
	 * Bundle for the wizard's labels and titles; m_dialogBundle is loaded but not read in this
	 * class.
	 */
	ResourceBundle m_bundle;
	ResourceBundle m_dialogBundle;
	TPData m_tpd;
			  
	/**
	 * Public so code outside the panel can read the entered values directly.
	 */
	public  JTextField m_nameField;
	public  JTextField m_macField1, m_macField2, m_macField3, 
			m_macField4, m_macField5, m_macField6;
			  
	public  JTextField m_ipField1, m_ipField2, m_ipField3, m_ipField4;

	public  JCheckBox m_matchCase;


	/** 
	* Constructor for panel.
	*/
	public TPWizardStep3Panel(TPData tpd)
	{
		super();
		// Must be set before the field check below, which reads the end node from the shared data.
		m_tpd  = tpd;

		m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard");
	
		m_dialogBundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.Dialog");


		setLayout(new BorderLayout());

  		// Runs before setData because the text fields only exist once getCenterPanel has built
  		// them.
  		add(getCenterPanel(), BorderLayout.CENTER);
		if (m_tpd.m_endNodeInfo != null)
			setData(m_tpd.m_endNodeInfo);
	}

	/**************************************************************************/

	/**
	* Key Typed callback
	*/
	public void keyTyped(KeyEvent e)
	{
	    char c = e.getKeyChar();
	    Component component = e.getComponent();
	    // The panel listens only on IP and MAC fields, so any component that is not an IP field
	    // reaches the MAC branch.
	    if (component == m_ipField1 ||
		component == m_ipField2 ||
		component == m_ipField3 ||					
		component == m_ipField4)
	    {
		// IP octets accept digits and the '?' and '*' characters; letters and other keys are
		// consumed, so they never appear.
		if (Character.isDigit(c) || (c == '?') || (c == '*') )
		{
		    JTextField field = (JTextField)component;
		    int start = field.getSelectionStart();
		    int end = field.getSelectionEnd();
		    // Blocks a fourth character only when nothing is selected. With "192" typed and no
		    // selection, '5' is dropped, but with "192" selected it replaces the text.
		    if (field.getSelectedText() == null && 
			field.getText().length() >= 3 &&
			start == end)
			e.consume();  
		}
		else if (c == '.')
		{
		    JTextField field = (JTextField)component;
							
		    // The '.' key itself is never inserted. It moves to the next box only from a non-empty
		    // box that is not the last octet, so ".." cannot skip an octet.
		    if (component != m_ipField4 &&
			field.getText().length() != 0)
			component.transferFocus();
		    e.consume();  
		}
		else
		    e.consume();  
	    }
	    else
	    {
		// MAC bytes accept hex digits in either case, plus '?' and '*'.
		if (Character.isDigit(c) || (c == '?') || (c == '*')  
		    || (c >= 'a' && c <= 'f')
		    || (c >= 'A' && c <= 'F'))
		{
		    JTextField field = (JTextField)component;
		    int start = field.getSelectionStart();
		    int end = field.getSelectionEnd();
		    // A limit of two characters per MAC byte, with the same rule that a selection may be
		    // overwritten.
		    if (field.getSelectedText() == null && 
			field.getText().length() >= 2 &&
			start == end)
			e.consume();  
		}
		else if (c == '-')
		{
		    JTextField field = (JTextField)component;
		    // Works like the '.' handling, but for '-' and with the sixth MAC box as the last one.
		    if (component != m_macField6 &&
			field.getText().length() != 0)
			component.transferFocus();
		    e.consume();
		}
		else
		    e.consume();  
	    }

	}

	/**
	* Key pressed callback
	*/

	public void keyPressed(KeyEvent e)
	{
	}

	/**
	* Key released callback
	*/

	public void keyReleased(KeyEvent e)
	{
	}

	/**
	* Set the data in this panel
	*
	* @param nodeInfo The node info to set the data from
	*/

	public void setData(DRNodeInfo nodeInfo)
	{

		// Only the first MAC and the first IP address of the node are shown. Later ones are
		// ignored.
		m_nameField.setText(nodeInfo.getName());
		
		
		// just do MAC address 0
		DROctetString mac = nodeInfo.getMacAddressAt(0);
		// When the node has no MAC or IP at index 0, those boxes keep their current text.
		if (mac != null)
		{
		    String mac_s = mac.toString();
		    String newString[] = new String[6];
		    int index = 0;
		    // Splits the MAC text on '-' and puts the parts into the six boxes in order. For
		    // example "00-1A-2B-3C-4D-5E" fills the boxes with "00" through "5E".
		    StringTokenizer st = new StringTokenizer(mac_s, "-");
		    while (st.hasMoreTokens())
			newString[index++] = st.nextToken();
		    
		    m_macField1.setText(newString[0]);
		    m_macField2.setText(newString[1]);
		    m_macField3.setText(newString[2]);
		    m_macField4.setText(newString[3]);
		    m_macField5.setText(newString[4]);
		    m_macField6.setText(newString[5]);
		}

		// just do IP address 0
				
		DRDotDecString ip = nodeInfo.getIpAddressAt(0);
		if (ip != null)
		{
			// The first four array elements become the four octet boxes. Elements 192, 168, 0, 1
			// show as "192" "168" "0" "1".
			long ipa[] = ip.getLongArray();
			m_ipField1.setText(String.valueOf(ipa[0]));
			m_ipField2.setText(String.valueOf(ipa[1]));
			m_ipField3.setText(String.valueOf(ipa[2]));
			m_ipField4.setText(String.valueOf(ipa[3]));
		}
	}
	
		
		

	/**************************************************************************/


	protected JPanel getCenterPanel()
	{
		// Five rows with 10-pixel gaps: instructions, name, IP, MAC, then the match-case box.
		JPanel cp  			= new JPanel(new GridLayout(5,1, 10, 10));
		cp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
		             m_bundle.getString("IDS_TITLE_FINDNODEDLG_CenterEnd")),
								 BorderFactory.createEmptyBorder(10,10,10,10)));



  		JTextArea jTextArea = new JTextArea(
		                      m_bundle.getString("IDS_LABEL_FINDNODEDLG_Instructions"),
													2, 0);
		// A read-only, transparent, word-wrapping text area that uses a label's font, so it looks
		// like a multi-line label.
		jTextArea.setFont(new JLabel().getFont());
		jTextArea.setOpaque(false);
		jTextArea.setEditable(false);
		jTextArea.setWrapStyleWord(true);
		jTextArea.setLineWrap(true);


		JPanel nameRow			= new JPanel();
		JPanel nameFieldPanel = new JPanel();
		JPanel ipRow				 	= new JPanel();
		JPanel ipFieldsPanel	= new JPanel();
		JPanel macRow 			  = new JPanel();
		JPanel macFieldsPanel = new JPanel();
		JPanel matchCasePanel = new JPanel();
		JPanel buttonRow	    = new JPanel();

		nameRow.setLayout(new BorderLayout());
		ipRow.setLayout(new BorderLayout());
		macRow.setLayout(new BorderLayout());
		matchCasePanel.setLayout(new BorderLayout());

		JLabel nameLabel = new JLabel(m_bundle.getString("IDS_LABEL_FINDNODEDLG_Name"));
		JLabel ipLabel = new JLabel(m_bundle.getString("IDS_LABEL_FINDNODEDLG_IPAddress"));
		JLabel macLabel = new JLabel(m_bundle.getString("IDS_LABEL_FINDNODEDLG_MACAddress"));

		nameRow.add(nameLabel, BorderLayout.WEST);
		ipRow.add(ipLabel, BorderLayout.WEST);
		macRow.add(macLabel, BorderLayout.WEST);




		m_nameField = new JTextField(25);
		m_macField1 = new JTextField(3);
		m_macField2 = new JTextField(3);
		m_macField3 = new JTextField(3);
		m_macField4 = new JTextField(3);
		m_macField5 = new JTextField(3);
		m_macField6 = new JTextField(3);

		m_ipField1 = new JTextField(4);
		m_ipField2 = new JTextField(4);
		m_ipField3 = new JTextField(4);
		m_ipField4 = new JTextField(4);


		m_nameField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_macField1.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_macField2.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_macField3.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_macField4.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_macField5.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_macField6.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_ipField1.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_ipField2.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_ipField3.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_ipField4.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

		m_ipField1.setMargin(new Insets(2,2,2,2));
		m_ipField2.setMargin(new Insets(2,2,2,2));
		m_ipField3.setMargin(new Insets(2,2,2,2));
		m_ipField4.setMargin(new Insets(2,2,2,2));

		m_macField1.setMargin(new Insets(2,2,2,2));
		m_macField2.setMargin(new Insets(2,2,2,2));
		m_macField3.setMargin(new Insets(2,2,2,2));
		m_macField4.setMargin(new Insets(2,2,2,2));
		m_macField5.setMargin(new Insets(2,2,2,2));
  	m_macField6.setMargin(new Insets(2,2,2,2));

		m_nameField.setMargin(new Insets(2,2,2,2));

		m_ipField1.setHorizontalAlignment(JTextField.CENTER);
		m_ipField2.setHorizontalAlignment(JTextField.CENTER);
		m_ipField3.setHorizontalAlignment(JTextField.CENTER);
		m_ipField4.setHorizontalAlignment(JTextField.CENTER);

		m_macField1.setHorizontalAlignment(JTextField.CENTER);
		m_macField2.setHorizontalAlignment(JTextField.CENTER);
		m_macField3.setHorizontalAlignment(JTextField.CENTER);
		m_macField4.setHorizontalAlignment(JTextField.CENTER);
		m_macField5.setHorizontalAlignment(JTextField.CENTER);
		m_macField6.setHorizontalAlignment(JTextField.CENTER);

    // Only the address boxes get the filter. The name field accepts any text.
    m_ipField1.addKeyListener(this);
   	m_ipField2.addKeyListener(this);
   	m_ipField3.addKeyListener(this);
   	m_ipField4.addKeyListener(this);

    m_macField1.addKeyListener(this);
   	m_macField2.addKeyListener(this);
   	m_macField3.addKeyListener(this);
   	m_macField4.addKeyListener(this);
   	m_macField5.addKeyListener(this);
   	m_macField6.addKeyListener(this);



		nameFieldPanel.add(m_nameField);

		macFieldsPanel.add(m_macField1);
		macFieldsPanel.add(new JLabel("-"));
		macFieldsPanel.add(m_macField2);
		macFieldsPanel.add(new JLabel("-"));
		macFieldsPanel.add(m_macField3);
		macFieldsPanel.add(new JLabel("-"));
		macFieldsPanel.add(m_macField4);
		macFieldsPanel.add(new JLabel("-"));
		macFieldsPanel.add(m_macField5);
		macFieldsPanel.add(new JLabel("-"));
		macFieldsPanel.add(m_macField6);

		ipFieldsPanel.add(m_ipField1);
		ipFieldsPanel.add(new JLabel("."));
		ipFieldsPanel.add(m_ipField2);
		ipFieldsPanel.add(new JLabel("."));
		ipFieldsPanel.add(m_ipField3);
		ipFieldsPanel.add(new JLabel("."));
		ipFieldsPanel.add(m_ipField4);

		ipRow.add(ipFieldsPanel,  BorderLayout.EAST);


		nameRow.add(nameFieldPanel,  BorderLayout.EAST);

		macRow.add(macFieldsPanel,    BorderLayout.EAST);


		// Each row puts its label WEST and its fields EAST. These fillers take the CENTER slot
		// with a 50x10 preferred size, keeping a gap between label and fields.
		JComponent filler1 = new JLabel();
		JComponent filler2 = new JLabel();
		JComponent filler3 = new JLabel();

		filler1.setPreferredSize(new Dimension(50, 10));
		filler2.setPreferredSize(new Dimension(50, 10));
		filler3.setPreferredSize(new Dimension(50, 10));

		ipRow.add(filler1, BorderLayout.CENTER);
		nameRow.add(filler2, BorderLayout.CENTER);
		macRow.add(filler3, BorderLayout.CENTER);



		m_matchCase = new JCheckBox(m_bundle.getString("IDS_BTN_FINDNODEDLG_MatchCase"));

		matchCasePanel.add(m_matchCase, BorderLayout.EAST);

		cp.add(jTextArea);

		cp.add(nameRow);
		cp.add(ipRow);
		cp.add(macRow);
		cp.add(matchCasePanel);



		
		return cp;
	}
	
}
