/*
 * Shows a registration dialog for an evaluation period: it fetches trial data from the server,
 * shows days used against days allowed on a progress bar, displays the application ID and accepts
 * a registration key. The server answers asynchronously through handleServerEvent, which fills the
 * trial fields or the options handler, while getTimeBombData and onGetKey poll every 10 ms until
 * those fields are set. The constructor therefore loads the data before building any panels. OK
 * with a matching key reports registration to the server and closes; an empty key closes, first
 * warning when the period has expired and the type is SAVE or LAUNCH. Get Key starts the
 * configured browser on a key-request page carrying the application ID.
 */
package com.calvavex.pdd.bt.client.dialogs.timebomb;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.OptionsEnvHandler;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.commands.TimeBombEvent;
import com.calvavex.pdd.bt.server.commands.TimeBombInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.resource.FileFind;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TimeBombDlg extends BTDialog implements KeyListener, ServerEventHandler {

	//----------------------------------------------------------------------------------------
	// Data

	JTextField m_regKeyField;
	/**
	 * Read-only field showing m_sAppID so the user can select and copy it.
	 */
	JTextField m_appIDField;
	JButton m_ok;
	JButton m_help;
	/**
	 * Days into the evaluation as reported by the server; together with m_iMaxDays it decides
	 * m_bIsExpired in handleServerEvent.
	 */
	int m_iCurrentDays;
	int m_iMaxDays;
	String m_sAppID;
	/**
	 * Expected key from the server; validateKey compares the user's entry against it, ignoring
	 * case.
	 */
	String m_sAppKey;
	/**
	 * Set only in handleServerEvent, when current days fall outside 1..m_iMaxDays; it drives the
	 * messages in onOK and the text and bar styling in getCenterPanel.
	 */
	boolean m_bIsExpired = false;
	/**
	 * Cleared by getTimeBombData and set by handleServerEvent; the polling loop waits on it.
	 */
	boolean m_bGotTimeBombInfo;
	/**
	 * Null until an OptionsEvent arrives; onGetKey requests it once and then reuses it for the
	 * browser command.
	 */
	OptionsEnvHandler m_oh;

	//----------------------------------------------------------------------------------------
	// Constants

	public static final int LAUNCH = 0;
	/**
	 * m_type takes one of these values and picks which expiry message onOK shows for an empty key;
	 * MENU shows none.
	 */
	public static final int MENU = 1;
	public static final int SAVE = 2;

	//----------------------------------------------------------------------------------------
	// Member Variables
	int m_type;

	//----------------------------------------------------------------------------------------
	// Construction

	protected void setTabOrder() {
		// Tab cycle is OK, Help, application ID, key, then back to OK; all four components must
		// already exist, so this runs after both panel builders.
		m_ok.setNextFocusableComponent(m_help);
		m_help.setNextFocusableComponent(m_appIDField);
		m_appIDField.setNextFocusableComponent(m_regKeyField);
		m_regKeyField.setNextFocusableComponent(m_ok);
		m_ok.requestFocus();
	}

	/**
	 * Clears the flag first so an earlier reply cannot end the wait early, then asks the server's
	 * time-bomb command object to reply to this dialog.
	 */
	protected void getTimeBombData() {
		m_bGotTimeBombInfo = false;
		ServerSession server = ((BVCFrame) m_frame).getServer();
		try {
			((TimeBombInterface) server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand")).getTimeBombInfo(this);
		} catch (Exception e) {
			ServerSession.processException(this, 2,
					"launchTlenetCommand.init (Remote Exception): Unable to get option handler.", e);
		}
		//Wait for the Time Bomb Info
		while (!m_bGotTimeBombInfo) {
			// Sleeps in 10 ms steps until handleServerEvent sets m_bGotTimeBombInfo, blocking the
			// caller, which is the constructor, meanwhile.
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}
	//----------------------------------------------------------------------------------------
	//Operations
	protected boolean validateKey(String xKey) {
		boolean bGoodKey = false;
		// Uppercasing both sides makes the comparison case-insensitive: an entry of "ab12" matches
		// a stored key "AB12".
		if (xKey.toUpperCase().equals(m_sAppKey.toUpperCase())) {
			bGoodKey = true;
		}
		return bGoodKey;
	}

	//----------------------------------------------------------------------------------------
	protected void onOK() {
		// Trimmed so surrounding spaces do not count toward the key.
		String sValKey = m_regKeyField.getText().trim();
		/*
		* If not key, display info if necessary: (It will be if expired for launch)
		*/
		if (sValKey == null || sValKey.equals("")) {
			// When not expired no message is shown and the dialog simply closes below.
			if (m_bIsExpired) {
				switch (m_type) {
					// MessageFormat arguments are positional: the application name, then the
					// IDS_URL_TNS string.
					case SAVE:
						{
							String sMsg = getLocalString("IDS_LABEL_Closing");
							Object[] arguments = {getDialogString("IDS_LABEL_APPNAME"),
										 getLocalString("IDS_URL_TNS")
							};
							sMsg = MessageFormat.format(sMsg, arguments);
							JOptionPane.showMessageDialog(m_frame,
									sMsg, getDialogString("IDS_LABEL_APPNAME"),
									JOptionPane.ERROR_MESSAGE);
						}
						break;
					case LAUNCH:
						{
							// LAUNCH puts the allowed day count first, for example "30" when
							// m_iMaxDays is 30, before the name and the URL string.
							String sMsg = getLocalString("IDS_LABEL_Expired");
							Object[] arguments = {String.valueOf(m_iMaxDays),
									 getDialogString("IDS_LABEL_APPNAME"),
									 getLocalString("IDS_URL_TNS")
							};
							sMsg = MessageFormat.format(sMsg, arguments);
							JOptionPane.showMessageDialog(m_frame,
									sMsg, getDialogString("IDS_LABEL_APPNAME"),
									JOptionPane.ERROR_MESSAGE);
						}
						break;
				}
			}
			// Closes whether or not a message was shown; a MENU dialog matches no case and so
			// shows nothing.
			setVisible(false);
			dispose();
			/*
			* If a key, update the client
			*/
		} else {
			/*
			* If the key is valid, tell the user and disable the command set
			*/
			if (validateKey(sValKey)) {
				/*
				* Let the server know about it:
				*/
				ServerSession server = ((BVCFrame) m_frame).getServer();
				// Registration is reported to the server before the confirmation appears; if the
				// call throws, the exception goes to processException and the success message,
				// frame update and close still follow.
				try {
					((TimeBombInterface) server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand")).setRegistered();
				} catch (Exception e) {
					ServerSession.processException(this, 2,
							"launchTlenetCommand.init (Remote Exception): Unable to get option handler.", e);
				}
				String sMsg = getLocalString("IDS_LABEL_GoodKey");
				Object[] arguments = {getDialogString("IDS_LABEL_APPNAME")
				};
				sMsg = MessageFormat.format(sMsg, arguments);
				JOptionPane.showMessageDialog(m_frame,
						sMsg, getDialogString("IDS_LABEL_APPNAME"),
						JOptionPane.INFORMATION_MESSAGE);
				((BVCFrame) m_frame).deactivateCommands(false);
				setVisible(false);
				dispose();
				/*
				* Invalid Keyl, tell the user to try again
				*/
			} else {
				// A wrong key leaves the dialog open with the entry intact so the user can correct
				// it.
				String sMsg = getLocalString("IDS_LABEL_BadKey");
				JOptionPane.showMessageDialog(m_frame,
						sMsg, getDialogString("IDS_LABEL_APPNAME"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	//----------------------------------------------------------------------------------------
	protected void onGetKey() {
		// The options handler is requested only on first use; later calls reuse m_oh.
		if (m_oh == null) {
			ServerSession server = ((BVCFrame) m_frame).getServer();
			try {
				((OptionsInterface) server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand")).getOptions("com.calvavex.pdd.bt.server.commands.OptionsEnvHandler", this);
			} catch (Exception e) {
				ServerSession.processException(this, 2,
						"TYimeBombCommand.init (Remote Exception): Unable to get option handler.", e);
			}
			// Polls in 10 ms steps until handleServerEvent stores the handler.
			while (m_oh == null) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}
		/*
		* Launch the configured web browser at the key request page; report a failure to the user
		*/
		String sCommand = "";
		// The command has the form browser, space, key URL, "?", ID parameter name, "=",
		// application ID. For example, browser "firefox", URL string "U", parameter "id" and ID
		// "42" give "firefox U?id=42".
		sCommand += m_oh.m_webBrowser;
		sCommand += " ";
		sCommand += getLocalString("IDS_URL_GetKey");
		sCommand += "?";
		sCommand += getLocalString("IDS_URL_GetKey_ID");
		sCommand += "=";
		sCommand += m_sAppID;
		try {
			// The started process is not waited for; if exec throws, the NoWeb message is shown
			// instead.
			Runtime.getRuntime().exec(sCommand);
		} catch (Exception e) {
			String sMsg = getLocalString("IDS_LABEL_NoWeb");
			Object[] arguments = {getDialogString("IDS_LABEL_APPNAME"),
					 getLocalString("IDS_URL_TNS")
			};
			sMsg = MessageFormat.format(sMsg, arguments);
			JOptionPane.showMessageDialog(m_frame,
					sMsg, getDialogString("IDS_LABEL_APPNAME"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	//----------------------------------------------------------------------------------------
	protected JPanel getWestPanel() {
		JPanel xPanelWest = new JPanel(new BorderLayout());
		// The image path is itself a localized string resolved through FileFind.
		JLabel xImage = new JLabel(FileFind.getImageIcon(getLocalString("IDS_IMG_TimeBomb")));
		/*
		* Label to give the prod no.
		*/
		Container panel = null;
		// The product code comes from the About dialog's bundle rather than this dialog's strings
		// and is shown as "label: value" under the image.
		ResourceBundle bundle = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/dialogs/about/About");
		String sProdID = bundle.getString("IDS_LABEL_ProdCode");
		sProdID += ": ";
		sProdID += bundle.getString("IDS_LABEL_ProdCodeVal");
		panel = new JPanel();
		panel.add(new JLabel(sProdID));
		// An empty 3-pixel margin outside a raised bevel frames the image.
		xImage.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3),
				BorderFactory.createRaisedBevelBorder()));
		Container xJC = new JPanel();
		xJC.add(xImage);
		xPanelWest.add(xJC, BorderLayout.CENTER);
		xPanelWest.add(panel, BorderLayout.SOUTH);
		return xPanelWest;
	}

	//----------------------------------------------------------------------------------------
	public TimeBombDlg(BVCFrame xpFrame, Component xpComp, int xType) {
		super(xpFrame, xpComp, "com.calvavex.pdd.bt.client.dialogs.timebomb.TimeBomb");
		m_type = xType;
		// Must come before the panel builders, since getCenterPanel reads the day counts, the ID
		// and the expiry flag that this call waits for.
		getTimeBombData();
		setTitle(getLocalString("IDS_TITLE_Register"));
		/*
		* Fill the outer elements:
		*/
		getContentPane().setLayout(new BorderLayout());
		JPanel xButtonPanel = getSouthPanel();
		/*
		* Fill the west panel - to display an image with the product identifier
		*/
		JPanel xPanelWest = getWestPanel();
		/*
		* Now fill the center
		*/
		JPanel xJPCenter = getCenterPanel();
		getContentPane().add(xButtonPanel, BorderLayout.SOUTH);
		getContentPane().add(xPanelWest, BorderLayout.WEST);
		getContentPane().add(xJPCenter, BorderLayout.CENTER);
		// setTabOrder comes last because it links components created by getSouthPanel and
		// getCenterPanel.
		packDialog();
		setTabOrder();
	}

	public void keyTyped(KeyEvent e) {}

	/**
	 * Enter, whose key character equals VK_ENTER, runs onOK from any component carrying this
	 * listener: both buttons and both text fields. Escape has no handling here.
	 */
	public void keyPressed(KeyEvent e) {
		char key = e.getKeyChar();
		if (key == KeyEvent.VK_ENTER) {
			e.consume();
			onOK();
		}
	}

	public void keyReleased(KeyEvent e) {
		char xKey = e.getKeyChar();
		// Cuts a multi-line entry in the key field down to its first line: for "AB12\nXY", indexOf
		// returns 4, substring(0, 5) keeps "AB12\n", and trim leaves "AB12".
		if (e.getComponent() == m_regKeyField) {
			String sEntry = m_regKeyField.getText();
			int iRet = sEntry.indexOf("\n");
			if (iRet != -1) {
				sEntry = sEntry.substring(0, iRet + 1);
				sEntry = sEntry.trim();
				m_regKeyField.setText(sEntry);
			}
		}
	}

	/**
	 * Receives the server's replies; each branch only stores fields, which the polling loops in
	 * getTimeBombData and onGetKey wait for.
	 */
	public void handleServerEvent(ServerEvent event) {
		if (event instanceof OptionsEvent) {
			//Collected options
			m_oh = (OptionsEnvHandler) ((OptionsEvent) event).m_oh;
			/*
			* TimeBombInfo:
			*/
		} else if (event instanceof TimeBombEvent) {
			TimeBombEvent xTBE = (TimeBombEvent) event;
			m_iCurrentDays = xTBE.getCurrentDays();
			m_iMaxDays = xTBE.getEvalDays();
			m_sAppID = xTBE.getAppID();
			m_sAppKey = xTBE.getAppKey();
			// With 30 allowed days, day 31 or day 0 counts as expired, while day 1 through day 30
			// does not.
			if (m_iCurrentDays > m_iMaxDays || m_iCurrentDays < 1) {
				m_bIsExpired = true;
			}
			// Set last, after the other trial fields have been filled, since it ends the wait in
			// getTimeBombData.
			m_bGotTimeBombInfo = true;
		}
	}

	/**
	 * Matches each action command against the localized label its button was created with, and
	 * disables the button while its action runs.
	 */
	protected class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			String cmd = event.getActionCommand();
			if (cmd.equals(getDialogString("IDS_BTN_OK"))) {
				((JButton) event.getSource()).setEnabled(false);
				onOK();
				((JButton) event.getSource()).setEnabled(true);
			}
			// The Get Key button sits in the center panel but shares this listener.
			if (cmd.equals(getLocalString("IDS_BTN_GetKey"))) {
				((JButton) event.getSource()).setEnabled(false);
				onGetKey();
				((JButton) event.getSource()).setEnabled(true);
			}
			if (cmd.equals(getDialogString("IDS_BTN_Help"))) {
				((JButton) event.getSource()).setEnabled(false);
				HelpUtil.callHelp(getLocalString("IDS_HLP_Section"), getLocalString("IDS_HLP_Topic"));
				((JButton) event.getSource()).setEnabled(true);
			}
		}
	}

	protected JPanel getSouthPanel() {

		JPanel xPanelSouth = new JPanel(new BorderLayout());
		// One row with a column per button and 10-pixel gaps; it is anchored east, with a
		// separator above it.
		JPanel panel = new JPanel(new GridLayout(1, 0, 10, 10));		
		panel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5) );
		m_ok = new JButton(getDialogString("IDS_BTN_OK"));
		m_help = new JButton(getDialogString("IDS_BTN_Help"));
		panel.add(m_ok);
		panel.add(m_help);

		m_ok.addActionListener(new ButtonActionListener());
		m_help.addActionListener(new ButtonActionListener());

		m_ok.addKeyListener(this);
		m_help.addKeyListener(this);

		xPanelSouth.add(panel, BorderLayout.EAST );
		xPanelSouth.add(new JSeparator(), BorderLayout.NORTH);
		return xPanelSouth;
	}

	protected JPanel getCenterPanel() {
		Container xRet;
		// One column whose rows are, in order: status text, the progress bar with its end labels,
		// two paragraphs, then the ID and key rows.
		JPanel xPanelCenter = new JPanel(new GridLayout(0, 1, 10, 10));
		xPanelCenter.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JTextArea xTA1;
		String sText1 = getLocalString("IDS_LABEL_Text1");;
		/*
		* Format the paragraphs
		*/
		String iMaxDays = String.valueOf(m_iMaxDays);
		String iCurrentDays = String.valueOf(m_iCurrentDays);
		String sAPPNAME = getDialogString("IDS_LABEL_APPNAME");
		String sExpired = "";
		// When not expired, the expired text stays empty and the appended value is a newline; when
		// expired, the expired text is filled and the appended value is empty.
		String sAppend = "\n";
		if (m_bIsExpired) {
			sExpired = getLocalString("IDS_LABEL_Text1Expired");
			sAppend = "";
		}
		// Positional arguments {0} to {4}: current days, maximum days, application name, expired
		// text, appended break.
		Object[] arguments = {iCurrentDays,
				 iMaxDays,
				 sAPPNAME,
				 sExpired,
				 sAppend
		};
		sText1 = MessageFormat.format(sText1, arguments);
		xTA1 = new JTextArea(sText1, 2, 0);
		xTA1.setWrapStyleWord(true);
		xTA1.setLineWrap(true);                                // make it look like a label
		xTA1.setOpaque(false);
		xTA1.setEditable(false);
		xTA1.setFont(new JLabel().getFont());
		xPanelCenter.add(xTA1);
		/*
		* Now make a progress bar with labels:
		*/
		JProgressBar xPB = new JProgressBar();
		xPB.setMinimum(0);
		// The bar runs from 0 to m_iMaxDays. With 30 allowed days, day 12 shows 12 of 30, while
		// day 0 or below fills the bar to 30; an expired period also turns it red.
		xPB.setMaximum(m_iMaxDays);
		boolean bZeroed = false;
		if (m_iCurrentDays < 1) {
			bZeroed = true;
		}
		if (!bZeroed) {
			xPB.setValue(m_iCurrentDays);
		} else {
			xPB.setValue(m_iMaxDays);
		}
		if (m_bIsExpired) {
			xPB.setForeground(Color.red);
		}
		/*
		* Put labels on the bar:
		*/
		Container xJT = new JPanel(new GridLayout(1, 2));
		xRet = new JPanel(new FlowLayout(FlowLayout.LEFT));
		Container xRet2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The left label marks zero days, and the right label shows the maximum formatted into
		// IDS_LABEL_MaxDays.
		xRet.add(new JLabel(getLocalString("IDS_LABEL_ZeroDays")));
		String sLong = getLocalString("IDS_LABEL_MaxDays");;
		Object[] arguments2 = {iMaxDays};
		sLong = MessageFormat.format(sLong, arguments2);
		xRet2.add(new JLabel(sLong));
		xJT.add(xRet);
		xJT.add(xRet2);
		// A three-row grid holding only two children, the bar and then the labels row.
		JPanel xPBParent = new JPanel(new GridLayout(3, 1));
		xPBParent.add(xPB);
		xPBParent.add(xJT);
		xPanelCenter.add(xPBParent);
		/*
		* Add two paragraphs
		*/
		String ITT = "";
		// The Text2a sentence is inserted as {0} only while not expired; otherwise the slot is
		// empty.
		if (!m_bIsExpired) {
			ITT = getLocalString("IDS_LABEL_Text2a");
		}
		String sText2 = getLocalString("IDS_LABEL_Text2b");;
		Object[] arguments3 = {ITT};
		sText2 = MessageFormat.format(sText2, arguments3);
		JTextArea xTA2 = new JTextArea(sText2, 2, 0);
		xTA2.setWrapStyleWord(true);
		xTA2.setLineWrap(true);
		xTA2.setOpaque(false);                // make it look like a label
		xTA2.setEditable(false);
		xTA2.setFont(new JLabel().getFont());
		xPanelCenter.add(xTA2);
		String sText3 = getLocalString("IDS_LABEL_Text2c");;
		Object[] arguments4 = {
			getLocalString("IDS_URL_TNS")
		};
		sText3 = MessageFormat.format(sText3, arguments4);
		JTextArea xTA3 = new JTextArea(sText3, 2, 0);
		xTA3.setWrapStyleWord(true);
		xTA3.setLineWrap(true);
		xTA3.setOpaque(false);                // make it look like a label
		xTA3.setEditable(false);
		xTA3.setFont(new JLabel().getFont());
		xPanelCenter.add(xTA3);
		/*
		* Now deal directly with the APPID and the APPKEY
		*/
		JPanel xIDPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Non-editable and transparent, but it keeps a text cursor so the ID can still be
		// selected.
		m_appIDField = new JTextField(15);
		m_appIDField.setOpaque(false);
		m_appIDField.setText(m_sAppID);
		m_appIDField.setEditable(false);
		m_appIDField.setMargin(new Insets(2, 2, 2, 2));
		m_appIDField.addKeyListener(this);
		m_appIDField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		JLabel xLab = new JLabel(getLocalString("IDS_LABEL_ID"));
		xLab.setPreferredSize(new Dimension(100, 20));
		xIDPanel.add(xLab);
		xIDPanel.add(m_appIDField);
		JPanel xRegPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The only editable input: onOK reads it, and keyReleased cuts it back to its first line.
		m_regKeyField = new JTextField(15);
		m_regKeyField.setMargin(new Insets(2, 2, 2, 2));
		m_regKeyField.addKeyListener(this);
		m_regKeyField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		JButton xFindKeyButt = new JButton(getLocalString("IDS_BTN_GetKey"));
		xFindKeyButt.addActionListener(new ButtonActionListener());
		xLab = new JLabel(getLocalString("IDS_LABEL_Key"));
		xLab.setPreferredSize(new Dimension(100, 20));
		xRegPanel.add(xLab);
		xRegPanel.add(m_regKeyField);
		xRegPanel.add(xFindKeyButt);
		JPanel xMainP = new JPanel(new GridLayout(0, 1));
		xMainP.add(xIDPanel);
		xMainP.add(xRegPanel);
		xPanelCenter.add(xMainP);
		return xPanelCenter;
	}

}
