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
 * Get the importance tuning parameter for a device.
 *
 */
public class TuneImportanceStep extends WizardStep {
    private static final int OPTION_COUNT = 2;
    private WizardOptionList m_importanceOptionList;
    private WizardOption[] m_importanceOption;

    /**
     * Option ids handed to WizardOption. These are not the stored importance values, which are 0
     * for major and 1 for minor.
     */
    private static final int MAJOR_IMPORTANCE = 1;
    private static final int MINOR_IMPORTANCE = 2;

    // The resource bundle used by the step to get it's resources.
    private ResourceBundle m_rb;

    // The ClientHealthObject we are doing this step for.
    private ClientHealthObjectIfc m_device;

    /**
     * Create a new TuneImportanceStep to get importance tuning information
     * for the given device.
     * @param device The device we are tuning.
     * @param stepNumber The step number of this step.
     */
    public TuneImportanceStep(ClientHealthObjectIfc device, int stepNumber) {
        super(stepNumber);
        // This must run before the resource lookups below, which read m_rb.
        openResourceBundle();
        m_device = device;

        setTitle(ResUtil.get(m_rb, "importanceTitle"));
        setLeadin(ResUtil.get(m_rb, "importanceLeadin"));
        setImage(ResUtil.get(m_rb, "importanceImage"));

        // The device importance: 0 is major, 1 is minor.
        int importance = m_device.getImportance();
        // The starting selection comes from importance 0 or 1. Any other value leaves neither
        // option selected.
        m_importanceOptionList = new WizardOptionList(1);
        m_importanceOption = new WizardOption[OPTION_COUNT];

        // Create a new option for a major importance device.
        m_importanceOption[0] = new WizardOption(
                ResUtil.get(m_rb, "majorImportanceOption"),
                ResUtil.get(m_rb, "majorImportanceDescr"),
                MAJOR_IMPORTANCE,
                (importance == 0)
                );

		// Create a new option for a minor importance device.
		m_importanceOption[1] = new WizardOption(
                ResUtil.get(m_rb, "minorImportanceOption"),
                ResUtil.get(m_rb, "minorImportanceDescr"),
                MINOR_IMPORTANCE,
                (importance == 1)
		    );


        // Add all the options to the option list.
        int i = 0;
        do {
            // The major option must stay at index 0, since makeChange compares against
            // m_importanceOption[0].
            m_importanceOptionList.addOption(m_importanceOption[i]);
        } while(++i < OPTION_COUNT);

        setActionPanel(new WizardOptionListPanel(m_importanceOptionList));

    }

    /**
     * Indicate if this is the last step in a family of steps.
     * Returns false since other steps follow in the family.
     * @return This method always returns false.
     */
    public boolean familyComplete(){
        // Always false; further steps follow in this family.
        return false;
    }

    /**
     * Make the changes indicated by this step. Set the importance
     * of the device as indicated by the wizard option list.
     */
    public void makeChange(){

        // The array of selected options from the wizard option list we're using
        // in our action panel. This will be an array of length 1 since we're using 
        // a mutually exclusive option list.
        WizardOption[] selectedOptions = m_importanceOptionList.getSelectedOptions();
        // Anything other than the major option is stored as 1, meaning minor.
        if(selectedOptions[0].equals(m_importanceOption[0])){
            m_device.setImportance(0);
        } else {
            m_device.setImportance(1);
        }
        // No other changes are needed.
    }

    /**
     * Call the help system to display the help for this wizard step.
     */
    public void callHelp(){
        // The help topic key is "importance" under the tuneWizard help path.
        HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/tuneWizard", "importance");
    }

    /**
     * Open the resource bundle for the step and set the m_rb member accordingly.
     */
    private void openResourceBundle() {
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/tuneWizard/tuneWizard",new TaskResult());
        return;
    }

    public boolean checkFields(){
        return true;
    }
}
