/*
 * Builds a dialog that lists the report generators from the supplied Vector as one single-choice
 * radio group, with each radio followed by its description. Below the list sit Generate, Cancel
 * and Help buttons and a checkbox. The constructor builds the south, north and center areas in
 * that order, because the center may disable the Generate button that the south creates. Generate,
 * Cancel, Enter or Escape end the dialog through onGen or onCancel, which record m_result and
 * dispose the window. Afterwards a caller reads m_result, m_check and getSelectedClassname, which
 * maps the selected radio back to its descriptor by their shared index.
 */
package com.calvavex.pdd.bt.client.dialogs.reports;

import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.tools.reporter.generators.GeneratorDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Present the list of report descriptors in the vector passed. And the radio buttons for
 * report choice. Result in m_result is either CANCEL or GENERATE. If generate,
 * then selected classname will be available.
 */
public class ReportsDlg extends BTDialog implements KeyListener {


/////////////////////////////////////////////////////////////////////////////////////////
// DATA ////////////////////////////////////////////////////////////////////////////////


	/** Vector of GeneratorDescriptors */				protected		Vector			m_descs;
	/** Vector of radio buttons, with titles. */		protected		Vector			m_radios;
	/** Generate button */								protected		JButton			m_generate;
	/** whether to generate for all nodes or not */		public			JCheckBox		m_check;
	
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONTANTS ////////////////////////////////////////////////////////////////////////////


	public static final		int						CANCEL			= 0;
	/**
	 * Values stored in m_result; it starts at CANCEL, and only onGen changes it to GENERATE.
	 */
	public static final		int						GENERATE		= 2;
	
	
/////////////////////////////////////////////////////////////////////////////////////////
// RESULT /////////////////////////////////////////////////////////////////////////////


	/** returned result */								public			int				m_result		= CANCEL;
    /**
     * Copied from the constructor argument before initSouth runs, which reads it to enable or
     * disable m_check.
     */
    boolean m_selectedNodes;
	
	
/////////////////////////////////////////////////////////////////////////////////////////
// OPERATIONS //////////////////////////////////////////////////////////////////////////


	protected void initCenter () {
		JPanel panel					= new JPanel();		// tuck along into a panel in
		panel.setBorder(BorderFactory.createCompoundBorder( // order to get border
			BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_REPORTSDLG_ReportType")),
			BorderFactory.createEmptyBorder(10, 20, 10, 20)
		));
		// One column with unlimited rows, so each descriptor yields two stacked rows: its radio
		// button, then its description.
		panel.setLayout(new GridLayout(0, 1));		
		// Radios are added in descriptor order, so index i here matches index i in m_descs, and
		// getSelectedClassname depends on that pairing.
		m_radios 						= new Vector();
		for (int i = 0; i < m_descs.size(); ++i) {	// for each generator descriptor
			GeneratorDescriptor gd		= (GeneratorDescriptor)m_descs.elementAt(i);
			JRadioButton radio			= new JRadioButton(gd.getTitle());
			radio.addKeyListener(this);
			m_radios.addElement(radio);
			// Two rows tall and wrapped at word boundaries, so long descriptions flow onto further
			// lines.
			JTextArea desc				= new JTextArea(gd.getDesc(), 2, 0);
			// Borrows a fresh label's font so this read-only area matches ordinary label text.
			desc.setFont(new JLabel().getFont());
			desc.setOpaque(false);						// make it look like a label
			desc.setEditable(false);
			desc.setWrapStyleWord(true);
			desc.setLineWrap(true);
			panel.add(radio);							// radio button
			panel.add(desc);							// desc
		}
		// The group keeps at most one radio selected, which getSelectedClassname's first-match
		// loop relies on.
		ButtonGroup group				= new ButtonGroup();	// group the radios
		for (int i = 0; i < m_radios.size(); ++i) group.add((JRadioButton)m_radios.elementAt(i));
		// choose first available or show no reports avail
		if (m_descs.size() == 0) {						// none available
			// With no descriptors there is no radio at all, so a notice replaces the list and
			// Generate is disabled.
			panel.add(new JLabel(getLocalString("IDS_LABEL_NOREPORTS")));
			m_generate.setEnabled(false);
		}
		else ((JRadioButton)m_radios.elementAt(0)).setSelected(true);					// first
		getContentPane().add(panel, BorderLayout.CENTER);
	}

	public ReportsDlg (
		JFrame 				frame,
		Component 			xpFrame,
		Vector				descs,
        boolean				selectedNodes
	) {
		super(frame,  xpFrame, "com.calvavex.pdd.bt.client.dialogs.reports.Reports");
		setTitle(getLocalString("IDS_TITLE_REPORTSDLG_Title"));
		getContentPane().setLayout(new BorderLayout());
		// Both fields must be set before the init methods run: initSouth reads m_selectedNodes and
		// initCenter iterates m_descs.
		m_descs							= descs;
		m_selectedNodes					= selectedNodes;

		// Order matters: initSouth creates m_generate, which initCenter disables when the list is
		// empty.
		initSouth();
		initNorth();
		initCenter();

        packDialog();
		}


	public void keyTyped(KeyEvent e) {}

