package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.util.datarep.DRIpAddress;

import java.util.Vector;

public class DiscoData
{
  DiscoWizardStep7  m_summary;
  
  /**
   * Filled in by DiscoWizardDlg.handleServerEvent when the node-limit reply arrives; until then it
   * is 0 and m_subnetLimit is null.
   */
  public int	   m_nodeLimit;
  public DRIpAddress   m_subnetLimit;
  
  //------------- Step One -------------------------------------------
	// NHops selected
	public boolean m_isNHops;
	
	// NHopsLocal selected
	public boolean m_isLocal;
	
	// Hops to do
	public int m_hops;
	
	// Subnet
	public Vector m_subnets;
	
	// Links discovert? 
	public boolean m_discoverLinks;
	
	// Healt currentness
	public boolean m_monitorHealth;
	
//------------- Step Two -------------------------------------------
	// SNMP options *****
	// default
	public boolean m_snmpDefault;
	
	// read community
	public String m_read;
	
	// write community
	public String m_write;
	
//------------- Step Three -------------------------------------------
	// HTTP options 
	// default
	public boolean m_httpDefault;
	
	// username
	public String m_username;
	
	// password
	public String m_password;
	


	/**
	 * Set by DiscoWizardDlg to the frame that opened the wizard.
	 */
	public BVCFrame	m_frame; 

	
  	public DiscoData()
  	{
  	}
  	
	
}
