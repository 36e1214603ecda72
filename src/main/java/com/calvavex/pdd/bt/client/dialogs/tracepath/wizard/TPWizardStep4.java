/*
 * Defines the wizard step where the user picks the trace path's end node from TPWizardStep4Panel.
 * The constructor builds the panel and stores it in the shared TPData. checkFields accepts a
 * selection only if one exists and it differs from the start node, then saves it to TPData as the
 * end node. A TPWizardStep3Panel built later reads that saved node to fill in its fields.
 */
package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class TPWizardStep4 extends WizardStep
{
   ResourceBundle m_bundle;
   TPData m_tpd;
   TPWizardStep4Panel m_panel;

   public TPWizardStep4(TPData tpd)
   {
      super(2);

      m_tpd = tpd;
      m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard");

      
      m_panel = new TPWizardStep4Panel(m_tpd);
      // Publishes the panel through the shared data so other code holding TPData can reach it.
      m_tpd.m_step4Panel = m_panel;
      
      setActionPanel(m_panel);

      setTitle(m_bundle.getString("IDS_TITLE_TPWIZARDDLG_4_Step"));

      setLeadin(m_bundle.getString("IDS_LABEL_TPWIZARDDLG_4_Leadin"));

      setImage(m_bundle.getString("IDS_IMG_TPWIZARDDLG_4_West"));


   }

   /**********************************************************/



   public boolean familyComplete()
   {
      // Both this and finishValid always return false, whatever the selection.
      return (false);
   }

   /**********************************************************/

   public boolean finishValid()
   {
      return false;   
   }

   /**********************************************************/

   public void makeChange()
   {
   
   }


   /**********************************************************/

   public void callHelp()
   {
      HelpUtil.callHelp(
	 m_bundle.getString("IDS_HLP_TRACEPATHWIZ"),
		 m_bundle.getString("IDS_HLP_STEP4"));
   }

   /**********************************************************/

   public boolean checkFields()
   {
      DRNodeInfo nodeInfo = m_panel.getSelectedItem();
      if (nodeInfo == null)
      {
	 JOptionPane.showMessageDialog(
	    m_panel,
	    m_bundle.getString("IDS_LABEL_SelectText"),
	    m_bundle.getString("IDS_LABEL_SelectTitle"),
	    JOptionPane.INFORMATION_MESSAGE);
	    
	    return (false);
      }
      
      // Picking the start node again is rejected, so the start and end nodes always differ.
      if (nodeInfo.getId().equals(m_tpd.m_startNode))
      {
  	 JOptionPane.showMessageDialog(
	    m_panel,
	    m_bundle.getString("IDS_LABEL_DupeText"),
	    m_bundle.getString("IDS_LABEL_DupeTitle"),
	    JOptionPane.INFORMATION_MESSAGE);
	return (false);
      }
      
	
      
      // Stored only after both checks pass, so a rejected choice leaves the earlier end node
      // unchanged.
      m_tpd.m_endNode = (DRNodeID)nodeInfo.getId();
      m_tpd.m_endNodeInfo = nodeInfo;

      
      
      return (true);
   }

}
