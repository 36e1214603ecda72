/*
 * Drives the six-step discovery wizard, whose steps all share one DiscoData object, m_dd. The
 * constructor asks the server's database command for node and subnet limits, and the answer
 * arrives through handleServerEvent. It then registers the steps, with the summary at index 5. If
 * networks are given, step 1 is switched to its third option, and every subnet on those networks
 * is read from the database into both m_dd and step 2's table before the wizard window is created.
 * m_result stays NOTFINISHED until wizardFinished runs.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.DatabaseNodeLimitInfoEvent;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.wizard.WizardGUI;
import com.calvavex.pdd.gui.wizard.WizardStepController;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.ResourceBundle;
import java.util.Vector;

public class DiscoWizardDlg extends WizardStepController implements ServerEventHandler
{
	WizardGUI m_wizard;
	/**
	 * Shared by every step page, so one page's input is visible to later pages and to the summary.
	 */
	public DiscoData m_dd = new DiscoData();

	ResourceBundle m_bundle;
	
	// invoke the discowizard first time ?
	public static final int FAMILY1 = 1;

	// whole networks are given ?
	public static final int FAMILY2 = 2;

	// whole networks and masks are given ?
	public static final int FAMILY3 = 3;
	
	// result of finishing the wizard
	public int m_result;
	
	public static final int FINISHED = 0;
	public static final int NOTFINISHED = 1;
	
	/**
	 * Becomes true only when handleServerEvent has received the limits; until then m_nodeLimit and
	 * m_subnetLimit keep their defaults.
	 */
	protected boolean m_gotNodeLimit = false;
	
	public void wizardFinished()
	{
		super.wizardFinished();
		m_result = FINISHED;
	}
	
	/**
	 * constructor, invoke the discovery wizard first time
	 * 
	 */	
	public DiscoWizardDlg(BVCFrame parent, Vector networks)
	{ 
		ServerSession ss = parent.getServer(); 
		// A failure while requesting the limits is only reported; the wizard is still built,
		// without the limits.
		try
		{
	   		DatabaseInterface dbi = (DatabaseInterface)ss.getServerCmdObj
			           ("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
			dbi.getNodeLimitInfo(this);
		}

		catch ( Exception ex )
		{
			ServerSession.processException( this, 2, 
								"LaunchDV.execute (Remote Exception): Unable to get ip.", ex );    
		}    
		
		m_result = NOTFINISHED;
		m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");
		
		// Six steps, indices 0 to 5; the summary page object is kept in m_dd so other code can
		// reach it.
		setStepCount(6);
		 
		m_dd.m_summary  = new DiscoWizardStep7(m_dd);
		m_dd.m_frame = parent;
		 
		DiscoWizardStep1 d1 = new DiscoWizardStep1(m_dd);
		DiscoWizardStep2 d2 = new DiscoWizardStep2(m_dd);
		 
		setStep( 0, d1);
		setStep( 1, d2);
		setStep( 2, new DiscoWizardStep3(m_dd));
		setStep( 3, new DiscoWizardStep4(m_dd));
		setStep( 4, new DiscoWizardStep5(m_dd));
		setStep( 5, m_dd.m_summary);

		
		// An empty or null networks vector leads to the plain wizard in the else branch.
		if(networks != null && networks.size() > 0)
		{
// DISCOVERY FAMILY 2 ---------------------------------------------------------------------------------------------------
			
			m_dd.m_isLocal  = false;
			m_dd.m_isNHops  = false;
			m_dd.m_subnets = new Vector();
			
			// Both the option array and the option panel are set, so the third choice shows as
			// selected in each of them.
			d1.m_valueOption[0].setSelected(false);
			d1.m_valueOption[1].setSelected(false);
			d1.m_valueOption[2].setSelected(true);
			
			((WizardOptionListPanel)d1.m_panel).setSelected(0, false);
			((WizardOptionListPanel)d1.m_panel).setSelected(1, false);
			((WizardOptionListPanel)d1.m_panel).setSelected(2, true);

			// fill in subnets from database
			DBDatabaseAccessInterface dbDBAccess = (DBDatabaseAccessInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);

			for(int i=0; i<networks.size(); i++)
			{
				// Each subnet is added both to m_dd.m_subnets and to step 2's table, so the data
				// and the page start with the same list.
				Vector subnets = dbDBAccess.getSubnetsOnMultinet((DRMultinetID)networks.elementAt(i));
				
				for(int j=0; j<subnets.size(); j++)
				{
					DRSubnetInfo si   = (DRSubnetInfo)subnets.elementAt(j);
					String strAddress = si.getIpAddress().toString();
					String strMask    = si.getSubnetMask().toString();
					AddressMask am = new AddressMask(strAddress, strMask);
					
					m_dd.m_subnets.addElement(am);
					// Add the row to the page also
					d2.m_panel.m_dataModel.addRow(am);
				}
			}
			
			int ff[] = new int[1]; 
			m_wizard = new WizardGUI( parent,
	                                  DialogPosition.OVERLAID,
	                                  m_bundle.getString( "IDS_TITLE_DISCOWIZARDDLG_Frame"),
	                                  this, 1, ff);

	        
		}
		else
		{
// DISCOVERY FAMILY 1 ---------------------------------------------------------------------------------------------------

			m_wizard = new WizardGUI( parent,
		                              DialogPosition.OVERLAID,
		                              m_bundle.getString( "IDS_TITLE_DISCOWIZARDDLG_Frame"),
 	                                  this);

		}
		 
	 }

	 public void handleServerEvent(ServerEvent e)
	 {	        
	 	// Only a DatabaseNodeLimitInfoEvent is expected here; any other event type fails this
	 	// cast.
	 	DatabaseNodeLimitInfoEvent de = (DatabaseNodeLimitInfoEvent) e;
	 	
	    m_dd.m_nodeLimit   = de.getNodeLimit();
	    m_dd.m_subnetLimit = de.getSubnetLimit();
	    m_gotNodeLimit     = true;
	 }
	
	
}
