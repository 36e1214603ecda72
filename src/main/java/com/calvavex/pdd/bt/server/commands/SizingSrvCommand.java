package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetNodeModelEvent;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.util.bulkrequester.BRCapabilityEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRCapabilityEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRCapabilityRequester;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsRequester;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpRequester;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.Vector;

/** The implementation object for sizing a single device
 *  (SNMP, capabilities, DNS and node model steps)
 *
 *	<p>
 *	<b>INHERITANCE<b>
 *
 * 	<p>
 *  <b>Super:</b> com.calvavex.pdd.bt.server.core.ServerCommand.java
 *
 *	<p>
 *  <b>Implements:</b> 
 *  com.calvavex.pdd.bt.server.commands.SizingInterface.java
 *
 */
public class SizingSrvCommand extends ServerCommand 
  implements SizingInterface,
  NMNodeModelFactoryEventInterface,
  BRSnmpEventInterface, BRCapabilityEventInterface,
  BRDnsEventInterface
{
  /******************************************************************/
  /** PRIVATE STATE *************************************************/
  /******************************************************************/

  /** Callback to notify the client of status */
  ServerEventHandler m_cbObj;

  /** The thing to be sized */
  DRNodeInfo m_nodeinfo;
  
  /** Ip address override **/
  Vector m_ips;
  Vector m_macs;
  boolean m_addAddresses = false;
  
  /** Whether the name gets changed to type or not **/
  boolean m_nameIsType = false;
  /** The states needed for sizing **/
  int m_state;
  /**
   * runCommand steps through SNMP, CAPS, DNS, then NM only if SNMP answered, then CALLBACK. Each
   * handler sets the next state and calls execute() to run it.
   */
  static final int SNMP     = 0;
  static final int CAPS     = 1;
  static final int DNS      = 2;
  static final int NM       = 3;
  static final int CALLBACK = 4;
  
  /** Did we get snmp? **/
  boolean m_snmp;
  
  /** Name of device type **/
  String m_type;
  
  /** Our reference to the db **/
  DBDatabaseAccessInterface m_db;
  
  /** Our reference to the nw **/
  NWNetworkAccessInterface m_nw;
  
  /** Our reference to the compfactory **/
  CFComponentFactory m_cf = CFComponentFactory.getComponentFactory();
  
  /** Queue for bulk ops **/
  CMCommandQueue m_q;
  
  /** The device type info object **/
  DTDeviceTypesInterface m_dt;
  
  /******************************************************************/
  /** CLASS CONSTRUCTOR *********************************************/
  /******************************************************************/
  public SizingSrvCommand()
  {
  	// Get hte db
  	m_db = (DBDatabaseAccessInterface)
		 m_cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess",false);
  	
  	// Get hte nw
  	m_nw = (NWNetworkAccessInterface)
		m_cf.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess",false);

    // get the device type obj
    m_dt = (DTDeviceTypesInterface)
      m_cf.getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes",false);
      
    // Get the queue
    m_q = new CMCommandQueue("BT - SizingSrvCommand Bulk Queue");
    
    // Get hte main queue
  	m_queue = new CMCommandQueue("BT - SizingSrvCommand Queue");
  }
  
  
  /** Implement the worker method from the superclass */
  public void runCommand()
  {
  	switch(m_state)
  	{
  	  case SNMP :
  	    m_nodeinfo.setUserAdded(false);
  	  	// If the node has a generic type name, set the m_nameIsType flag
  	  	// to true and the object will get renamed with its new type name
  	  	if((m_nodeinfo.getFamily() == DTDeviceTypeInfo.GENERIC) && 
  	  	  m_nodeinfo.getName().equals(m_dt.getGenericType().getName()))
  	  	{
  	  	  m_nameIsType = true;
  	  	}
  	  	
  	  	// Same rule for an IP node that still carries the generic IP type name.
  	  	if((m_nodeinfo.getFamily() == DTDeviceTypeInfo.GENERIC_IP) && 
  	  	  m_nodeinfo.getName().equals(m_dt.getGenericIPType().getName()))
  	  	{
  	  	  m_nameIsType = true;
  	  	}

   	  	if(m_nodeinfo.getMgmtInfo() != null)
  	  	{
  	  		DRMgmtInfo mgmt = m_nodeinfo.getMgmtInfo();
  	  		// A name equal to the type name of the stored sys OID also counts as a default name,
  	  		// so it follows the type found by the new poll.
  	  		DTDeviceTypeInfo info = m_dt.getDeviceType(mgmt.getSysOid());
  	  		
  	  		if(info != null && m_nodeinfo.getName().equals(info.getName()))
  	  		{
  	  			m_nameIsType = true;
  	  		}
  	  	}
  	  	
  	  	// Get SNMP info
  	  	int expectedResultSize = 3;
		// Only the first IP address is polled. The mgmt info is never null here because sizeDevice
		// supplies one, and the result comes back through handleSnmp.
		BRSnmpRequester r = new BRSnmpRequester(expectedResultSize, -1, m_q,
	   	 this);
		r.addRequest(m_nodeinfo.getIpAddressAt(0),
		m_nodeinfo.getMgmtInfo().getSnmpRetries(),
		m_nodeinfo.getMgmtInfo().getSnmpTimeout(),
		m_nodeinfo.getMgmtInfo().getSnmpRead()); 	
		r.finished();
  	  	break;
  	  	
  	  case CAPS :
  	    // Get Caps info
  	    expectedResultSize = 14;
  	   	 
  	    // Capability results arrive in handleCapability, which only moves on to DNS.
  	    BRCapabilityRequester c = new BRCapabilityRequester(3,
  	      -1,m_q, this, 3000); 
  		  c.addRequest(m_nodeinfo,expectedResultSize);
  		  c.finished();
  	    break;
  	    
  	  case DNS :
  	    // If there are no default DNS servers then short circuit
  	    // this step
  	    Vector servers = m_nw.getDefaultDnsServers();
  	    int size = 3;
  	    
  	    // If there is no DNS server then just go to the next step
  	    if(servers == null || !(servers.size() != 0))
  	    {
	  	  	// This is the same save and reread as handleDns, with the polled IP and MAC
	  	  	// lists put back on the node first.
	  	  	if(m_addAddresses)
	  	  	{
	  	  	  m_nodeinfo.setIpAddresses(m_ips);
	  	  	  m_nodeinfo.setMacAddresses(m_macs);
	  	  	}
	  	  	m_db.setMapItem(m_nodeinfo);
	  	  	m_nodeinfo = (DRNodeInfo)m_db.getMapItem(
			(DRMapItemID)m_nodeinfo.getId());
			
			// SNMP opted out or it failed
			if(m_snmp == true)
		  	{
		  	  m_state = NM;
		  	}
		  	else
		  	{
  		    // Tell everyone that we are done
  		    m_state = CALLBACK;
  		  }
  		      
  		// Runs the next state directly, since no DNS request is sent.
  		execute();
  		// Just bail out here
	    break;
	  }
	  
  	  	// One lookup for the first IP address. The answer comes back in handleDns.
  	  	BRDnsRequester d = new BRDnsRequester(size,-1,m_q,
  	   	 this,servers,1,3000); 
		d.addRequest(m_nodeinfo.getIpAddressAt(0));
		d.finished();
  		break;
  	
  	  case NM :
  		// Fire off the node model logic- the method handleGetNodeModelEvent
  		// will be called when nodemodel is done
  		 NMNodeModelFactoryInterface factory = (
			NMNodeModelFactoryInterface)m_cf.
			 getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
		 // Only reached when SNMP answered. The factory reports back through
		 // handleGetNodeModelEvent, using the node reread from the database.
		 factory.getNodeModel(this, null, m_q, 
	  		m_db, m_nodeinfo, true);
  		break;
  		
  	  case CALLBACK :  
  	    // Finally notify the client
  	    SizingEvent se = new SizingEvent(m_type,m_nodeinfo,
		    new ServerCmdResult(0)); 
  	  
  	    try
  	    {
  	      // The result code is always 0. Callback exceptions are swallowed, so sizing ends
  	      // quietly.
  	      m_cbObj.handleServerEvent(se);
  	    }
  	    catch(Exception e){}
  	  	break;
	  }
  }

  /**
   * Runs when the SNMP poll ends. An empty success list means the node did not answer.
   */
  public void handleSnmp(BRSnmpEvent se)
  {
  	Vector success = se.getSuccessList();
  	Vector failed = se.getFailedList();
  	DTDeviceTypesInterface dev = (DTDeviceTypesInterface)m_cf.getComponent(
	  "com.calvavex.pdd.util.devicetypes.DTDeviceTypes",false); 
	  
	// Well if we failed then snmp is not on so set the node info 
	// to reflect that
	if(success.size() == 0)
	{
	  // m_snmp later decides whether the node model step runs or sizing goes straight to CALLBACK.
	  m_snmp = false;
	  
	  // Unset the snmp capability bit
	  m_nodeinfo.setCapabilities(m_nodeinfo.getCapabilities() & ~DRNodeInfo.SNMP);
	
	  // The second step is to set the family to IP since that MUST be true
	  m_nodeinfo.setFamily(DTDeviceTypeInfo.GENERIC_IP);
	  
	  // Get the ip type obj
	  DTDeviceTypeInfo devtype = dev.getGenericIPType();
	  	  
	  m_type = devtype.getName();
	  // If we can change the name then

	  if(m_nameIsType == true)
	  {
  	    m_nodeinfo.setName(devtype.getName());
	  }
	
  	  // No SNMP so clear the sys oid
  	  DRMgmtInfo mgmt = m_nodeinfo.getMgmtInfo();
  	  if(mgmt != null)
  	  {
  	    mgmt.setSysOid("");
  	  }	  	
	}
	else
	{
	  m_snmp = true;

	  // Set the snmp capability bit
	  int caps = m_nodeinfo.getCapabilities();
	  // Bit 1 is the SNMP capability bit. For example, caps 6 becomes 7 here, and the failure path
	  // turns 7 & ~1 back into 6.
	  caps = caps | DRNodeInfo.SNMP;
	  m_nodeinfo.setCapabilities(caps);
	  
  	  // Okay - lets update the nodeinfo object
  	  DRNodeInfo tmpnodeinfo = (DRNodeInfo)success.elementAt(0);

  	  // Get the info from the poll
  	  DRMgmtInfo tmpmgmt, mgmt;
  	  tmpmgmt = tmpnodeinfo.getMgmtInfo();

	  
	  /* Get the MAC and IP address lists for replacement later */
	  m_macs = tmpnodeinfo.getMacAddresses();
	  // Kept aside and only set on the node in handleDns, where they replace the node's own lists.
	  m_ips = tmpnodeinfo.getIpAddresses();
	  
	  // Ensure we do to this address overwrite thing
	  m_addAddresses = true;
	  
	  // Put it inthe node info
	  mgmt = m_nodeinfo.getMgmtInfo();
	  mgmt.setSysDesc(tmpmgmt.getSysDesc());
	  mgmt.setSysName(tmpmgmt.getSysName());
	  mgmt.setSysOid(tmpmgmt.getSysOid());

	  // The node info object is now fully filled in except for family
	  // Allow me to fix the family for ya'
	  DTDeviceTypeInfo info =	dev.getDeviceType(mgmt.getSysOid());
	          
	  // An unknown sys OID leaves the family, the name and m_type unchanged, so the event's type
	  // can be null.
	  if(info != null)
	  {
	    m_nodeinfo.setFamily(info.getFamily());	

	    // If we can change the name then
  	    if(m_nameIsType == true)
  	    {
  	      m_nodeinfo.setName(info.getName());	  	  
  	    }

	    // This is only to send out the event
	    m_type = info.getName();	    	
	  }
  	}

    // Move onto the next state which is capability
    m_state = CAPS;
    execute();
  }
  
  /**
   * The capability results are not read here. This only advances to DNS.
   */
  public void handleCapability(BRCapabilityEvent ce)
  {
  	m_state = DNS;
	execute(); 	
  }

   /* Last step of the work thread, node model is done */
  public void handleGetNodeModelEvent(NMGetNodeModelEvent e)
  {
   // Tell everyone that we are done
   m_state = CALLBACK;
   execute(); 
  }
  
  public void handleDns(BRDnsEvent be)
  {
  	// Put the polled addresses back into the node
  	if(m_addAddresses)
  	{
  	  m_nodeinfo.setIpAddresses(m_ips);
  	  m_nodeinfo.setMacAddresses(m_macs);
  	}
  	
  	// Set the dns name into the thing
  	BRDnsRequest r = (BRDnsRequest)((FifoList)be.getData()).pop();
  	// Pops only the first request and sets its name on the first IP, matching the single request
  	// made in runCommand.
  	m_nodeinfo.getIpInfoAt(0).setDnsName(r.getDnsName());
  	
  	// Save it
  	m_db.setMapItem(m_nodeinfo);

  	// Pick up the node as stored in the database so we have
  	// its current ID.
  	m_nodeinfo = (DRNodeInfo)m_db.getMapItem(
	  (DRMapItemID)m_nodeinfo.getId());

	// SNMP opted out or it failed
	if(m_snmp == true)
  	{
  	  m_state = NM;
  	}
  	else
  	{
		// Tell everyone that we are done
		m_state = CALLBACK;
	  }
	      
	execute();  	
  }
  
  /**
   * Starts at the SNMP state and returns 0 at once. The outcome arrives only as a SizingEvent.
   */
  public ServerCmdResult sizeDevice(DRNodeInfo nodeinfo,
  	ServerEventHandler cbObj)
		throws ServerException
  {
    m_cbObj = cbObj;
    m_nodeinfo = nodeinfo;

    // Get it started
    m_state = SNMP;
    
    // NO mgmt info??
    if(m_nodeinfo.getMgmtInfo() == null)
    {
    	 // The SNMP step reads retries, timeout and read settings from the mgmt info, so an empty
    	 // one is supplied when it is missing.
    	 m_nodeinfo.setMgmtInfo(new DRMgmtInfo());
    }

    // Go damn it!
    execute();    
    
    
    // Asnyc method so just return a success giving the GUI a chance the 
    // actually get out of the GUI request paint
  	return new ServerCmdResult(0,null);
  }
  
}
