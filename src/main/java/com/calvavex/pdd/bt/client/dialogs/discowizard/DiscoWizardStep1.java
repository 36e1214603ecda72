/*
 * Runs the first step of a discovery wizard, where the user picks one of three subnet scopes:
 * local subnet, all subnets within a hop count, or specified subnets. The constructor builds the
 * three options and their panel. checkFields validates the hop count, then asks the server for
 * local network info through NetworkAccessInterface. It polls until handleServerEvent stores the
 * reply, checks the local subnet against the limits in the shared DiscoData, and writes the chosen
 * scope and hop count back into it. makeChange runs checkFields until one call succeeds.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.network.NWLocalInfo;
import com.calvavex.pdd.bt.server.commands.NetworkAccessInterface;
import com.calvavex.pdd.bt.server.commands.NetworkLocalInfoEvent;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.gui.wizard.action.WizardOptionTextField;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * First step in the discovery wizard (which subnets to discover)
 **/


public class DiscoWizardStep1 extends WizardStep
                              implements ServerEventHandler 
{
    
/*---------------------------------------------------------------------------------*\
Class Attributes.
\*---------------------------------------------------------------------------------*/

   ResourceBundle m_bundle;              
   WizardOptionTextField m_hopsText;  // contains 'all subnets' hops text entry
   JPanel m_panel;                    // panel containing OptionList
   /**
    * Shared by the constructor and the panel; the option order fixes the array indexes used by
    * familyComplete and checkFields.
    */
   protected WizardOptionList m_valueOptionList;
   /**
    * Index 0 is local subnet, 1 is hop-limited, 2 is specify; code below addresses options by
    * these indexes, not by id.
    */
   protected WizardOption []  m_valueOption; // subnet scope options
   /**
    * Option ids passed to WizardOption; checkFields never compares against them.
    */
   protected static final int VALUE_LOCAL = 1;
   protected static final int VALUE_HOPS = 2;
   protected static final int VALUE_SPECIFY = 3;
   DiscoData m_dd;
   /**
    * Set only when checkFields reaches its end, so a call that returned false early lets
    * makeChange retry.
    */
   protected boolean m_done = false; // flag to prevent multiple calls to checkFields()
   /**
    * Cleared before each server request and set by handleServerEvent or by the failure path;
    * volatile so a write from the thread that delivers the event is seen by the polling loop.
    */
   volatile boolean m_gotLocalInfo;
   /**
    * Written before the volatile flag in handleServerEvent, so once the loop sees the flag true
    * this value is visible; stays null if the request failed.
    */
   NWLocalInfo m_localInfo;
        
/*---------------------------------------------------------------------------------*\
Constructors.
\*---------------------------------------------------------------------------------*/

   public DiscoWizardStep1(DiscoData dd)
   {
      super(1);
      
      m_dd = dd;
   // load the discovery wizard resource bundle
      m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");

      setTitle(m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_1_Step"));
      setLeadin(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_Leadin"));
      setImage(m_bundle.getString("IDS_IMG_DISCOWIZARDDLG_1_West"));

   // build subnet scope option list
      m_valueOptionList = new WizardOptionList(1);
      // Adding options in array order keeps panel position and array index the same.
      m_valueOption = new WizardOption[3];
      m_valueOption[0] = new WizardOption(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_LocalSubnet"), // label
                                          m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_LocalSubnetText"), // info text
                                          VALUE_LOCAL, // option id
                                          true, // default status=enabled
                                          null); // no detail panel for this option
                     
      m_hopsText = new WizardOptionTextField(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_AllSubnetsHopsValue"));
      m_valueOption[1] = new WizardOption(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_AllSubnets"), // label
                                          m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_AllSubnetsText"), // info text
                                          VALUE_HOPS, // option id
                                          false, // default status=disabled
                                          m_hopsText); // detail panel for text input (hops)
                     
      m_valueOption[2] = new WizardOption(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_SpecifySubnets"), // label
                                          m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_SpecifySubnetsText"), // info text
                                          VALUE_SPECIFY, // option id
                                          false, // default status=disabled
                                          null);
      
      for(int j = 0; j < 3; j++)  // add 3 options to option list
      {
         m_valueOptionList.addOption(m_valueOption[j]);
      }

      // The checkFields dialogs are parented to this panel, and it is cast back to
      // WizardOptionListPanel to change the selection.
      m_panel = new WizardOptionListPanel(m_valueOptionList);
      setActionPanel(m_panel);
   } 

 
   /**
    * Returns false only when the specify option (index 2) is selected; the other two scopes report
    * this step's family as complete.
    */
   public boolean familyComplete()
   {
      boolean rc = true;
      if(m_valueOption[2].isSelected())
         rc= false; 
      return rc;
   }

   public boolean finishValid()
   {
      return false; // prevent finish before final step in each wizard completed
   }

   /**
    * The boolean result of checkFields is ignored here; a failed check only leaves m_done false.
    */
   public void makeChange()
   {
      if (!m_done)
         checkFields();
   }

   public void callHelp()
   {
      HelpUtil.callHelp(m_bundle.getString("IDS_HLP_DISCOWIZ"), 
                           m_bundle.getString("IDS_HLP_STEP1"));  
   }

   /**
    * Returns false only for a bad hop count; the subnet and node-limit problems below show dialogs
    * but still return true after saving the scope.
    */
   public boolean checkFields()
   {    
      if(m_valueOption[1].isSelected()){
        String h = m_hopsText.getText();  //get field value

        boolean bad = false;
        try{
            // Accepts 0 to 99, so "12" passes, while "100", "-1" and "abc" (NumberFormatException)
            // all set bad.
            int hops = Integer.valueOf(h).intValue();
            if(hops < 0 || hops > 99) bad = true;
        }catch(Exception ex){
            bad = true;
        }

        if(bad == true){
           JOptionPane.showMessageDialog(m_panel,
                  m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_HOPS"),
                  m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_1_HOPS"),
                  JOptionPane.ERROR_MESSAGE);
            return false;
        }
      }

      ServerSession ss = m_dd.m_frame.getServer();
      // Reset before the request so the loop below waits for a fresh reply, not a stale one.
      m_gotLocalInfo = false;
      try
      {
         NetworkAccessInterface nac = (NetworkAccessInterface)ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.NetworkAccessSrvCommand");
         // Passing this as the handler means the reply arrives through handleServerEvent, not as a
         // return value.
         nac.getLocalInfo(this);
      }
      catch (Exception anException)
      {
         ServerSession.processException(this, 2,
                            "DiscoWizardStep1 (Remote Exception): Unable to call getLocalInfo() on NetworkAccessSrvCommand -",
                            anException);
         // Set the flag here because no event will follow a failed call, and the loop would
         // otherwise never end; m_localInfo keeps its earlier value.
         m_gotLocalInfo = true;
      }

      // wait until handleServerEvent() delivers the local network info
      while(m_gotLocalInfo != true){
         // Polls every 10 ms and ignores interruption; the loop has no timeout.
         try{
            Thread.sleep(10);
         }catch(Exception ex){}
      }

      // Both the local and hop-limited scopes start from the local subnet, so only these two need
      // valid local address and mask.
      if(m_valueOption[0].isSelected()
         ||
         m_valueOption[1].isSelected()){

         DRIpAddress a = null;
         DRIpAddress m = null;
         boolean bad = false;
         
         // With no local info, a and m stay null, bad forces the error branch, and the setters
         // still get called with null.
         if(m_localInfo != null){
            a = m_localInfo.getIpAddress();
            m = m_localInfo.getSubnetMask();
         }else{
            bad = true;
         }
         DRSubnetInfo si = new DRSubnetInfo();
         try{
            si.setIpAddress(a);
            si.setSubnetMask(m);
         }catch(Exception ex){
            bad = true;
         }
         
         
         // Checks size only for a usable local subnet; otherwise it falls to the error dialog that
         // changes the selection.
         if(si.isValidSubnetAddress() == true && bad == false){
            DRSubnetInfo limit = new DRSubnetInfo();
            // m_subnetLimit is used as a mask, so the limit is the address count of a subnet with
            // that mask, compared to the local subnet's count.
            limit.setSubnetMask(m_dd.m_subnetLimit);
            if(si.getMaxAddresses() > limit.getMaxAddresses()){
               //large local subnet warning
               String supportLevel = m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_LOCALLARGE");
               
               // After the large-subnet dialog, the panel selection is changed with setSelected(2,
               // true).
               LargeSubnetDlg sn = new LargeSubnetDlg(m_dd.m_frame, m_panel, supportLevel);
               sn.show();
               ((WizardOptionListPanel)m_panel).setSelected(2, true);
            }else{
               //double-check number of addresses in local subnet is not over the node limit
               if(si.getMaxAddresses() > m_dd.m_nodeLimit){
                  // The node-limit message is only a warning; the selection and the saved scope
                  // are left unchanged.
                  Object[] lims  = new Object[1];             
                  lims[0] = new Integer(m_dd.m_nodeLimit);
                  String message = MessageFormat.format(m_bundle.getString("IDS_LABEL_NODELIMIT"), lims);
                  JOptionPane.showMessageDialog(m_panel,
                               message,
                               m_bundle.getString("IDS_TITLE_NODELIMIT"),
                               JOptionPane.WARNING_MESSAGE);
               }

            }
         
         }else{
      // Shown when local info is missing, the setters threw, or the address and mask do not form a
      // valid subnet.
      JOptionPane.showMessageDialog(m_panel,
                               m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_LOCAL"),
                               m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_1_LOCAL"),
                               JOptionPane.ERROR_MESSAGE);
            ((WizardOptionListPanel)m_panel).setSelected(2, true);
         
         }

      }
     
      // Warns about several local addresses whatever scope was chosen, as long as the server
      // returned info.
      if(m_localInfo != null && m_localInfo.getNumIps() > 1){
        JOptionPane.showMessageDialog(m_panel,
                               m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_1_CARDS"),
                               m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_1_CARDS"),
                               JOptionPane.WARNING_MESSAGE);
      }

      // Read after any setSelected call above, so the saved scope reflects the panel state at this
      // point.
      if(m_valueOption[0].isSelected()){
         m_dd.m_isNHops = false;
         m_dd.m_isLocal = true;
      }else{
         m_dd.m_isLocal = false;
      }

      if(m_valueOption[1].isSelected()){
         m_dd.m_isNHops = true;

         String h = m_hopsText.getText();  //get field value
         // The text was checked at the top of this method only when index 1 was already selected
         // then.
         m_dd.m_hops = Integer.valueOf(h).intValue();
      }else{
         m_dd.m_isNHops = false;
      }
      
     
      m_done = true; // prevent being called twice
      return(true);
   } 

   /**
    * Casts without a check, so any other event type given here throws ClassCastException before
    * the flag is set.
    */
   public void handleServerEvent(ServerEvent anEvent)
   {
      m_localInfo = ((NetworkLocalInfoEvent)anEvent).getLocalInfo();
      m_gotLocalInfo = true;
   }
}
