package com.calvavex.pdd.sd.health.client.tuneWizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardIntroPanel;
import com.calvavex.pdd.resource.ResUtil;

import java.util.ResourceBundle;

/**
 * The last step in the wizard. Finish up the wizard.
 * This step has no text fields or other interactive controls.
 * It merely displays a descriptive message.
 */

public class TuneFinish extends WizardStep {
    // The resource bundle used by the step to get it's resources.
    private ResourceBundle m_rb;

    /**
     * Create a new TuneFinish wizard step.
     * @param stepNumber The step number of this step.
     */
    public TuneFinish(int stepNumber) {
        super(stepNumber);
        // This must run before the set calls below, which read m_rb.
        openResourceBundle();

        setTitle(ResUtil.get(m_rb, "finishTitle"));
        setLeadin(ResUtil.get(m_rb, "finishLeadin"));
        setImage(ResUtil.get(m_rb, "finishImage"));
        String text = ResUtil.get(m_rb, "finishText");

        // Use an intro panel - there are no controls.
        setActionPanel(new WizardIntroPanel(text));
    }

    /**
     * Indicate if this is the last step in a family of steps.
     * Returns true since there are no other steps in the family.
     * @return This method always returns true.
     */
    public boolean familyComplete(){
        // Always true; this step has nothing after it.
        return true;
    }

    /**
     * Make the changes indicated by this step.
     */
    public void makeChange() {
        // No changes need to be made in this step. 
    }

    /**
     * Call the help system to display the help for this wizard step.
     */
    public void callHelp(){
        // The help topic key is "finish" under the tuneWizard help path.
        HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/tuneWizard", "finish");
    }

    /**
     * Open the resource bundle for the step and set the m_rb member accordingly.
     */
    private void openResourceBundle() {
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/tuneWizard/tuneWizard",new TaskResult());
        return;
    }

    /**
     * Always true; the panel has no input fields.
     */
    public boolean checkFields(){
        return true;
    }
}
