/*
 * Wizard step that stores the SNMP community-string choice in the shared DiscoData. The step shows
 * a DiscoWizardStep5Panel, and makeChange runs checkFields once. checkFields copies either the
 * default flag or the custom read and write strings into m_dd, capping each string at 32
 * characters. It then calls preShow on m_dd.m_summary so the summary is refreshed after the values
 * change.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;

import java.util.ResourceBundle;

public class DiscoWizardStep5 extends WizardStep {

	/**
	 * Panel whose radio buttons and text fields checkFields reads directly.
	 */
	DiscoWizardStep5Panel m_panel;
	ResourceBundle        m_bundle;		
	DiscoData 	      m_dd;
	/**
	 * Set by checkFields; once true, makeChange no longer re-reads the panel.
	 */
	protected boolean 			m_done = false;
	
	public DiscoWizardStep5(DiscoData discoData) {
		super(3);
		m_dd = discoData;
		
		m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");

		m_panel = new DiscoWizardStep5Panel();
		setActionPanel(m_panel);
		
		setTitle(m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_5_Step"));
		setLeadin(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_Leadin"));
		setImage(m_bundle.getString("IDS_IMG_DISCOWIZARDDLG_5_West"));
		
		}
 	
	public boolean familyComplete() { return false; }
	
	/**
	 * Finishing is refused while the frame's current atlas is a sample one and is allowed
	 * otherwise.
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
            m_bundle.getString("IDS_HLP_STEP5")
        );
    }

    public boolean checkFields()
    {
        if(m_panel.m_defaultRadio.isSelected()) 
        {
            m_dd.m_snmpDefault = true;
        }
        else
        {
            m_dd.m_snmpDefault = false;

	        m_dd.m_read = m_panel.m_read.getText();
            m_dd.m_write = m_panel.m_write.getText();
            // Applies the same 32-character cap the panel enforces while typing; for example, a
            // 40-character string keeps only its first 32 characters.
            if( m_dd.m_read.length() > 32 )
            { 
                m_dd.m_read = m_dd.m_read.substring(0,32);  
            }
            if( m_dd.m_write.length() > 32 )
            { 
                m_dd.m_write = m_dd.m_write.substring(0,32);  
            }
   	     }

        // Runs only after m_dd has been updated, so the summary sees the new values.
        m_dd.m_summary.preShow();
        m_done = true;
        return true;
    }


}
