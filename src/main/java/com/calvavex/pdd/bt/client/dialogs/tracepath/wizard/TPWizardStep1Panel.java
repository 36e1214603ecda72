/*
 * Builds the first trace-path wizard panel, where the user enters a node name, an IP address split
 * into four fields, a MAC address split into six fields, and a match-case choice. The constructor
 * creates every field in getCenterPanel and then, if the shared TPData already holds start-node
 * info, fills them in through setData. That order matters because setData writes into fields that
 * exist only after getCenterPanel has run. The panel is the key listener for the ten address
 * fields, and keyTyped filters what can be typed into each one.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *
 *  Trace Path Wizard dialog, Step 1 Panel.
 *  
 */

public class TPWizardStep1Panel extends JPanel implements KeyListener {
    /**
     * Wizard data shared between steps; this panel reads only m_startNodeInfo from it.
     */
    TPData m_tpd;
    ResourceBundle m_bundle;
    ResourceBundle m_dialogBundle;
    /**
     * The field members are public and stay null until getCenterPanel has created them in the
     * constructor.
     */
    public JTextField m_nameField;
    public JTextField m_macField1;
    public JTextField m_macField2;
    public JTextField m_macField3;
    public JTextField m_macField4;
    public JTextField m_macField5;
    public JTextField m_macField6;
    public JTextField m_ipField1;
    public JTextField m_ipField2;
    public JTextField m_ipField3;
    public JTextField m_ipField4;
    public JCheckBox m_matchCase;
    
    public TPWizardStep1Panel(TPData tpd) {
		m_tpd = tpd;						
		m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard");
		m_dialogBundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.Dialog");
		setLayout(new BorderLayout());
		add(getCenterPanel(), BorderLayout.CENTER);
		// Prefill only when an earlier step has chosen a start node, otherwise the fields start
		// empty.
		if (m_tpd.m_startNodeInfo != null)
			setData(m_tpd.m_startNodeInfo);
    }