	/**
	 * For Enter and Escape the key character equals the VK code, so Enter generates and Escape
	 * cancels, and consuming the event stops further handling. This listener is attached to the
	 * radios, the buttons, the checkbox and the north text, so both shortcuts work whichever of
	 * them has focus.
	 */
	public void keyPressed(KeyEvent e) {
		char key						= e.getKeyChar();
		if (key == KeyEvent.VK_ENTER) {
			e.consume();
			onGen();
			}
		if (key == KeyEvent.VK_ESCAPE) {
			e.consume();
			onCancel();
			}
		}
	
	/**
	 * Records GENERATE before hiding, so code that resumes after the dialog closes sees the
	 * result; dispose then releases the window.
	 */
	protected void onGen () {
		m_result						= GENERATE;
		setVisible(false);
		dispose();
	}

    public void keyReleased(KeyEvent e) {}
	
	/**
	 * Read-only, wrapped text area styled like a label and padded 10 pixels on every side, holding
	 * the introductory text at the top.
	 */
	protected void initNorth() {
		JTextArea txt = new JTextArea(getLocalString("IDS_LABEL_REPORTSDLG_North"));
		txt.setFont(new JLabel().getFont());
		txt.setOpaque(false);
		txt.setEditable(false);
		txt.setWrapStyleWord(true);
		txt.setLineWrap(true);
		// Registered so Enter and Escape also work while this text has focus.
		txt.addKeyListener(this);
		JPanel panel					= new JPanel(new GridLayout(1, 1));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(txt);
		getContentPane().add(panel, BorderLayout.NORTH);
		}
	
	/** @return classname of the selected generator descriptor */
	public String getSelectedClassname() {
		// Stays null when no radio is selected, as with an empty list. For example, with three
		// descriptors and the second radio selected, the loop stops at i = 1 and returns the
		// classname of m_descs element 1.
		String retObj					= null;
		for (int i = 0; i < m_radios.size(); ++i) {
			if (((JRadioButton)m_radios.elementAt(i)).isSelected()) {
				retObj					= ((GeneratorDescriptor)m_descs.elementAt(i)).getClassname();
				break;
				}
			}
		return retObj;
		}

	/**
	 * Sets CANCEL explicitly, so the result is CANCEL whichever button or key closes the dialog
	 * this way.
	 */
	protected void onCancel () {
		m_result						= CANCEL;
		setVisible(false);
		dispose();
	}

    /**
     * Dispatches on the action command, which for a JButton defaults to its label, so each branch
     * compares against the same localized string used to create that button. Each button is
     * disabled while its action runs and re-enabled afterwards.
     */
    protected class ButtonActionListener implements ActionListener {
		public void actionPerformed (ActionEvent event) {
			String cmd						= event.getActionCommand();

			if (cmd.equals(getLocalString("IDS_BTN_REPORTSDLG_Generate"))) {
				((JButton)event.getSource()).setEnabled(false);
				onGen();
				((JButton)event.getSource()).setEnabled(true);
				}
			if (cmd.equals(getDialogString("IDS_BTN_Cancel")))       {
				((JButton)event.getSource()).setEnabled(false);
				onCancel();
				((JButton)event.getSource()).setEnabled(true);
				}
			if (cmd.equals(getDialogString("IDS_BTN_Help")))         {
				((JButton)event.getSource()).setEnabled(false);
				// Help opens the topic named by this dialog's resource strings and leaves the
				// dialog open.
				HelpUtil.callHelp(getLocalString("IDS_HLP_Section"), getLocalString("IDS_HLP_Topic"));
				((JButton)event.getSource()).setEnabled(true);
				}
			}
		}

	/**
	 * The buttons sit in a 1x3 grid with 10-pixel gaps inside a flow panel anchored east. The
	 * checkbox row goes above them, and the whole block becomes the south area.
	 */
	protected void initSouth () {

		Container button = new JPanel();
		button.setLayout(new BorderLayout());
		JPanel panel					= new JPanel(new GridLayout(1,3,10,10));
		Container color					= new JPanel();
            // Kept in a field because initCenter disables it when there are no reports.
            m_generate                      = new JButton(getLocalString("IDS_BTN_REPORTSDLG_Generate"));
            JButton s_Cancel                = new JButton(getDialogString("IDS_BTN_Cancel"));
            JButton s_Help                  = new JButton(getDialogString("IDS_BTN_Help"));
			m_generate.addActionListener(new ButtonActionListener());
            s_Cancel.addActionListener(new ButtonActionListener());
            s_Help.addActionListener(new ButtonActionListener());
			m_generate.addKeyListener(this);
            s_Cancel.addKeyListener(this);
            s_Help.addKeyListener(this);
			panel.add(m_generate);
            panel.add(s_Cancel);
            panel.add(s_Help);
		color.add(panel);
		button.add(color, BorderLayout.EAST);
		m_check = new JCheckBox(getLocalString("IDS_BTN_REPORTSDLG_Check"));
		m_check.addKeyListener(this);
		JPanel south					= new JPanel(new BorderLayout());
		south.setBorder(BorderFactory.createEmptyBorder(10,0,10,0) );
		south.add(m_check, BorderLayout.EAST );
			
		button.add(south, BorderLayout.NORTH);
		// The checkbox stays visible but greyed out unless the constructor received selectedNodes
		// as true.
		if(!m_selectedNodes) m_check.setEnabled(false);
			
		getContentPane().add(button, BorderLayout.SOUTH);
		}
		
	}
