package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.alerts.mechanisms.Popup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 *  Implementation of the "Popup" Alert
 */
public class PopupAlert extends BaseAlert
		implements LayoutConstantsIfc, VariableListener
{
	/**
	 *  GUI panel which contains the various GUI elements for configuration 
	 *  of this alert.
	 */
	JPanel popupGroup = new JPanel();

	/**
	 *  GUI label to describe the popup body text.
	 */
	JLabel bodyLabel = new JLabel();
	
	/**
	 * GUI text area contained within the bodyTextScroll pane to display
	 * the body text of this popup message.
	 */
	JTextArea bodyText = new JTextArea();
	
	/**
	 *  GUI scrollpane which contains the bodyText area.
	 */
	JScrollPane bodyTextScroll;

	/**
	 *  GUI label to hold instructions on how to use this panel.
	 */
	JLabel explainLabel = new JLabel();
	
	/**
	 *  GUI scrollpane which contains the variableTable so that the user can
	 *  select variables and place them in his messages.
	 */
	JScrollPane scrollPane = new JScrollPane();
	
	/**
	 * Reference to the table map that holds the variables defined for 
	 * the flow for which this alert is configured.
	 */
	TableMap map;

	/**
	 * Button that handles tests of this alert's configuration. Clicking
	 * on the button triggers testClicked() that causes the alert to be fired.
	 */
	JButton testButton = new JButton();

	/**
	 * Reference to the table that list the variables defined for 
	 * this flow.
	 */
	VariableTable variableTable;	
	
	/**
	 * Internal variable to hold the popup message used when the alert
	 * is fired.
	 */
	private String popupMessage;
	
	/**
	 * Preserved version of the popupMessage. Restored after the user's
	 * test of the alert.
	 */
	private String preservePopupMessage;
	
	/**
	 * Property resource bundle for obtaining locale specific GUI text.
	 */
	ResourceBundle resBundle = AlertUtil.getResBundle();
	
	/**
	 * This VariableListener method handles the clicking of 
	 * a variable name. Since our table is the variable table,
	 * place that variable name in the body of our popup message.
	 * 
	 * @param row - what row of the variable table was
	 * 				clicked on?
	 * @param table - the variable table that was clicked on.
	 */
	public void tableClick(int row, JTable table)
	{
		// The selection start (the caret when nothing is selected) is read before the insert so the dot can be set just past the inserted name.
		// For example, caret 4 and a 5-character name put the dot at 9.
		int pos = bodyText.getSelectionStart();
		// Column 0 of the model is read as the variable name and cast to String. The row is the
		// table's selected row, which JTable reports as -1 when none is selected.
		String varName = (String)map.getValueAt(row, 0);
		// With no selection this inserts at the caret; otherwise the selected text is replaced by
		// the name.
		bodyText.replaceSelection(varName);
		bodyText.getCaret().setDot(pos + varName.length());
		// Focus goes back to the body so typing continues after the inserted name.
		bodyText.requestFocus();
	}
	
	/**
	 * Handles the firing of this type of alert.
	 */
	public boolean fireAlert(Component parent)
	{
		// Variables are expanded only at fire time, so the stored popupMessage keeps the variable
		// names. This fires the committed message, not the current text area contents.
		Popup.go(AlertUtil.expandAllVariables(popupMessage, varProvider),
				 parent);
		// Always reports success; nothing from Popup.go is checked.
		return true;
	}
	
	/**
	 * Updates this alert from GUI contents when the OK button is pressed 
	 * in the AlertConfig dialog.
	 */
	public boolean okClicked(String alertName)
	{
		// Name and ID are set even when the validation below fails and false is returned.
		this.alertName = alertName;
		alertID  = createID(alertName);
		
		// If alert type specific GUI elements contain text that makes no
		// sense then show an error to the user and refuse to close
		// the dialog.
		return(updateMembers());
	}

	/**
	 * Updates the members that are used in the firing of this alert to 
	 * the contents of the various GUI elements on the alertConfigPanel.
	 * 
	 * @return - whether or not the update completed w/o error.
	 */
	private boolean updateMembers()
	{
		// Obtain a text value from the GUI widget that represents the
		// body of the popup message.
		String popupText  = bodyText.getText();
 
		// Never allow an empty string for this popup message.
		if (popupText.equals(""))
		{
			// Only the exact empty string is rejected; a body of only spaces or newlines passes.
			// On this path popupMessage keeps its previous value.
			JOptionPane.showMessageDialog(alertConfigPanel,
							ResUtil.get(resBundle, "PopupError"),
							ResUtil.get(resBundle, "Error"),
							JOptionPane.ERROR_MESSAGE);
			bodyText.requestFocus();
			return false;
		}

		// Everything is okay, so afix the member with the chosen value.
		popupMessage = popupText;
		return true;
	}
	
	/**
	 * If a test has occured and the user doesn't want to have his
	 * GUI changes committed to the members that are used at fire
	 * time, then change the content of the members to those that existed
	 * before the test.
	 */
	private void restoreMembers()
	{
		// Must follow preserveMembers in the same test; otherwise this copies whatever
		// preservePopupMessage last held, null if it was never set.
		popupMessage = preservePopupMessage;
	}

	/**
	 * Reads in a bunch of properties that describe the alert from
	 * the given property string.
	 */
	public void readAlert (String iniFileName)
	{
		// Keys are the alert ID plus a suffix, e.g. ID "A1" reads "A1Name", "A1Enabled" and
		// "A1Body". The suffixes must match those written by writeAlert.
		String id = getID();

		setName(PropertyManager.getProperty(iniFileName, id + "Name"));
		setEnabled(PropertyManager.getProperty(iniFileName, id + "Enabled"));
		popupMessage = PropertyManager.getProperty(iniFileName, id + "Body");
	}

	/**
	 * Writes the three properties readAlert reads, one "key=value" line each.
	 */
	public void writeAlert (FileOutputStream outStream)
		throws IOException
	{
		String id = getID();

		String entry = id + "Name=" + getName() + "\n";
		// getBytes() uses the platform default charset, so non-ASCII names and bodies are written
		// in the machine's encoding.
		outStream.write(entry.getBytes());

		entry = id + "Enabled=" + isEnabled() + "\n";
		outStream.write(entry.getBytes());

		// Every entry ends at "\n", so the body goes through makeOneLine before it is written.
		entry = id + "Body=" + 
			AlertUtil.makeOneLine(popupMessage) + "\n";
		outStream.write(entry.getBytes());
	}

	/**
	 * Returns a String representing the alert type for the alert.
	 */
	public String getType() { return("Popup"); }

	/**
	 * In case the user reconfigures the fields on this panel and
	 * backs out of the changes, take a snapshot of everything
	 * before we reconfigure and test anything.
	 */
	private void preserveMembers()
	{
		// The snapshot must be taken before updateMembers overwrites popupMessage with the text
		// area contents.
		preservePopupMessage = popupMessage;
	}
	
	/**
	 * Handles clicking the test button so that this alert can be
	 * tested at design time.
	 */
	void testClicked(ActionEvent e)
	{
		// The button stays disabled until the test has fired and the old message is restored.
		testButton.setEnabled(false);
		
		// Preserve the internal values that are used when this alert is
		// fired -- just in case the tester reconfigures the values of
		// the alert but then backs out.
		preserveMembers();

		// If the update used to update the instance variables completes
		// w/o error, then cause the alert to fire.
		if (updateMembers())
		{
			// The config panel is the parent of the test popup.
			fireAlert(alertConfigPanel);
		}

		// Restore the values used to fire the alert back to the values
		// that existed before we reconfigured. I.E. don't take permanent
		// effect the tester's config changes unless he closes the
		// Alert Config panel properly.
		restoreMembers();
		testButton.setEnabled(true);
	}


	/**
	 * Copies the committed message into the text area and, only when a provider exists, builds the
	 * variable table. Each call creates a new map and table, and registers this alert as click
	 * listener on the new table.
	 */
	public void populatePanel()
	{
		// Set a text value for the body of the popup message.
		bodyText.setText(popupMessage);
		
		// Only fill the variable table when a Variable Provider is
		// defined. Otherwise the user will see an empty table that
		// he can't add anything to.
		if (varProvider != null)
		{
			// Create a variable data model which represents the contents
			// of the variable table. This is representable in the
			// variable table, so initialize one of those and put
			// everything in a scroll pane.
			VariableDataModel model1 = new VariableDataModel(
							varProvider.getVariableList());
			// tableClick reads names through map, so map must be set before any click can reach
			// it. With no provider it stays null.
			map             = new TableMap(model1);
			variableTable   = new VariableTable (map,
							model1.getToolTipData());
			// Preferred visible area of the table inside its scroll pane: 350 by 80 pixels.
			variableTable.setPreferredScrollableViewportSize(
					new Dimension(350, 80));
			scrollPane.setViewportView(variableTable);
	
			// Handle the user clicking on the variable table from 
			// within this class.
			map.addTableClickMouseListener(variableTable, this);
		}
	}

	/**
	 * Create the GUI panel which will be stuck on the Alert Config
	 * screen so that the user can config this alert.
	 */
	protected void createPanel()
	{
		// Each call adds another action listener to testButton, and the test button and popupGroup
		// are reused fields.
		alertConfigPanel = new JPanel();
		alertConfigPanel.setLayout(new GridBagLayout());

		popupGroup.setLayout(new GridBagLayout());
		popupGroup.setBorder(BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder(),
							ResUtil.get(resBundle, "PopupMessage")));

		explainLabel.setText(ResUtil.get(resBundle, "PopupDoubleClick"));
		
		bodyLabel.setText(ResUtil.get(resBundle, "Body"));
		testButton.setText(ResUtil.get(resBundle, "Test..."));

		// Set up the variable table and define how it gets displayed.
		scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// Create a text area so that the user can enter the
		// text to describe the body of the popup message.
		bodyText.setRows(5);
		// The text area gets its own scroll pane so bodies longer than 5 rows scroll.
		bodyTextScroll = new JScrollPane(bodyText);
		bodyTextScroll.setBorder(new BevelBorder(BevelBorder.LOWERED));
	
		// One column: the body label and text, then the instructions
		// and the variable table.
	    LayoutUtil.constrain(popupGroup, bodyLabel, 0, 0, 1, 1,
	    		GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
	    		0, 0, 5, 5, 0, 5);
	    LayoutUtil.constrain(popupGroup, bodyTextScroll, 0, 1, 1, 1,
	    		GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, .5,
	    		5, 5, 0, 5);

	    LayoutUtil.constrain(popupGroup, explainLabel, 0, 2, 1, 1,
	    		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 0,
	    		5, 5, 0, 0);
	    LayoutUtil.constrain(popupGroup, scrollPane, 0, 3, 1, 1,
	    		GridBagConstraints.BOTH, GridBagConstraints.WEST, 1, .5,
	    		5, 5, 5, 5);
	    LayoutUtil.constrain(alertConfigPanel, popupGroup, 0, 1, 1, 1,
	    		GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1,
	    		0, 0, 0, 0);


		// Just below the grid, place a test button that can be used to
		// test the component of this alert that isn't the
		// name/enable stuff.
	    LayoutUtil.constrain(alertConfigPanel, testButton, 0, 3, 1, 1,
	    		GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST, 0,0,
	    		10, 0, 5, 5);
		// testClicked ignores the event it receives.
		testButton.addActionListener(new ActionListener()
		{
    		public void actionPerformed(ActionEvent e)
    		{
    			testClicked(e);
    		}
		});
	}


    /**
     * Dump this alert's contents to System.out.
     */
	protected void dumpAlert()
	{
		// Prints the committed values, not what is currently in the text area.
		System.out.println("\nPopup Alert");
		System.out.println(  "-----------");
		System.out.println("Name:         " + alertName);
		System.out.println("Enabled:      " + alertEnabled);
		System.out.println("ID:           " + alertID);
		System.out.println("Body:         " + popupMessage + "\n");
	}
}
