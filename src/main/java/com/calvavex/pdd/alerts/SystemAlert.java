package com.calvavex.pdd.alerts;

import com.calvavex.pdd.resource.PropertyManager;

import java.awt.Component;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JPanel;

/**
 *  Implementation of the "System" Alert
 */
public class SystemAlert extends BaseAlert
{
	/**
	 * A new instance replaces this on every fire.
	 */
	private SystemAlertAction systemAlertAction;

	private String sysAlertActionClassName;   // name of the action class

	/**
	 * Handles the firing of this type of alert.
	 */
	public boolean fireAlert(Component parent)
	{
		// Load and instantiate the configured action class, then
		// let it fire.
		String className = sysAlertActionClassName;

		Class sysAlertClass = null;
		try
		{
			// The name comes from the "ActionClass" property. A missing name or unknown class
			// throws, and that is caught below.
			sysAlertClass = Class.forName(className);
		}
		catch (Exception e)
		{
			System.out.println("Alert System exception: " + e);
			System.out.println("Can't find key " + sysAlertActionClassName + " in TYPEFILE");

			return(false);
		}

		try
		{
			// Needs a public no-argument constructor. A class that is not a SystemAlertAction
			// fails the cast inside this try, so it is caught too.
			systemAlertAction = (SystemAlertAction)sysAlertClass.newInstance();
		}
		catch (Exception e)
		{
			System.out.println("Alert System Instantiation error : " + e);
			return(false);
		}

		return( systemAlertAction.fire() );
	}

	/**
	 * When the user presses the OK button in the Alert Editing panel,
	 * update this with any new values.
	 */
	public boolean  okClicked(String alertName)
	{
		// Always returns false.
		return(false);
	}

	/**
	 * Reads in a bunch of properties that describe the alert from
	 * the given property string.
	 */
	public void readAlert (String iniFileName)
	{
		String id = getID();

		setName(PropertyManager.getProperty(iniFileName, id + "Name"));
		setEnabled(PropertyManager.getProperty(iniFileName, id + "Enabled"));
		sysAlertActionClassName = PropertyManager.getProperty(iniFileName, id + "ActionClass");
	}

	/**
	 *  Writes nothing for this type of alert.
	 */
	public void writeAlert (FileOutputStream outStream)
		throws IOException
	{
	}

	/**
	 * Returns a String representing the alert type for the alert.
	 */
	public String getType() { return("System"); }


	public void populatePanel()
	{
	}

	/**
	 * Creates an empty configuration panel.
	 */
	protected void createPanel()
	{
	    alertConfigPanel = new JPanel();
	}
}
