/*
 * Wizard step that records whether HTTP access uses defaults or a custom username and password in
 * the shared DiscoData. makeChange runs checkFields once. checkFields copies the default flag, or
 * for the custom choice both field texts as entered, into m_dd and then calls preShow on
 * m_dd.m_summary.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;

import java.util.ResourceBundle;

public class DiscoWizardStep6 extends WizardStep {

	DiscoWizardStep6Panel m_panel;
	ResourceBundle        m_bundle;		
	DiscoData 	      m_dd;
	/**
	 * Set by checkFields; afterwards makeChange skips re-reading the panel.
	 */
	protected boolean 			m_done = false;
	
	public DiscoWizardStep6(DiscoData discoData) {
		super(3);
		m_dd = discoData;
		
		m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");

		m_panel = new DiscoWizardStep6Panel();
		setActionPanel(m_panel);
		
		setTitle(m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_6_Step"));
		setLeadin(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_6_Leadin"));
		setImage(m_bundle.getString("IDS_IMG_DISCOWIZARDDLG_6_West"));
		
		}
 	
	public boolean familyComplete() { return false; }
	
	/**
	 * Finishing is disallowed while the frame's current atlas is a sample.
	 */
	public boolean finishValid() {  
		boolean retval = true;
		if( m_dd.m_frame.currAtlasIsSample() ) {
			retval = false;
		}
		return retval;
	}

	public void makeChange()
	{
        if( !m_done )
            checkFields();
	}


	public void callHelp()
    {
        HelpUtil.callHelp(
            m_bundle.getString("IDS_HLP_DISCOWIZ"),
            m_bundle.getString("IDS_HLP_STEP6")
        );
    }

    public boolean checkFields()
    {
        if( m_panel.m_defaultRadio.isSelected() ) 
        {
            m_dd.m_httpDefault = true;
        }
        else
        {
            // Unlike step 5, the username and password are stored with no length cap.
            m_dd.m_httpDefault = false;
            m_dd.m_username = m_panel.m_username.getText();
            m_dd.m_password = m_panel.m_password.getText();
        }

        m_dd.m_summary.preShow();
        m_done = true;

        return true;
    }
}
