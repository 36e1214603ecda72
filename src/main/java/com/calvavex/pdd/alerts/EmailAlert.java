/*
 * Configures, stores and sends an email alert. Dialog fields are validated into the message and
 * SMTP members, and fireAlert expands variables in the subject and body before handing everything
 * to SendMail. Station defaults for host, port and sender are read from the "alertsClient" app
 * info when the alert is built, and written back on every successful commit. readAlert and
 * writeAlert keep the members as key=value lines prefixed with the alert ID. The Test button
 * snapshots the members, commits the fields, sends, then restores the snapshot, so the alert's own
 * members come out of a test unchanged.
 */
package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.alerts.mechanisms.SendMail;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * This class manages GUI and event handling for an Email alert processor.
 * It also provides the persistance glue required to manage the instance
 * of the alert record in a file. The heart of the actual 'fire' mechanism
 * lives here, though the actual burning of the wick (network protocols) is
 * buried in the {@link SendMail} class.
 */
public class EmailAlert extends BaseAlert implements LayoutConstantsIfc,
													 VariableListener {

	//----------------------------------------------------------------------
	// IMPLEMENTATION
	//----------------------------------------------------------------------

	JPanel
		setupGroup = new JPanel(),
		messageGroup = new JPanel();

	JLabel
		hostLabel = new JLabel(),
		portLabel = new JLabel(),
		fromLabel = new JLabel(),
		toLabel = new JLabel(),
		ccLabel = new JLabel(),
		subjectLabel = new JLabel(),
		bodyLabel = new JLabel(),
		explainLabel = new JLabel();

	JTextField
		hostText = new JTextField(),
		portText = new JTextField(),
		fromText = new JTextField(),
		toText = new JTextField(),
		ccText = new JTextField();

	/**
	 * Subject and body are text areas because only text areas can become currentFocus, which is
	 * where clicked variables are inserted.
	 */
	JTextArea
		subjectText = new JTextArea(),
		bodyText = new JTextArea();

	/**
	 * bodyTextScroll wraps bodyText and is created in createPanel; scrollPane shows the variable
	 * table installed by populatePanel.
	 */
	JScrollPane
		bodyTextScroll,
		scrollPane = new JScrollPane();

	/**
	 * Set only in populatePanel, and only when a variable provider exists; tableClick reads column
	 * 0 of it.
	 */
	TableMap
		map;

	JButton
		testButton = new JButton();

	//----------------------------------------------------------------------
	// IMPLEMENTATION MEMBERS

	private String
		messageTo, messageCc, messageSubject, messageBody, messageFrom,
		SMTPHost = "SMTP Host";

	/**
	 * Starts at 25; loadDefaults replaces it with the station default when one is stored.
	 */
	private Integer
		SMTPPort = new Integer(25);

	// preserved members
	private String
		preserveMessageTo, preserveMessageCc, preserveMessageSubject,
		preserveMessageBody, preserveMessageFrom, preserveSMTPHost;

	/**
	 * The preserve fields hold the snapshot taken by preserveMembers before a test send and copied
	 * back by restoreMembers.
	 */
	private Integer
		preserveSMTPPort;

	/**
	 * Set in the constructor; every label, error and dialog text is looked up by key in this
	 * bundle.
	 */
	ResourceBundle
		resBundle;

	/**
	 * the most recently focused text area; a variable clicked in the
	 * Variable list is inserted into it. Null while a plain text field
	 * has the focus.
	 */
	JTextArea
		currentFocus = null;

	//---------------------------------------------------------------------------

	private void loadDefaults() {
		// Seeds host, port and sender from the station's "Email" section. Host and port are
		// replaced only when the keys are present, and a non-numeric port string makes new Integer
		// throw NumberFormatException out of the constructor.
		String
			tmp;

		SISectionedProperties
			props = SIAppInfo.getAppInfo("alertsClient");

		tmp = props.getProperty("Email","defaultSMTPHost");
		if (tmp != null)
			this.SMTPHost = tmp;

		tmp = props.getProperty("Email","defaultSMTPPort");
		if (tmp != null)
			this.SMTPPort = new Integer(tmp);

		tmp = props.getProperty("Email","defaultFromAddress");
		// A missing or empty stored sender is built as productName@hostname; for example, product
		// "Monitor" on host "ws1" gives "Monitor@ws1".
		if ((tmp == null) || (tmp.equals("")) ) {
			// no stored sender, we have to make one up

			String
				productName = props.getProperty("Email","ProductName");

			InetAddress
				myHost = null;

			// Set before the lookup so that, if the local host cannot be resolved, the early
			// return leaves the bare product name as the sender.
			this.messageFrom = productName;
			try {
				myHost = InetAddress.getLocalHost();
			} catch (UnknownHostException ex) {
				return;
			}

			this.messageFrom = this.messageFrom + "@" +
							   myHost.getHostName();
		} else {
			this.messageFrom = tmp;
		}
	}

	//---------------------------------------------------------------------------
	// FUNCTIONALITY

	/**
	 * callback for the TableMap class. Insert selected cell text into
	 * the most-recently-focused JTextComponent.
	 */
	public void tableClick(int row, JTable t) {
		int
			loc;
		String
			newtxt;

		// Only the subject and body areas set currentFocus, so a click while a plain field last
		// had focus inserts nothing.
		if (this.currentFocus != null) {
			// The start is taken before replaceSelection changes the selection. The caret then
			// goes just past the insert: start 4 plus a 5-character name puts it at 9.
			loc = this.currentFocus.getSelectionStart();
			newtxt = (String)this.map.getValueAt(row, 0);

			this.currentFocus.replaceSelection(newtxt);
			this.currentFocus.getCaret().setDot(loc + newtxt.length());
			// Hands focus back to the text area, since clicking the table moved it away.
			this.currentFocus.requestFocus();
		}
	}

	//---------------------------------------------------------------------------

	public boolean isValid() {
		// Checks only recipient and host; port range, subject and sender are checked only by
		// updateMembers.
		if ( (this.messageTo.equals("")) ||
			 (this.SMTPHost.equals("")) )
			return false;

		return true;
	}

	//---------------------------------------------------------------------------
	// CONSTRUCTOR

	public EmailAlert() {
		// The bundle must be set before createPanel looks up labels. loadDefaults then gives a new
		// alert the station's last committed host, port and sender.
		this.resBundle = AlertUtil.getResBundle();
		loadDefaults();
	}

	//---------------------------------------------------------------------------

	public boolean fireAlert(Component par) {
		// Non-interactive sends report failure only through the return value, never through a
		// dialog.
		return fireAlert(false,par);
	}

	/**
	 * send an email message
	 *
	 * @param interactive Explains internally if this invocation is due
	 *		to a user clicking the <b>Test</b> button.
	 *
	 * @return true if transmission was successful
	 */
	public boolean fireAlert(boolean interactive, Component par) {
		String
			subj, body;

		SendMail
			sendMail;

		// Variables are expanded at send time, so the stored subject and body keep their
		// unexpanded form.
		subj = AlertUtil.expandAllVariables(this.messageSubject,
											this.varProvider);
		body = AlertUtil.expandAllVariables(this.messageBody,
											this.varProvider);

		try {
			// Building SendMail can throw. An UnknownHostException selects the unknown-host
			// message, and any other exception selects the connection-error message.
			sendMail = new SendMail(this.SMTPHost,this.SMTPPort.intValue());
		} catch (Exception ex) {
			// probably not a valid host or port
			if (interactive) {
				if (ex instanceof UnknownHostException) {
					JOptionPane.showMessageDialog(
						par,
						ResUtil.get(this.resBundle,"UnknownHost",
									this.alertName,this.SMTPHost),
						ResUtil.get(this.resBundle,"EmailAlertFailed"),
						JOptionPane.ERROR_MESSAGE);
				} else {
					// any other exception type, we'll assume it's a connection error
					JOptionPane.showMessageDialog(
						par,
						ResUtil.get(this.resBundle,"ConnectionError",
									this.alertName,this.SMTPHost),
						ResUtil.get(this.resBundle,"EmailAlertFailed"),
						JOptionPane.ERROR_MESSAGE);
				}
			}

			// Returns false whether or not a dialog was shown.
			return false;
		}

		try {
			sendMail.sendmsg(this.messageFrom,
						 this.messageTo,
						 this.messageCc,
						 subj,
						 body);
			// Success means only that sendmsg returned without throwing.
			return true;
		} catch (Exception ex) {
			// Send failures show a dialog only when the call is interactive. An IOException
			// is reported as a connection error, anything else as an SMTP protocol error.
			if (interactive && (ex instanceof IOException)) {
				JOptionPane.showMessageDialog(
					par,
					ResUtil.get(this.resBundle,"ConnectionError",
								this.alertName,this.SMTPHost),
					ResUtil.get(this.resBundle,"EmailAlertFailed"),
					JOptionPane.ERROR_MESSAGE);
			} else if (interactive) {
				JOptionPane.showMessageDialog(
					par,
					ResUtil.get(this.resBundle,"SMTPProtocolError",
								this.alertName,this.SMTPHost),
					ResUtil.get(this.resBundle,"EmailAlertFailed"),
					JOptionPane.ERROR_MESSAGE);
			}

			return false;
		}

	}

	//---------------------------------------------------------------------------

	private void saveDefaults() {
		// save off some info if this alert is to be saved.
		// these fields will be the baseline default when a new
		// email alert is created on this station.
		SIAppInfo
			props = SIAppInfo.getAppInfo("alertsClient");

		// Writes the same "Email" keys that loadDefaults reads, then save persists them. Every
		// successful updateMembers calls this, including the one run by a Test.
		props.setProperty("Email","defaultSMTPHost",this.SMTPHost);
		props.setProperty("Email","defaultSMTPPort",this.SMTPPort.toString());
		props.setProperty("Email","defaultFromAddress",this.messageFrom);

		props.save();
	}

	//---------------------------------------------------------------------------

	public boolean okClicked(String altName) {
		// name the alert and commit the dialog fields into it

		this.alertName = altName;
		// The name and ID are assigned before validation, so they change even when updateMembers
		// then returns false.
		this.alertID = this.createID(altName);

		return updateMembers();
	}

	//---------------------------------------------------------------------------

	private boolean updateMembers() {
		String
			toVal, hostVal, portVal, subject, msgFrom;

		JComponent
			fixUp;

		// data verification
		toVal = toText.getText();
		hostVal = hostText.getText();
		portVal = portText.getText();
		subject = subjectText.getText();
		msgFrom = fromText.getText();

		Integer
			pNum = new Integer(0);

		String
			errorMsg = null;

		fixUp = null;

		// Checks run in the order host, empty port, recipient, subject, and only the first failure
		// is reported and focused. Cc, sender and body may be empty.
		if (hostVal.equals("")) {
			errorMsg = ResUtil.get(resBundle,"HostError");
			fixUp = hostText;
		} else if (portVal.equals("")) {
			errorMsg = ResUtil.get(resBundle,"NoPortError");
			fixUp = portText;
		} else if (toVal.equals("")) {
			errorMsg = ResUtil.get(resBundle,"ToError");
			fixUp = toText;
		} else if (subject.equals("")) {
			errorMsg = ResUtil.get(resBundle,"SubjectError");
			fixUp = subjectText;
		}
		else {
			boolean
				parseFail = false;

			try {
				// Integer.decode also accepts hex and octal forms: "0x19" and "031" both give 25.
				pNum = Integer.decode(portVal);
			} catch (java.lang.NumberFormatException nfe) {
				parseFail = true;
				errorMsg = ResUtil.get(resBundle,"PortNumError");
				fixUp = portText;
			}

			// Rejects values that parse but fall outside 1 to 65535, such as "0" or "70000".
			if ((parseFail == false) &&
				((pNum.intValue() < 1) ||
					(pNum.intValue() > 65535))) {
				errorMsg = ResUtil.get(resBundle,"PortNumError");
				fixUp = portText;
			}
		}

		if (errorMsg != null) {
			// Every branch that sets errorMsg also sets fixUp, so the field to correct is always
			// known here.
			JOptionPane.showMessageDialog(this.alertConfigPanel,
										  errorMsg,
										  ResUtil.get(resBundle,"Error"),
										  JOptionPane.ERROR_MESSAGE);
			fixUp.requestFocus();
			return false;
		}

		// Members change only after every check passes, so a rejected dialog leaves the alert as
		// it was.
		this.messageTo = toVal;
		this.messageCc = ccText.getText();
		this.messageSubject = subjectText.getText();
		this.messageBody = bodyText.getText();
		this.messageFrom = fromText.getText();
		this.SMTPHost = hostVal;
		this.SMTPPort = pNum;

		saveDefaults();

		return true;
	}

	//---------------------------------------------------------------------------
	// GUI MANAGMENT

	private void restoreMembers() {
		// Reverses preserveMembers field for field, so it is only meaningful after that call.
		this.messageTo = this.preserveMessageTo;
		this.messageCc = this.preserveMessageCc;
		this.messageSubject = this.preserveMessageSubject;
		this.messageBody = this.preserveMessageBody;
		this.SMTPHost = this.preserveSMTPHost;
		this.SMTPPort = this.preserveSMTPPort;
		this.messageFrom = this.preserveMessageFrom;
	}

	//---------------------------------------------------------------------------
	// file/persistance support

	public void readAlert(String inFile) {
		// Keys are the alert ID plus a field name, matching the lines writeAlert produces.
		String
			altID = this.getID();
			this.setName(PropertyManager.getProperty(inFile,altID + "Name"));
			this.setEnabled(PropertyManager.getProperty(inFile,altID + "Enabled"));
			this.messageTo = PropertyManager.getProperty(inFile,altID + "To");
			this.messageCc = PropertyManager.getProperty(inFile,altID + "Cc");
			this.messageSubject = PropertyManager.getProperty(inFile,altID + "Subject");
			this.messageBody = PropertyManager.getProperty(inFile,altID + "Body");
			this.messageFrom = PropertyManager.getProperty(inFile,altID + "From");
			this.SMTPHost = PropertyManager.getProperty(inFile,altID + "SMTPHost");
			this.SMTPPort = PropertyManager.getInteger(inFile,altID + "SMTPPort");
	}

	//---------------------------------------------------------------------------

	public void writeAlert(FileOutputStream outFile)
		throws IOException {
		String
			altID = this.getID();

		// One key=value line per field, encoded with the platform default charset by getBytes().
		// Subject and body go through makeOneLine because a line break would end the value.
		outFile.write((altID + "Name=" + this.getName() + "\n").getBytes());
		outFile.write((altID + "Enabled=" + this.isEnabled() + "\n").getBytes());
		outFile.write((altID + "From=" + this.messageFrom + "\n").getBytes());
		outFile.write((altID + "To=" + this.messageTo + "\n").getBytes());
		outFile.write((altID + "Cc=" + this.messageCc + "\n").getBytes());
		outFile.write((altID + "Subject=" + AlertUtil.makeOneLine(this.messageSubject) + "\n").getBytes());
		outFile.write((altID + "Body=" + AlertUtil.makeOneLine(this.messageBody) + "\n").getBytes());
		outFile.write((altID + "SMTPHost=" + this.SMTPHost + "\n").getBytes());
		outFile.write((altID + "SMTPPort=" + this.SMTPPort + "\n").getBytes());
	}

	//---------------------------------------------------------------------------

	public String getType() {
		return "Email";
	}

	//---------------------------------------------------------------------------
	// PRESERVE DATA

	private void preserveMembers() {
		this.preserveMessageTo = this.messageTo;
		this.preserveMessageCc = this.messageCc;
		this.preserveMessageSubject = this.messageSubject;
		this.preserveMessageBody = this.messageBody;
		this.preserveSMTPHost = this.SMTPHost;
		this.preserveSMTPPort = this.SMTPPort;
		this.preserveMessageFrom = this.messageFrom;
	}

	//---------------------------------------------------------------------------
	// BUTTON LOGIC

	void testClicked(ActionEvent e) {
		boolean
			res;

		// The button stays disabled for the whole test and is re-enabled at the end on every path.
		testButton.setEnabled(false);

		// We try to fire a message to the recipient based on the data
		// currently in the text fields. Afterwards the member data is
		// restored to what it was before the test.
		preserveMembers();

		// When validation fails, updateMembers has already shown the error and changed no member,
		// so there is nothing to send or restore.
		if (updateMembers() == true) {
			res = fireAlert(true,this.alertConfigPanel);
			// Restoring right after the send means the members return to their pre-test values on
			// success and on failure alike. Failures were already reported inside fireAlert,
			// because the call was interactive.
			restoreMembers();

			if (res == true) {
				// care must be taken to not consider this the same as sending
				// the real data. We leave the member data in it's orignal form
				// until the user clicks 'OK' in the overall dialog box.

				JOptionPane.showMessageDialog(this.alertConfigPanel,
											  ResUtil.get(resBundle,"EmailSentSuccessfully"),
											  ResUtil.get(resBundle,"Success"),
											  JOptionPane.INFORMATION_MESSAGE);
			}
		}

		testButton.setEnabled(true);

	}

	//---------------------------------------------------------------------------

	public void populatePanel() {
		// Copies the members into the fields. SMTPPort must be non-null here, because toString is
		// called on it.
		this.fromText.setText(this.messageFrom);
		this.toText.setText(this.messageTo);
		this.ccText.setText(this.messageCc);
		this.subjectText.setText(this.messageSubject);
		this.bodyText.setText(this.messageBody);
		this.hostText.setText(this.SMTPHost);
		this.portText.setText(this.SMTPPort.toString());

		// Without a provider, no table is built, scrollPane stays empty and map remains null.
		if (this.varProvider != null) {
			VariableDataModel model = new VariableDataModel(this.varProvider.getVariableList());

			this.map = new TableMap(model);
			JTable table = new VariableTable(this.map,
											 model.getToolTipData());

			// Keeps the variable list short (350 by 50) so the message fields keep most of the
			// height.
			table.setPreferredScrollableViewportSize(new Dimension(350, 50));
			this.scrollPane.setViewportView(table);

			// Registers this alert as the click callback, which is how table clicks reach
			// tableClick.
			this.map.addTableClickMouseListener(table,this);
		}

	}

	//---------------------------------------------------------------------------

	protected void createPanel() {

		// Builds a fresh outer panel with the setup group at row 0, the message group at row 1 and
		// the Test button at row 3.
		alertConfigPanel = new JPanel();
		alertConfigPanel.setLayout(new GridBagLayout());

		// setup group configuration
		setupGroup.setLayout(new GridBagLayout());
		setupGroup.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			ResUtil.get(resBundle,"Setup")));

		hostLabel.setText(ResUtil.get(resBundle,"Host"));
		portLabel.setText(ResUtil.get(resBundle,"Port"));

		LayoutUtil.constrain(setupGroup,hostLabel,0,0,1,1,GridBagConstraints.HORIZONTAL,
						 GridBagConstraints.WEST,0.0,1.0,
						 5,5,5,0);

		// Host gets weightx 0.7 and port gets 0.1, so most spare width goes to the host field.
		LayoutUtil.constrain(setupGroup,hostText,1,0,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.WEST,0.7,1.0,
							 5,5,5,10);

		LayoutUtil.constrain(setupGroup,portLabel,2,0,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.WEST,0.0,1.0,
							 5,0,5,0);

		LayoutUtil.constrain(setupGroup,portText,3,0,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.WEST,0.1,1.0,
							 5,5,5,5);

		LayoutUtil.constrain(alertConfigPanel,setupGroup,0,0,1,1,GridBagConstraints.HORIZONTAL,
						 GridBagConstraints.NORTHWEST,1.0,0.0,
						 0,0,0,0);

		// message group configuration
		messageGroup.setLayout(new GridBagLayout());
		messageGroup.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			ResUtil.get(resBundle,"Message")));

		explainLabel.setText(ResUtil.get(resBundle,"EmailDoubleClick"));
		fromLabel.setText(ResUtil.get(resBundle,"From"));
		toLabel.setText(ResUtil.get(resBundle,"To"));
		ccLabel.setText(ResUtil.get(resBundle,"Cc"));
		subjectLabel.setText(ResUtil.get(resBundle,"Subject"));
		testButton.setText(ResUtil.get(resBundle,"Test..."));
		this.scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// Borrows toText's border so the subject area looks like the single-line fields around it.
		this.subjectText.setBorder(this.toText.getBorder());

		bodyLabel.setText(ResUtil.get(resBundle,"Body"));

		bodyText.setRows(3);

		bodyTextScroll = new JScrollPane(bodyText);
		bodyTextScroll.setBorder(this.toText.getBorder());
		// Keeps the vertical scrollbar visible so the three-row body area does not change width as
		// text grows.
		bodyTextScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// these listeners are required so that the variable list is aware
		// of the focused text component in the Alert dialog so certain
		// text can be copied in a non-insrane manner.
		this.hostText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				// Focusing a plain field clears the insertion target, so variable clicks are
				// ignored until the subject or body is focused again.
				currentFocus = null;
			}
		});

		this.portText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				currentFocus = null;
			}
		});

		this.fromText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				currentFocus = null;
			}
		});

		this.toText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				currentFocus = null;
			}
		});

		this.ccText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				currentFocus = null;
			}
		});

		this.bodyText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				// The body and subject areas make themselves the target for tableClick when they
				// gain focus.
				currentFocus = bodyText;
			}
		});

		this.subjectText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				currentFocus = subjectText;
			}
		});

		// component drop-ins for second group
		LayoutUtil.constrain(messageGroup,fromLabel,0,0,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,5,0,5);

		LayoutUtil.constrain(messageGroup,fromText,1,0,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,0,0,5);

		LayoutUtil.constrain(messageGroup,toLabel,0,1,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,5,0,5);

		LayoutUtil.constrain(messageGroup,toText,1,1,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,0,0,5);

		LayoutUtil.constrain(messageGroup,ccLabel,0,2,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,5,0,5);

		LayoutUtil.constrain(messageGroup,ccText,1,2,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,0,0,5);

		LayoutUtil.constrain(messageGroup,subjectLabel,0,3,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,5,0,5);

		LayoutUtil.constrain(messageGroup,subjectText,1,3,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,0,0,5);

		LayoutUtil.constrain(messageGroup,bodyLabel,0,4,1,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.CENTER,0.0,0.0,
							 5,5,0,5);

		// The body and the variable table each take weighty 0.5, so they share the group's spare
		// height equally.
		LayoutUtil.constrain(messageGroup,bodyTextScroll,1,4,1,1,GridBagConstraints.BOTH,
							 GridBagConstraints.NORTHWEST,1.0,0.5,
							 5,0,0,5);

		// The hint label and the variable table span both columns, beneath the label and field
		// pairs.
		LayoutUtil.constrain(messageGroup,explainLabel,0,5,2,1,GridBagConstraints.HORIZONTAL,
							 GridBagConstraints.NORTHWEST,1.0,0.0,
							 5,5,0,0);

		LayoutUtil.constrain(messageGroup,scrollPane,0,6,2,1,GridBagConstraints.BOTH,
						 GridBagConstraints.WEST,1.0,0.5,
						 5,5,5,5);

		LayoutUtil.constrain(alertConfigPanel,messageGroup,0,1,1,1,GridBagConstraints.BOTH,
							 GridBagConstraints.NORTHWEST,1.0,1.0,
							 0,0,0,0);

		// Anchored to the bottom right with no fill, so the button keeps its natural size.
		LayoutUtil.constrain(alertConfigPanel,testButton,0,3,1,1,GridBagConstraints.NONE,
							 GridBagConstraints.SOUTHEAST,0.0,0.0,
							 10,0,5,5);

		testButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Forwards to testClicked, which runs the preserve, commit, send and restore
				// sequence.
				testClicked(e);
			}
		});

	}

	//---------------------------------------------------------------------------

	protected void dumpAlert() {
		// Prints every member to standard output, including the unexpanded subject and body.
		System.out.println("\nEmail Alert");
		System.out.println("-----------");
		System.out.println("Name:         " + this.alertName);
		System.out.println("Enabled:      " + this.alertEnabled);
		System.out.println("ID:           " + this.alertID);
		System.out.println("From:         " + this.messageFrom);
		System.out.println("To:           " + this.messageTo);
		System.out.println("Cc:           " + this.messageCc);
		System.out.println("Subject:      " + this.messageSubject);
		System.out.println("Body:         " + this.messageBody);
		System.out.println("Host:         " + this.SMTPHost);
		System.out.println("Port:         " + this.SMTPPort + "\n");
	}

}
