/*
 * Runs the discovery wizard step for explicitly listed subnets, whose entries live in the step's
 * DiscoWizardStep2Panel data model. checkFields copies those entries into the shared DiscoData. It
 * adds up each entry's address count and warns when the total passes the node limit. makeChange
 * marks the call as finishing, so an empty list is accepted without the error dialog.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Second step in the discovery wizard (specified subnets)
 **/


public class DiscoWizardStep2 extends WizardStep
{
    
/*---------------------------------------------------------------------------------*\
Class Attributes.
\*---------------------------------------------------------------------------------*/

   ResourceBundle m_bundle;              
   DiscoWizardStep2Panel m_panel;
                        
   DiscoData m_dd;
   /**
    * Set only at the end of checkFields, so a call rejected for an empty list can be repeated.
    */
   protected boolean m_done = false; // flag to prevent multiple calls to checkFields()
   /**
    * True only between makeChange and the checkFields call it makes; it suppresses the empty-list
    * error for that call.
    */
   boolean m_finishing=false;
        
/*---------------------------------------------------------------------------------*\
Constructors.
\*---------------------------------------------------------------------------------*/

   public DiscoWizardStep2(DiscoData dd)
   {
      super(1);
               
      m_dd = dd;
   // load the discovery wizard resource bundle
      m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");

      // The panel gets the shared DiscoData and owns the entry list that checkFields reads through
      // m_dataModel.m_items.
      m_panel = new DiscoWizardStep2Panel(m_dd.m_frame, m_dd); 

      setActionPanel(m_panel);

      setTitle(m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_Step"));
      setLeadin(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_2_Leadin"));
      setImage(m_bundle.getString("IDS_IMG_DISCOWIZARDDLG_2_West"));
   } 
         
   public boolean familyComplete()
   {
      return true;
   }

   public boolean finishValid()
   {
      return false; // prevent finish before final step in each wizard completed
   }

   /**
    * Whether checkFields returns true or false is not checked here.
    */
   public void makeChange()
   {
      if (!m_done){
         m_finishing=true;
         checkFields(); // check and save current step data
      }
   }

   public void callHelp()
   {
      HelpUtil.callHelp(m_bundle.getString("IDS_HLP_DISCOWIZ"), 
                           m_bundle.getString("IDS_HLP_STEP2"));  
   }

   public boolean checkFields()
   {
   
      Vector t = m_panel.m_dataModel.m_items;
      // With an empty list and not finishing, shows an error and returns false; when finishing, it
      // goes on and stores an empty subnet list.
      if(t == null || t.size() == 0){
         if(m_finishing == false){
            JOptionPane.showMessageDialog(m_panel,
                                          m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_2_NEXT"),
                                          m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_NEXT"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }

      // Cleared here so a later direct call shows the empty-list error again.
      m_finishing = false;

      // A fresh vector replaces any earlier result, so entries removed from the panel do not stay
      // in DiscoData.
      m_dd.m_subnets = new Vector();

      for(int i=0; i < t.size(); i++){
         m_dd.m_subnets.addElement(t.elementAt(i));
      }
      
      int count = 0;
      // Sums the address count of every entry; for example, counts of 254 and 510 give 764, which
      // is then compared with m_nodeLimit.
      for(int i=0; i < t.size(); i++){
         DRSubnetInfo si = new DRSubnetInfo();
         DRIpAddress a = new DRIpAddress();
         DRIpAddress m = new DRIpAddress();
         String s = ((AddressMask)t.elementAt(i)).m_address;
         String mask = ((AddressMask)t.elementAt(i)).m_mask;
         // A parse or setter failure is swallowed, and getMaxAddresses is still added for that
         // partly filled entry.
         try{
            a.setValue(s);
            m.setValue(mask);
            si.setIpAddress(a);
            si.setSubnetMask(m);
         }catch(Exception ex){}
         count += si.getMaxAddresses();
      }

      // Only warns: the subnets are already saved and the method still returns true.
      if(count > m_dd.m_nodeLimit){
         Object[] lims  = new Object[1];             
         lims[0] = new Integer(m_dd.m_nodeLimit);
         String message = MessageFormat.format(m_bundle.getString("IDS_LABEL_NODELIMIT"), lims);
         JOptionPane.showMessageDialog(m_panel,
                               message,
                               m_bundle.getString("IDS_TITLE_NODELIMIT"),
                               JOptionPane.WARNING_MESSAGE);
      }

      m_done = true; // prevent being called twice
      return(true);
   } 
}
