package com.calvavex.pdd.bt.client.dialogs.findnode;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.commands.GotoMapitemCommand;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TPData;
import com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TPWizardStep1;
import com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TPWizardStep2Panel;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Non-modal dialog that finds nodes by name, IP or MAC address through the find-node server
 * command, lists the matches and goes to the chosen one on the map. The search fields, the
 * search itself and the result table are those of the Trace Path wizard's start-node steps.
 * The callback is told when the dialog closes.
 */
public class FindNodeDlg extends BTDialog {

	protected BVCFrame m_bvcFrame;
	protected FindNodeCallbackIf m_cb;
	protected TPData m_tpd = new TPData();
	/** Search fields and the search through FindNodeSrvCommand. */
	protected TPWizardStep1 m_search;
	/** Table of the nodes found. */
	protected TPWizardStep2Panel m_results;

	protected JButton m_find;
	protected JButton m_goto;
	protected JButton m_close;
	protected JButton m_help;

	protected boolean m_closed = false;

	public FindNodeDlg(BVCFrame frame, Component parent, FindNodeCallbackIf cb) {
		super(frame, parent, "com.calvavex.pdd.bt.client.dialogs.findnode.FindNode", false);
		m_bvcFrame = frame;
		m_cb = cb;

		m_tpd.m_frame = frame;
		m_search = new TPWizardStep1(m_tpd);
		m_results = new TPWizardStep2Panel(m_tpd);
		m_tpd.m_step2Panel = m_results;

		setTitle(getLocalString("IDS_TITLE_FINDNODEDLG_Title"));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeFindDialog();
			}
		});

		getContentPane().setLayout(new BorderLayout());
		JPanel search = m_search.getActionPanel();
		// the wizard's search fields are framed as "Start Device": this dialog's frame has its own title
		JComponent fields = (JComponent) search.getComponent(0);
		((TitledBorder) ((CompoundBorder) fields.getBorder()).getOutsideBorder()).setTitle(getLocalString("IDS_TITLE_FINDNODEDLG_Title"));
		getContentPane().add(search, BorderLayout.NORTH);
		getContentPane().add(m_results, BorderLayout.CENTER);
		initSouth();
		packDialog();
	}

	protected void initSouth() {
		JPanel south = new JPanel(new BorderLayout());
		south.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel buttonPanel = new JPanel(new GridLayout(1, 4, 10, 10));

		m_find = new JButton(getLocalString("IDS_BTN_FINDNODEDLG_Find"));
		m_goto = new JButton(getLocalString("IDS_BTN_FINDNODEDLG_Goto"));
		m_close = new JButton(getDialogString("IDS_BTN_Close"));
		m_help = new JButton(getDialogString("IDS_BTN_Help"));
		m_goto.setEnabled(false);

		m_find.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onFind();
			}
		});
		m_goto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onGoto();
			}
		});
		m_close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeFindDialog();
			}
		});
		m_help.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HelpUtil.callHelp(getLocalString("IDS_HLP_Section"), getLocalString("IDS_HLP_Topic"));
			}
		});

		buttonPanel.add(m_find);
		buttonPanel.add(m_goto);
		buttonPanel.add(m_close);
		buttonPanel.add(m_help);
		south.add(buttonPanel, BorderLayout.EAST);
		getContentPane().add(south, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_find);
	}

	/**
	 * Runs the search off the event thread: it waits for the server's end-of-search event and
	 * fills the table (or tells the user that nothing matched).
	 */
	protected void onFind() {
		m_find.setEnabled(false);
		m_goto.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new Thread("BT_FindNodeDlg thread") {
			public void run() {
				final boolean found = m_search.checkFields();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setCursor(Cursor.getDefaultCursor());
						m_find.setEnabled(true);
						m_goto.setEnabled(found);
					}
				});
			}
		}.start();
	}

	/**
	 * Shows the selected node (the only one if a single node matched) on the map.
	 */
	protected void onGoto() {
		DRNodeInfo node = m_results.getSelectedItem();
		if (node == null && m_tpd.m_nodesFound != null && m_tpd.m_nodesFound.size() == 1)
			node = (DRNodeInfo) m_tpd.m_nodesFound.elementAt(0);
		if (node == null)
			return;
		GotoMapitemCommand cmd = new GotoMapitemCommand(m_bvcFrame.getFactory(), m_bvcFrame);
		cmd.setItemID(node.getId());
		cmd.execute(null);
	}

	/**
	 * Closes the dialog and tells the callback; later calls do nothing.
	 */
	public void closeFindDialog() {
		synchronized (this) {
			if (m_closed)
				return;
			m_closed = true;
		}
		setVisible(false);
		dispose();
		if (m_cb != null)
			m_cb.findClosed();
	}
}
