package com.calvavex.pdd.sd.health.client.tuneWizard;

import com.calvavex.pdd.alerts.AlertManager;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.checkboxList.CheckboxListModel;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionCheckboxList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Get alerts/email notification tuning information for a single device.
 */
public class TuneAlertYesNoStep extends WizardStep {
    /**
     * The two choices, yes and no. The do-while below adds them without checking the count first,
     * so it must stay at least 1.
     */
    private static final int OPTION_COUNT = 2;

    // The checkboxlist for selecting alerts options.
    private WizardOptionCheckboxList m_alertList;
    // The wizard option list for selecting alerts options.
    private WizardOptionList m_alertOptionList;
    // The wizard option array for selecting alerts options.
    private WizardOption[] m_alertOption;

    /**
     * Option ids handed to WizardOption. They must differ from each other. makeChange reads the
     * yes option's own state, not these ids.
     */
    private static final int ALERT_YES = 1;
    private static final int ALERT_NO = 2;

    // The resource bundle used by the step to get it's resources.
    private ResourceBundle m_rb;

    // The ClientHealthObject we are doing this step for.
    private ClientHealthObjectIfc m_device;

    /**
     * Positions inside each String[] entry from AlertManager.getAlertList(). Attached alerts are
     * matched against the entry at ALERT_ID.
     */
    private static final int ALERT_NAME = 0;
    private static final int ALERT_TYPE = 1;
    private static final int ALERT_ID = 2;

    /**
     * The AlertManager that supplies the alerts.
     */
    private AlertManager m_alertManager;
    // The list of alerts that are currently available in the AlertManager.
    private Vector m_availableAlerts;
    // The list of alert in the available list that are currently valid for this device.
    private Vector m_validAlerts;
    // The list of unique alert id's that are currently stored in the device.
    private Vector m_attachedAlerts;
    // The list of alerts to display in the checkboxlist.
    private String[] m_alertStrings;
    // The list of selections for the checkboxes.
    private boolean[] m_alertSelected;

    /**
     * Create a new TuneAlertYesNoStep to get alerts tuning information
     * for the given device.
     * @param device The device we are tuning.
     * @param stepNumber The step number of this step.
     */
    public TuneAlertYesNoStep(ClientHealthObjectIfc device, int stepNumber) {
        super(stepNumber);
        openResourceBundle();
        m_device = device;
        m_alertManager = AlertManager.getInstance();
        // This needs m_device and m_alertManager already set. It must also run before the checkbox
        // list is built, because it fills m_alertStrings and m_alertSelected.
        getAlertList();

        setTitle(ResUtil.get(m_rb, "alertTitle"));
        setLeadin(ResUtil.get(m_rb, "alertLeadin"));
        setImage(ResUtil.get(m_rb, "alertImage"));

        m_alertOptionList = new WizardOptionList(1);
        m_alertOption = new WizardOption[OPTION_COUNT];

        // Checkbox row i stands for m_validAlerts element i. setAlerts depends on this order being
        // kept.
        m_alertList = new WizardOptionCheckboxList(m_alertStrings, m_alertSelected,
                    ResUtil.getInteger(m_rb,"alertListVisibleItems"));

        // Create a new option for to indicate that alerts should be set for this device.
        boolean enabled = m_device.alertsEnabled();
        m_alertOption[0] = new WizardOption(
                ResUtil.get(m_rb, "alertsYesOption"),
                ResUtil.get(m_rb, "alertsYesDescr"),
                ALERT_YES,
                enabled,
                m_alertList
                );

		// Create a new option for to indicate that alerts should NOT be set for this device.
		m_alertOption[1] = new WizardOption(
                ResUtil.get(m_rb, "alertsNoOption"),
                ResUtil.get(m_rb, "alertsNoDescr"),
                ALERT_NO,
                !enabled,
                null           // no interaction controls
		    );

        // Add all the options to the option list.
        int i = 0;
        // The yes option must stay at index 0. makeChange reads m_alertOption[0] to set the
        // enabled flag.
        do {
            m_alertOptionList.addOption(m_alertOption[i]);
        } while(++i < OPTION_COUNT);

        setActionPanel(new WizardOptionListPanel(m_alertOptionList));

    }

