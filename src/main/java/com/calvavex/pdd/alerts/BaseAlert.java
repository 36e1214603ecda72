package com.calvavex.pdd.alerts;

import java.awt.Component;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The base-class for all alert types. This provides
 * access to common information about the alerts such as
 * the type of the alert, the UI, and methods to write
 * the alert information out to a Properties file. <br><br>
 *
 * All created subclasses should have this BaseAlert as
 * their parent.
 */
public abstract class BaseAlert
{
    /**
     * The name of the alert.
     */
    protected String alertName;

    /**
     * The description of the alert
     */
    protected String alertDescription;

    /**
     * Whether or not to send this alert.
     */
    protected boolean alertEnabled = true;

    /**
     * The unique identifier for this alert.
     */
    protected String alertID;

    /**
     * The UI component which will configure this alert.
     */
    protected JPanel alertConfigPanel;

    /**
     * The object able to provide variable values
     */
    protected VariableProvider varProvider;


    /**
     * Returns the description of this alert.
     */
    public final String getDescription()
    {
        return alertDescription;
    }


    /**
     * Sets the description of this alert.
     */
    public final void setDescription(String desc)
    {
        this.alertDescription = desc;
    }


    /**
     * Returns the unique identifer of this alert.
     * @return a string representing the unique ID
     */
    public final String getID()
    {
        return alertID;
    }


    /**
     * Sets the unique identifier of this alert.
     * @param id the unique ID
     */
    public final void setID(String id)
    {
        this.alertID = id;
    }


    /**
     * Returns whether or not to send this alert.
     * @return boolean flag whether or not this alert is enabled.
     */
    public final boolean isEnabled()
    {
        return alertEnabled;
    }


    /**
     * Returns whether or not this alert has enough information
     * to be considered valid. The default implementation always
     * accepts the alert.
     *
     * @return true if the alert is valid; false if it is lacking information.
     */
    public boolean isValid()
    {
        return true;
    }


    /**
     * Callback method. Called when the help button of the AlertConfig
     * dialog is clicked.
     */
    public void helpClicked()
    {
        // The help key is the type followed by "AlertHelp"; a type of "Mail" gives
        // "MailAlertHelp".
        AlertUtil.helpClicked(getType()+"AlertHelp");
    }


    /**
     * Fires an alert, given that this alert is enabled.
     */
    public abstract boolean fireAlert(Component parent);


    /**
     * Wrapper for the no-parent firing mechanism.
     */
    public boolean fireAlert()
    {
        // The cast selects the Component overload. A bare null would match both this and
        // fireAlert(VariableProvider) and would not compile.
        return fireAlert((Component)null);
    }


    /**
     * Allows the user to set the variable provider
     * in the firing convention.
     * @param vp the provider containing variable values
     * @return if the alert was successfully fired.
     */
    public boolean fireAlert(VariableProvider vp)
    {
        // The provider stays set after firing, so later calls to fireAlert() reuse it.
        setVarProvider(vp);
        return fireAlert((Component)null);
    }


    /**
     * Implements the action taken when an alert type's OK
     * button is clicked.
     * @param alertName The name entered for the alert
     */
    public abstract boolean okClicked(String alertName);


    /**
     * Builds an ID from the given name with its spaces stripped
     * and the alert type appended.
     * @param id the name to build the identifier from.
     */
    public final String createID(String id)
    {
        // Only space characters are removed; tabs and other whitespace stay. Runs of spaces
        // collapse with the rest, so "Disk  Full" with type "Mail" gives "DiskFullMail". A name
        // made only of spaces gives just the type.
        StringBuffer sb = new StringBuffer();

        // Strip spaces from the name
        StringTokenizer st = new StringTokenizer(id," ");

        // Build a string containing the tokenized values
        while(st.hasMoreTokens()) {
            sb.append(st.nextToken());
        }

        // Add the type to the end
        StringBuffer retID = new StringBuffer(sb.toString());
		retID.append(getType());

        return retID.toString();
    }


    /**
     * Reads in the information for the alert with the given identifier
     * and writes values to the fields in the UI representing this alert.
     * @param iniFileName the properties file to read this alert from.
     */
    public abstract void readAlert(String iniFileName);


    /**
     * Called when the data for this alert is to be written to a Properties file.
     * Writes the contents of the alert-specific UI component to a Properties information.
     * Note that it is the implementer's responsibility to close the output stream once
     * it is finished writing to it.
     *
     * @param fos The output stream to use to write the Properties info
     */
    public abstract void writeAlert(FileOutputStream fos) throws IOException;


    /**
     * Returns a string representaion of the alert's type.
     * @return the string representaion of this alert's type
     */
    public abstract String getType();


    /**
     * Returns the name of this alert.
     * @return the name of the alert
     */
    public final String getName()
    {
        return alertName;
    }


    /**
     * Sets the name of this alert.
     */
    public final void setName(String s)
    {
        this.alertName = s;
    }


    /**
     * Sets the object used to provide the variable values.
     */
    public final void setVarProvider(VariableProvider vp)
    {
        this.varProvider = vp;
    }

    /**
     * Sets whether this alert is enabled.
     */
    public final void setEnabled(boolean b){
        this.alertEnabled = b;
    }

    /**
     * Sets whether this alert is enabled.
     */
    public final void setEnabled(String s){
        // Only "true", in any letter case, enables the alert; any other text disables it. A null
        // string throws NullPointerException.
        this.alertEnabled = s.equalsIgnoreCase("true");
    }

    /**
     * Sets whether this alert is enabled.
     */
    public final void setEnabled(Boolean b){
        // Auto-unboxing means a null Boolean throws NullPointerException.
        this.alertEnabled = b;
    }


    /**
     * Populates the user interface with the information for this alert.
     */
    public abstract void populatePanel();


    /**
     * Returns the panel which configures this alert.
     * @return the configuration panel.
     */
    public final JPanel getConfigPanel()
    {
        return alertConfigPanel;
    }

    /**
     * Initializes the alert's panel, so it can be added
     * to the alert configuration panel.
     */
    protected void createPanel(){};


    /**
     * Clears the contents of the UI of previous alert information.
     */
    protected void dumpAlert()
    {
    }


    /**
     * Implementation of the method if the declaring panel is needed.
     */
    protected void createPanel(JDialog dialog)
    {
        // The default ignores the dialog and falls back to the no-argument createPanel.
        createPanel();
    }
}
