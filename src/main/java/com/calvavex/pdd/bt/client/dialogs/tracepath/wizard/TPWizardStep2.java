/*
 * Runs step 2 of the trace-path wizard, which asks the user to choose the start node from
 * TPWizardStep2Panel. The constructor stores that panel in the shared TPData so other wizard code
 * can reach it. checkFields shows a dialog and returns false if no item is selected or if the
 * selection matches the end node. Otherwise it stores the selection in TPData, where
 * TPWizardStep1Panel reads m_startNodeInfo to prefill its fields.
 */
package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 *
 *  Trace Path Wizard, Step 2 code.
 *
 *
 */
public class TPWizardStep2 extends WizardStep {
	TPWizardStep2Panel m_panel;
    TPData m_tpd;
    ResourceBundle m_bundle;
    
	public TPWizardStep2(TPData tpd) {
		super(1);
	    m_tpd = tpd;
	    m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard");
		m_panel = new TPWizardStep2Panel(m_tpd);
		// Makes the panel reachable through the shared wizard data.
		m_tpd.m_step2Panel = m_panel;
		setActionPanel(m_panel);
		setTitle(m_bundle.getString("IDS_TITLE_TPWIZARDDLG_2_Step"));
		setLeadin(m_bundle.getString("IDS_LABEL_TPWIZARDDLG_2_Leadin"));
		setImage(m_bundle.getString("IDS_IMG_TPWIZARDDLG_2_West"));
	}
	
	/**
	 * Returns false unconditionally.
	 */
	public boolean familyComplete() {
		return false;
	}
	
	public boolean finishValid() {
		return false;
	}
		
	public void makeChange() {
	}

	public void callHelp() {
		HelpUtil.callHelp(m_bundle.getString("IDS_HLP_TRACEPATHWIZ"),
							m_bundle.getString("IDS_HLP_STEP2"));
	}
	
	/**
	 * TPData is written only when both checks pass; each failure leaves it unchanged.
	 */
	public boolean checkFields() {
		DRNodeInfo sni = m_panel.getSelectedItem();
		if (sni == null) {
			JOptionPane.showMessageDialog(m_panel, m_bundle.getString("IDS_LABEL_SelectText"),
											m_bundle.getString("IDS_LABEL_SelectTitle"),
											JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// No end node chosen yet skips this check; otherwise node ids are compared with equals, so
		// the same node cannot be both start and end.
		if (m_tpd.m_endNode != null && sni.getId().equals(m_tpd.m_endNode)) {
			JOptionPane.showMessageDialog(m_panel, m_bundle.getString("IDS_LABEL_DupeText"),
											m_bundle.getString("IDS_LABEL_DupeTitle"),
											JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// The id is cast to DRNodeID, and the full node info is kept alongside it.
		m_tpd.m_startNode = (DRNodeID)sni.getId();
		m_tpd.m_startNodeInfo = sni;
		return true;
	}
}
