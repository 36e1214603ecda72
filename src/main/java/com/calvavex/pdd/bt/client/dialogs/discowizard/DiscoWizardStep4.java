package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;

import java.util.ResourceBundle;

/*!
 * This is a the fourth step in the disco wizard.
 * It allows the user to choose if the dislink is to
 * continuously monitor the links
 *
 *
 */
public class DiscoWizardStep4 extends WizardStep
{
    protected ResourceBundle m_bundle;

    protected WizardOptionList m_eventOptionList;
    protected WizardOption[] m_eventOption;

    /**
     * Option ids given to the WizardOptions. Yes is listed first, and checkFields relies on that.
     */
    private static final int EVENT_YES = 1;
    private static final int EVENT_NO = 2;

    DiscoData  m_dd;
    protected boolean      m_done = false;

    /*!
     * Constructor
     */

    public DiscoWizardStep4(DiscoData dd)
    {
        super(2);

        m_dd = dd;

        // load strings
        m_bundle = ResourceBundle.getBundle( "com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard" );

        setTitle( m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_4_Step") );

        setLeadin( m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_4_Leadin") );

        setImage( m_bundle.getString("IDS_IMG_DISCOWIZARDDLG_4_West") );

        m_eventOptionList = new WizardOptionList( 1);

        m_eventOption = new WizardOption[]
        {
            new WizardOption( m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_4_Yes"),
                m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_4_Yes"),
                EVENT_YES, true ),
            new WizardOption( m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_4_No"),
                m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_4_No"),
                EVENT_NO )
        };

        for (int i = 0; i < m_eventOption.length; i++)
            m_eventOptionList.addOption( m_eventOption[i] );

        setActionPanel(new WizardOptionListPanel(m_eventOptionList));
    }

    /*!
     *
     * this indicates whether the required fields for all steps
     * are filled in
     */
    public boolean familyComplete()
    {
        // Unlike step 3, this step reports all required fields as filled in.
        return true;
    }

    /*!
     * this indicates if the step has sufficient info to finish the wizard
     */
    public boolean finishValid()
    {
        // Finishing is blocked while the current atlas is a sample.
        boolean valid = true;

        // if it is a sample, not a good thing
        if (m_dd.m_frame.currAtlasIsSample())
            valid = false;


        return valid;
    }

    /*!
    * a change has been made in this step - the user can now go back to
    * previous steps without re-entering the value
    */
   public void makeChange()
   {
       // The selection is copied here only until checkFields has run once; after that, only
       // checkFields updates the data object.
       if (!m_done)
            checkFields();
   }

   /*!
     * a help button has been pressed - call help
     */
    public void callHelp()
    {
        HelpUtil.callHelp( m_bundle.getString("IDS_HLP_DISCOWIZ"), m_bundle.getString("IDS_HLP_STEP4"));
    }

   /*!
    *
    * user pressed Next -  copy fields to data object
    */

    public boolean checkFields()
    {

        // Overwrites m_monitorHealth, including a false value set by step 3 when links are not
        // discovered.
        if (m_eventOption[0].isSelected())
            m_dd.m_monitorHealth = true;
        else
            m_dd.m_monitorHealth = false;

        m_done = true;
        return true;
    }
}