    /**
     * Indicate if this is the last step in a family of steps.
     * Returns true since there are no other steps in the family.
     * @return This method always returns true.
     */
    public boolean familyComplete(){
        return true;
    }

    /**
     * Make the changes indicated by this step. Set the alertsEnabled flag
     * in the device as indicated by the wizard option list.
     */
    public void makeChange(){

        // Query the selected options from the wizard option list we're using
        // in our action panel; the yes option's own state is used below.
        m_alertOptionList.getSelectedOptions();
        // The enabled flag follows the yes option only. setAlerts then writes the checked alerts
        // whether yes or no was chosen.
        m_device.setAlertsEnabled(m_alertOption[0].isSelected());
        setAlerts();
        // No other changes are needed.
    }

    /**
     * Call the help system to display the help for this wizard step.
     */
    public void callHelp(){
        HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/tuneWizard", "alerts");
    }

    /**
     * Open the resource bundle for the step and set the m_rb member accordingly.
     */
    private void openResourceBundle() {
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/tuneWizard/tuneWizard",new TaskResult());
        return;
    }

    /**
     * Retrieve the current list of available alerts from the AlertManager,
     * and get the list of attached alerts for the current device.
     */
    private void getAlertList() {

        // This holds alert ids, compared below with each entry's ALERT_ID string through
        // Vector.contains.
        m_attachedAlerts = m_device.getAttachedAlerts();
        m_availableAlerts = m_alertManager.getAlertList();

        // Holding arrays.
        String[] alertName = new String[m_availableAlerts.size()];
        // The holding arrays are sized for the case where every available alert is valid. Only the
        // first validCount slots get filled.
        boolean[] alertSelected = new boolean[m_availableAlerts.size()];

        m_validAlerts = new Vector();
        int validCount = 0;

        // An alert that fails isValid is skipped and gets no row, so validCount can be at most the
        // available size.
        for(int i = 0; i < m_availableAlerts.size(); i++){
            String[] alert = (String[]) m_availableAlerts.elementAt(i);
            // See if this is a valid alert for this device, and bang the valid
            // ones into the holding arrays.
            if(m_alertManager.isValid(alert[ALERT_ID])){
                // We're using this alert.
                m_validAlerts.addElement(alert);
                // validCount indexes the name, the selection and m_validAlerts together, which
                // keeps all three aligned. For example, with 5 available and alerts 1 and 3 valid,
                // those land at 0 and 1.
                alertName[validCount] = alert[ALERT_NAME];
                if(m_attachedAlerts.contains(alert[ALERT_ID])){
                    alertSelected[validCount] = true;
                } else {
                    alertSelected[validCount] = false;
                }
                validCount++;
            }
        }

        // The available alerts vector may be different from the valid alerts.
        // We create an array that is the proper size to display the valid alerts
        // to the user.
        m_alertStrings = new String[validCount];
        m_alertSelected = new boolean[validCount];
        for(int i = 0; i < validCount; i++){
            m_alertStrings[i] = alertName[i];
            m_alertSelected[i] = alertSelected[i];
        }

    }

    /**
     * Using the checkbox list, set the alerts array in our device.
     */
    private void setAlerts() {

        // The model's rows were built from m_alertStrings, so row i maps straight to m_validAlerts
        // element i.
        CheckboxListModel listModel = m_alertList.getList().getListModel();
        int size = listModel.getSize();

        // Create a new alerts vector. We only have to set up the alerts which are selected
        // which makes things a lot easier than trying to treat added and deleted alerts
        // as separate cases.
        Vector alerts = new Vector();
        for(int i = 0; i < size; i++){
            if(listModel.getState(i)){
                // This alert should be active, so look it up in the list of valid alerts.
                String[] alert = (String[]) m_validAlerts.elementAt(i);
                // Only ids are kept. The resulting vector replaces the device's whole attached
                // list.
                alerts.addElement(alert[ALERT_ID]);
            }
        }
        
        // There's no need to check for an empty alarm vector.
        // If it is empty here, then all alerts will be turned off.

        // Now set the device with the new alerts list.
        m_device.setAttachedAlerts(alerts);
    }

    // We use the list box in our panel and don't need to validate
    // any other fields.
    public boolean checkFields(){
        // Always true; the checkbox states need no checking.
        return true;
    }
}