    /**
     * Empty because all filtering happens in keyTyped, where consuming the event stops the
     * character from being inserted.
     */
    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }
	/****************************************************************************
	 * Traps invalid characters in the address fields and limits their length.
	 ****************************************************************************/
    public void keyTyped(KeyEvent ke) {
		// The source is always one of the ten address fields, because the listener is registered
		// only on those.
		char c = ke.getKeyChar();
		Component source = ke.getComponent();
		// IP octet fields accept digits and the wildcard characters '?' and '*'; every other
		// character is consumed.
		if (source == m_ipField1 || source == m_ipField2 || source == m_ipField3 || source == m_ipField4) {
			if (!Character.isDigit(c) && c != '?' && c !='*') {
				// A typed '.' is never inserted but moves focus to the next octet, unless the
				// field is empty or is the last octet.
				if (c == '.') {
					JTextField tf = (JTextField)source;
					if (source != m_ipField4 && tf.getText().length() != 0) {
						source.transferFocus();
					}
				}
				ke.consume();
			}
			else {
				JTextField tf = (JTextField)source;
				int startPos = tf.getSelectionStart();
				int endPos = tf.getSelectionEnd();
				String selText = tf.getSelectedText();
				// Limits each octet to three characters, unless text is selected and will be
				// replaced. For example, with "192" and no selection a fourth digit is dropped,
				// but with "92" selected the next digit replaces it.
				if (selText == null && tf.getText().length() >= 3 && startPos == endPos) {
					ke.consume();
				}
			}
		}
		else {
			// Any field that is not an IP field is a MAC field, which also accepts hex letters in
			// either case.
			if (!Character.isDigit(c) && c != '?' && c !='*' && (c < 'a' || c > 'f') && (c < 'A' || c > 'F')) {
				if (c == '-') {
					// A typed '-' jumps to the next MAC group in the same way '.' does for IP
					// octets, and never reaches the text.
					if (source != m_macField6 && ((JTextField)source).getText().length() != 0) {
						source.transferFocus();
					}
				}
				ke.consume();
			}
			else {
				JTextField tf = (JTextField)source;
				int startPos = tf.getSelectionStart();
				int endPos = tf.getSelectionEnd();
				String selText = tf.getSelectedText();
				// MAC groups are capped at two characters, so "1A" is full, with the same
				// exception for a selection.
				if (selText == null && tf.getText().length() >= 2 && startPos == endPos) {
					ke.consume();
				}
			}
		}
    }
	
	/****************************************************************************
	 * Sets the values in the fields.
	 ****************************************************************************/
	public void setData(DRNodeInfo drnodeinfo) {
		// Fills the fields from a node's details, using only the first MAC address and the first
		// IP address.
		m_nameField.setText(drnodeinfo.getName());
		
		// The MAC string form is split on hyphens into a six-slot array, so "00-1A-2B-3C-4D-5E"
		// fills the six fields in order; the code expects exactly six groups.
		DROctetString modata = drnodeinfo.getMacAddressAt(0);
		if (modata != null) {
			int i = 0;
			String macAddr = modata.toString();
			String hyphen = "-";
			String[] data = new String[6];
			StringTokenizer dataParser = new StringTokenizer(macAddr, hyphen);
			while (dataParser.hasMoreTokens()) {
				data[i++] = dataParser.nextToken();
			}
			m_macField1.setText(data[0]);
			m_macField2.setText(data[1]);
			m_macField3.setText(data[2]);
			m_macField4.setText(data[3]);
			m_macField5.setText(data[4]);
			m_macField6.setText(data[5]);
		}
	
		// Each of the first four array elements is written in decimal, so {10, 0, 0, 1} shows as
		// 10, 0, 0, 1.
		DRDotDecString ipda = drnodeinfo.getIpAddressAt(0);
		if (ipda != null) {
			long[] addr = ipda.getLongArray();
			m_ipField1.setText(String.valueOf(addr[0]));
			m_ipField2.setText(String.valueOf(addr[1]));
			m_ipField3.setText(String.valueOf(addr[2]));
			m_ipField4.setText(String.valueOf(addr[3]));
		}
	}

    /**
     * Creates all input fields and returns a five-row grid of the instructions, name, IP, MAC and
     * match-case rows; it must run before setData or any read of the fields.
     */
    protected JPanel getCenterPanel() {

		// One column of five equal-height rows with 10-pixel gaps, matching the five add calls at
		// the end.
		JPanel centerPanel = new JPanel(new GridLayout(5,1,10,10));
		centerPanel.setBorder(
		BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(m_bundle.getString("IDS_TITLE_FINDNODEDLG_CenterStart")),
			BorderFactory.createEmptyBorder(10,10,10,10)
		)
		);

		// A read-only, transparent text area with label font acts as a two-row label that wraps at
		// word boundaries.
		JTextArea instr = new JTextArea(m_bundle.getString("IDS_LABEL_FINDNODEDLG_Instructions"),2,0);
		instr.setFont((new JLabel()).getFont());
		instr.setOpaque(false);
		instr.setEditable(false);
		instr.setWrapStyleWord(true);
		instr.setLineWrap(true);

		JPanel namePanel = new JPanel();
		JPanel nameFieldPanel = new JPanel();
		JPanel ipPanel = new JPanel();
		JPanel ipFieldPanel = new JPanel();
		JPanel macPanel = new JPanel();
		JPanel macFieldPanel = new JPanel();
		JPanel matchCasePanel = new JPanel();
		JPanel namePanel2 = new JPanel();

		namePanel.setLayout(new BorderLayout());
		ipPanel.setLayout(new BorderLayout());
		macPanel.setLayout(new BorderLayout());
		matchCasePanel.setLayout(new BorderLayout());

		namePanel.add(new JLabel(m_bundle.getString("IDS_LABEL_FINDNODEDLG_Name")), BorderLayout.WEST);
		ipPanel.add(new JLabel(m_bundle.getString("IDS_LABEL_FINDNODEDLG_IPAddress")), BorderLayout.WEST);
		macPanel.add(new JLabel(m_bundle.getString("IDS_LABEL_FINDNODEDLG_MACAddress")), BorderLayout.WEST);

		// Column counts only size the fields; the real character limits come from keyTyped.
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

		m_ipField1.setMargin(new Insets(2, 2, 2, 2));
		m_ipField2.setMargin(new Insets(2, 2, 2, 2));
		m_ipField3.setMargin(new Insets(2, 2, 2, 2));
		m_ipField4.setMargin(new Insets(2, 2, 2, 2));
		m_macField1.setMargin(new Insets(2, 2, 2, 2));
		m_macField2.setMargin(new Insets(2, 2, 2, 2));
		m_macField3.setMargin(new Insets(2, 2, 2, 2));
		m_macField4.setMargin(new Insets(2, 2, 2, 2));
		m_macField5.setMargin(new Insets(2, 2, 2, 2));
		m_macField6.setMargin(new Insets(2, 2, 2, 2));
		m_nameField.setMargin(new Insets(2, 2, 2, 2));
		m_ipField1.setHorizontalAlignment(SwingConstants.CENTER);
		m_ipField2.setHorizontalAlignment(SwingConstants.CENTER);
		m_ipField3.setHorizontalAlignment(SwingConstants.CENTER);
		m_ipField4.setHorizontalAlignment(SwingConstants.CENTER);
		m_macField1.setHorizontalAlignment(SwingConstants.CENTER);
		m_macField2.setHorizontalAlignment(SwingConstants.CENTER);
		m_macField3.setHorizontalAlignment(SwingConstants.CENTER);
		m_macField4.setHorizontalAlignment(SwingConstants.CENTER);
		m_macField5.setHorizontalAlignment(SwingConstants.CENTER);
		m_macField6.setHorizontalAlignment(SwingConstants.CENTER);

	      // The name field gets no listener, so it accepts any text.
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

		// The separators are labels, not typed text, which is why keyTyped drops '-' and '.' and
		// setData strips hyphens.
		macFieldPanel.add(m_macField1);
		macFieldPanel.add(new JLabel("-"));
		macFieldPanel.add(m_macField2);
		macFieldPanel.add(new JLabel("-"));
		macFieldPanel.add(m_macField3);
		macFieldPanel.add(new JLabel("-"));
		macFieldPanel.add(m_macField4);
		macFieldPanel.add(new JLabel("-"));
		macFieldPanel.add(m_macField5);
		macFieldPanel.add(new JLabel("-"));
		macFieldPanel.add(m_macField6);

		ipFieldPanel.add(m_ipField1);
		ipFieldPanel.add(new JLabel("."));
		ipFieldPanel.add(m_ipField2);
		ipFieldPanel.add(new JLabel("."));
		ipFieldPanel.add(m_ipField3);
		ipFieldPanel.add(new JLabel("."));
		ipFieldPanel.add(m_ipField4);

		// Each row puts its label WEST and its fields EAST, so the field groups line up at the
		// right edge.
		ipPanel.add(ipFieldPanel, BorderLayout.EAST);
		namePanel.add(nameFieldPanel, BorderLayout.EAST);
		macPanel.add(macFieldPanel, BorderLayout.EAST);

		JLabel filler1 = new JLabel(); // crude tapered spacer element
		JLabel filler2 = new JLabel(); // crude tapered spacer element
		JLabel filler3 = new JLabel(); // crude tapered spacer element
		filler1.setPreferredSize(new Dimension(50,10));
		filler2.setPreferredSize(new Dimension(50,10));
		filler3.setPreferredSize(new Dimension(50,10));
		// BorderLayout gives CENTER the leftover width, so these fillers take up the space between
		// label and fields.
		ipPanel.add(filler1, BorderLayout.CENTER);
		namePanel.add(filler2, BorderLayout.CENTER);
		macPanel.add(filler3, BorderLayout.CENTER);

		m_matchCase = new JCheckBox(m_bundle.getString("IDS_BTN_FINDNODEDLG_MatchCase"));
		matchCasePanel.add(m_matchCase, BorderLayout.EAST);

		// Add order sets the rows from top to bottom.
		centerPanel.add(instr);
		centerPanel.add(namePanel);
		centerPanel.add(ipPanel);
		centerPanel.add(macPanel);
		centerPanel.add(matchCasePanel);

		return centerPanel;
	}
}
