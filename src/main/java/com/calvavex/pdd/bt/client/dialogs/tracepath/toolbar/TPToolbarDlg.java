/*
 * Shows a small toolbar dialog for stepping through a list of found paths, one at a time, in the
 * frame's active topology view. The constructor records the paths and their count, builds the west
 * label panel and the center button panel, packs the dialog and places it at the bottom right of
 * its parent. The Previous and Next buttons go through changePath. changePath moves a 1-based
 * index, updates the button states and the label, and asks the active view to display the selected
 * path. Closing through the window or through closeToolbar ends the path display and notifies the
 * optional callback.
 */
package com.calvavex.pdd.bt.client.dialogs.tracepath.toolbar;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.commands.StressCommand;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.dialogs.CustomizeToolbar;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.resource.FileFind;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TPToolbarDlg extends BTDialog implements WindowListener {

	/**
	 * Each element is itself a Vector describing one path; it is cast to Vector when displayed or
	 * handed to the health command.
	 */
	Vector        m_paths;
	boolean       m_isOverlay;

	/**
	 * 1-based index of the shown path, so element m_currentPath - 1 of m_paths is the one
	 * displayed.
	 */
	int           m_currentPath;
	/**
	 * Number of paths, or 0 when m_paths is null; set once in the constructor.
	 */
	int           m_maxPath;

	JLabel        m_pathText;

	JButton       m_prev;
	JButton       m_next;
	JButton       m_health;
	JButton       m_help;

	BVCFrame      m_selfFrame;
	/**
	 * May be null; every notification checks for that first.
	 */
	TPToolbarFinishedIf m_cbObj;


	/**
	 * The label always starts at path 1 of m_maxPath, matching the initial m_currentPath. When the
	 * list is null or empty it shows the no-paths text instead. It reads m_paths and m_maxPath, so
	 * the constructor must set them before calling this.
	 */
	protected JPanel getWestPanel() {
		JPanel jpRet = new JPanel(new GridLayout(1,1));
		jpRet.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		m_pathText = new JLabel();

		if(m_paths == null || m_paths.size() == 0) {

			String sTPToolbarNoPaths = getLocalString("nopaths");
			m_pathText.setText(sTPToolbarNoPaths);
		}
		else {

			String sTPToolbarPaths = getLocalString("paths");

			// For 4 paths, the paths pattern is formatted with the arguments 1 and 4.
			Integer [] tpargs = new Integer[] {new Integer(1),
					new Integer(m_maxPath)  };

			String sTPToolbarFormatted = MessageFormat.format
					(sTPToolbarPaths, tpargs);

			m_pathText.setText(sTPToolbarFormatted);
		}


		jpRet.add(m_pathText);


		return jpRet;

	}

	/** Creates the trace path toolbar for stepping through the
	 *  found paths between the start and end nodes.
	 */
	public TPToolbarDlg( BVCFrame    parentFrame,
			Component   parentComponent,
			Vector      paths,
			String      startName,
			String      endName,
			TPToolbarFinishedIf     callbackObj,
			boolean     isOverlay) {

		super(parentFrame, parentComponent, "com.calvavex.pdd.bt.client.dialogs.tracepath.toolbar.Toolbar");


		m_paths = paths;
		m_isOverlay = isOverlay;
		m_currentPath = 1;


		m_selfFrame = parentFrame;

		m_cbObj = callbackObj;

		if(m_paths == null) {
			m_maxPath = 0;
		}
		else {
			m_maxPath = m_paths.size();
		}

		String sTPToolbarTitle = getLocalString("IDS_TITLE_TPToolbar");

		Object [] args =
				new Object[] { startName, endName};

		String sTPToolbarFormatted =
				MessageFormat.format(sTPToolbarTitle, args);

		setTitle(sTPToolbarFormatted);


		getContentPane().setLayout(new BorderLayout());
		// m_maxPath and m_selfFrame are assigned above because both panel builders read them to
		// choose text and button states.
		final JPanel jpCenter = this.getCenterPanel();

		final JPanel jpWest   = this.getWestPanel();

		getContentPane().add(jpWest,   BorderLayout.WEST);
		getContentPane().add(jpCenter, BorderLayout.CENTER);


		// pack and register for window events.
		this.addWindowListener(this);
		this.pack();

		DialogPosition.set(this, m_parent, 
				DialogPosition.BOTTOM_RIGHT, false, false);

	}

	public void windowDeactivated(WindowEvent we) {

	}

	/**
	 * Handles the window's own close control: it ends the path display with false and then
	 * notifies the callback, if one was given.
	 */
	public void windowClosing(WindowEvent we) {
		// user event closes window directly

		((BVCFrame)m_frame).getActiveView().endPathDisplay(false);

		if(m_cbObj != null) {
			m_cbObj.handleTPToolbarClosed();
		}

	}

	/**
	 * Closes the toolbar from code in a fixed order. It hides and disposes the dialog first. It
	 * then ends the path display on the active view, if there is one, passing userclosing through.
	 * Finally it notifies the callback.
	 */
	public void closeToolbar(boolean userclosing) {
		setVisible(false);
		dispose();

		TopologyView tv = ((BVCFrame)m_frame).getActiveView();

		if (tv != null) {
			tv.endPathDisplay(userclosing);
		}


		if(m_cbObj != null) {
			m_cbObj.handleTPToolbarClosed();
		}


	}

	public void windowOpened(WindowEvent we) { }

	public void windowClosed(WindowEvent we) { }

	public void windowDeiconified(WindowEvent we) {}

	public void windowActivated(WindowEvent we) { }

	// handles a click of the next or previous button
	protected void changePath(boolean shouldBeNext) {
		if(shouldBeNext) {
			m_currentPath++;
		}
		else {
			m_currentPath--;
		}

		// The button states are recomputed from the new index, which also re-enables the button
		// the listener disabled before calling here. Example with 3 paths: from path 2, Next gives
		// 3, so Next is disabled and Previous is enabled.
		if(m_currentPath == 1) {
			m_prev.setEnabled(false);
		}
		else {
			m_prev.setEnabled(true);
		}

		if(m_currentPath == m_maxPath) {
			m_next.setEnabled(false);
		}
		else {
			m_next.setEnabled(true);
		}

		// The label and the displayed path both follow the new index. With 3 paths at index 3, the
		// label gets the arguments 3 and 3, and element 2 is displayed.
		String sTPToolbarPaths = getLocalString("paths");

		Integer [] tpargs = new Integer[] {new Integer(m_currentPath),
				new Integer(m_maxPath)  };

		String sTPToolbarFormatted = MessageFormat.format
				(sTPToolbarPaths, tpargs);

		m_pathText.setText(sTPToolbarFormatted);

		((BVCFrame)m_frame).getActiveView().displayPath
		((Vector)m_paths.elementAt(m_currentPath - 1), m_isOverlay);


	}

	public void windowIconified(WindowEvent we) {
	}


	/**
	 * Builds four buttons, each with localized text, icon and tooltip. All of them share one
	 * listener, which tells them apart by event source.
	 */
	protected JPanel getCenterPanel() {

		JPanel jpRet = new JPanel();


		m_prev = new JButton(getLocalString("previous"));
		m_next = new JButton(getLocalString("next"));
		m_health = new JButton(getLocalString("health"));
		m_help = new JButton(getLocalString("help"));




		m_prev.setIcon(FileFind.getImageIcon
				(getLocalString("previousImage")));
		m_next.setIcon(FileFind.getImageIcon
				(getLocalString("nextImage")));
		m_health.setIcon(FileFind.getImageIcon
				(getLocalString("healthImage")));
		m_help.setIcon(FileFind.getImageIcon
				(getLocalString("helpImage")));


		ButtonActionListener buttonClickListener =
				new ButtonActionListener();

		m_prev.addActionListener(buttonClickListener);
		m_next.addActionListener(buttonClickListener);
		m_health.addActionListener(buttonClickListener);
		m_help.addActionListener(buttonClickListener);


		m_prev.setToolTipText(getLocalString("previousToolTip"));
		m_next.setToolTipText(getLocalString("nextToolTip"));
		m_health.setToolTipText(getLocalString("healthToolTip"));
		m_help.setToolTipText(getLocalString("helpToolTip"));


		CustomizeToolbar.customizeJButton(m_prev);
		CustomizeToolbar.customizeJButton(m_next);
		CustomizeToolbar.customizeJButton(m_health);
		CustomizeToolbar.customizeJButton(m_help);


		jpRet.add(m_prev);
		jpRet.add(m_next);
		jpRet.add(m_health);
		jpRet.add(m_help);

		// With zero or one path neither direction is possible. Otherwise only Previous starts
		// disabled, because display begins at path 1.
		if(m_maxPath == 0 || m_maxPath == 1) {
			m_prev.setEnabled(false);
			m_next.setEnabled(false);
		}
		else {
			m_prev.setEnabled(false);
		}

		// Health needs a current path, so it is disabled when there are no paths. It is also
		// disabled when the active view contains sample maps.
		if(m_maxPath == 0 || (m_selfFrame).getActiveView().containsSampleMaps()) {
			m_health.setEnabled(false);
		}



		return jpRet;
	}

	/**
	 * Each handler disables its button while it works. Previous and Next get their state back from
	 * changePath, while Health and Help re-enable themselves once their call returns.
	 */
	protected class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object actiontarget = e.getSource();

			if ( actiontarget.equals(m_prev) ) {
				((JButton)e.getSource()).setEnabled(false);
				changePath(false);
			}

			if ( actiontarget.equals(m_next) ) {
				((JButton)e.getSource()).setEnabled(false);
				changePath(true);
			}

			if ( actiontarget.equals(m_health) ) {
				((JButton)e.getSource()).setEnabled(false);

				// Runs the stress command on the currently shown path vector only.
				StressCommand healthcmd = new StressCommand
						(m_selfFrame.getFactory(),
								m_selfFrame,
								false);

				healthcmd.setSelection((Vector)m_paths.elementAt(m_currentPath - 1));
				healthcmd.execute(null);

				((JButton)e.getSource()).setEnabled(true);

			}


			if ( actiontarget.equals(m_help) ) {
				((JButton)e.getSource()).setEnabled(false);
				HelpUtil.callHelp(
						getLocalString("IDS_HLP_Section") ,
						getLocalString("IDS_HLP_Topic")
				);

				((JButton)e.getSource()).setEnabled(true);
			}
		}
	}

}
