package com.calvavex.pdd.sd.health.client.tuneWizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.util.ResourceBundle;

/**
 * Get events (snmp traps) tuning information for a single device.
 */

public class TuneEventYesNoStep extends WizardStep {
    /**
     * The two choices, yes and no. The do-while below relies on there being at least one.
     */
    private static final int OPTION_COUNT = 2;
    private WizardOptionList m_eventOptionList;
    private WizardOption[] m_eventOption;

    /**
     * Option ids handed to WizardOption. The choice itself is read by comparing against
     * m_eventOption[0].
     */
    private static final int EVENT_YES = 1;
    private static final int EVENT_NO = 2;

    // The resource bundle used by the step to get it's resources.
    private ResourceBundle m_rb;

    // The ClientHealthObject we are doing this step for.
    private ClientHealthObjectIfc m_device;

    /**
     * Create a new TuneEventYesNoStep to get events tuning information
     * for the given device.
     * @param device The device we are tuning.
     * @param stepNumber The step number of this step.
     */
    public TuneEventYesNoStep(ClientHealthObjectIfc device, int stepNumber) {
        super(stepNumber);
        openResourceBundle();
        m_device = device;

        setTitle(ResUtil.get(m_rb, "eventsTitle"));
        setLeadin(ResUtil.get(m_rb, "eventsLeadin"));
        setImage(ResUtil.get(m_rb, "eventsImage"));

        // Exactly one option starts selected, taken from the device's current events flag.
        boolean enabled = m_device.eventsEnabled();
        m_eventOptionList = new WizardOptionList(1);
        m_eventOption = new WizardOption[OPTION_COUNT];

        // Create a new option for to indicate that events should be set for this device.
        m_eventOption[0] = new WizardOption(
                ResUtil.get(m_rb, "eventsYesOption"),
                ResUtil.get(m_rb, "eventsYesDescr"),
                EVENT_YES,
                enabled
                );

		// Create a new option for to indicate that events should NOT be set for this device.
		m_eventOption[1] = new WizardOption(
                ResUtil.get(m_rb, "eventsNoOption"),
                ResUtil.get(m_rb, "eventsNoDescr"),
                EVENT_NO,
                !enabled
		    );

        // Add all the options to the option list.
        int i = 0;
        do {
            // The yes option must stay at index 0, since familyComplete and makeChange compare
            // against m_eventOption[0].
            m_eventOptionList.addOption(m_eventOption[i]);
        } while(++i < OPTION_COUNT);

        setActionPanel(new WizardOptionListPanel(m_eventOptionList));

    }

    /**
     * Indicate if this is the last step in a family of steps.
     * Returns true only if the user selected not to set events for this device.
     * @return The selection of the mutually-exclusive wizard option list.
     */
    public boolean familyComplete(){
        // The array of selected options from the wizard option list we're using
        // in our action panel. This will be an array of one since we're using 
        // a mutually exclusive option list.
        WizardOption[] selectedOptions = m_eventOptionList.getSelectedOptions();
        // Choosing yes returns false, so the rest of the event steps for this device follow.
        // Choosing no ends the family here.
        if(selectedOptions[0].equals(m_eventOption[0])){
            // The user selected to set events up. Thus, this is not the last 
            // of the event steps for this device.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Make the changes indicated by this step. Set the eventsEnabled flag
     * in the device as indicated by the wizard option list.
     */
    public void makeChange(){

        // The array of selected options from the wizard option list we're using
        // in our action panel. This will be an array of length 1 since we're using 
        // a mutually exclusive option list.
        WizardOption[] selectedOptions = m_eventOptionList.getSelectedOptions();
        // Check if the user selected to set events up.
        if(selectedOptions[0].equals(m_eventOption[0])){
            // Same test as familyComplete, so the flag written matches whether the family went on.
            m_device.setEventsEnabled(true);
        } else {
            m_device.setEventsEnabled(false);
        }
        // No other changes are needed.
    }

    /**
     * Call the help system to display the help for this wizard step.
     */
    public void callHelp(){
        HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/tuneWizard", "events");
    }

    /**
     * Open the resource bundle for the step and set the m_rb member accordingly.
     */
    private void openResourceBundle() {
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/tuneWizard/tuneWizard",new TaskResult());
        return;
    }

    /**
     * Always true; there are no input fields.
     */
    public boolean checkFields(){
        return true;
    }
}
