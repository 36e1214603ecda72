package com.calvavex.pdd.sd.health.client.tuneWizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardIntroPanel;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.util.ResourceBundle;

/**
 * The first step in the wizard. Introduce the wizard to the user.
 * This step has no input fields or other interactive controls.
 * It merely displays a descriptive message.
 */

public class TuneIntro extends WizardStep {
    // The resource bundle used by the step to get it's resources.
    private ResourceBundle m_rb;

    /**
     * Create a new TuneIntro wizard step.
     * @param device The first device we are tuning.
     * @param devices The array of devices we are tuning.
     * @param stepNumber The step number of this step.
     */
    public TuneIntro(ClientHealthObjectIfc device, ClientHealthObjectIfc[] devices, int stepNumber) {
        super(stepNumber);
        // This must run before the set calls below, which read m_rb.
        openResourceBundle();

        setTitle(ResUtil.get(m_rb, "introTitle"));
        setLeadin(ResUtil.get(m_rb, "introLeadin"));
        setImage(ResUtil.get(m_rb, "introImage"));
        String text = ResUtil.get(m_rb, "introText");

        // Use an intro panel - there are no controls.
        setActionPanel(new WizardIntroPanel(text));
    }

    /**
     * Indicate if this is the last step in a family of steps.
     * Returns true since there are no other steps in the family.
     * @return This method always returns true.
     */
    public boolean familyComplete(){
        // Always true; nothing follows in this step's family.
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
        // The help topic key is "intro" under the tuneWizard help path.
        HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/tuneWizard", "intro");
    }

    /**
     * Open the resource bundle for the step and set the m_rb member accordingly.
     */
    private void openResourceBundle() {
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/tuneWizard/tuneWizard",new TaskResult());
        return;
    }

    /**
     * Always true; the intro panel has no input fields.
     */
    public boolean checkFields(){
        return true;
    }
}
