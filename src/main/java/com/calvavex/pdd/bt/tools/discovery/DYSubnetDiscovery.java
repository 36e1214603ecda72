package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.bt.network.NWLocalInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWPingEvent;
import com.calvavex.pdd.bt.userlog.ULDevInfo;
import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRBulkRequester;
import com.calvavex.pdd.bt.util.bulkrequester.BRCapabilityEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRCapabilityEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRCapabilityRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRCapabilityRequester;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRDnsRequester;
import com.calvavex.pdd.bt.util.bulkrequester.BRNumDoneInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingRequester;
import com.calvavex.pdd.bt.util.bulkrequester.BRRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpRequester;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class carries out discovery of a particular subnet.
 * @stereotype control
 */
public class DYSubnetDiscovery implements BRPingEventInterface,
					  BRSnmpEventInterface,
					  DYMacEventInterface,
					  BRCapabilityEventInterface,
					  BRDnsEventInterface,
					  BRNumDoneInterface {
  
  private DYSubnetList		m_foundSubnets;
  private Vector			m_testedNodes;		// of DRNodeInfos
  private DRSortedList		m_untestedIPs;		// of DRIpAddress's
  private Hashtable	        m_progressIPs;		// indexed by DRIpAddress, value is the
							// Vector of IP infos already reported
							// on in a previous
                                                        // progress update
  private Hashtable			m_ipToNodeInfo;		// value is DRNodeInfo.  Indexed by first IP address
  private Hashtable			m_assignedMacs;		// indexed by MAC, value is DRNodeInfo
  private DRSubnetInfo		m_thisSubnet;
  private DYDiscoveryTool		m_discoTool;
  private CMCommandQueue		m_queue;
  private DRIpAddress                  m_pingPos;		//position of the next ping

  private int				m_stage;
  private int				m_options;
  private BRSnmpRequester		m_snmpRequester;
  private BRPingRequester		m_pingRequester;
  private BRDnsRequester		m_dnsRequester;
  private BRCapabilityRequester	m_capabilityRequester;
  private int				m_reqCountOffset;
  private int				m_maxReqCount;

  private final int			m_maxStage = 5;
  // stage meanings:
  //	1: ping test
  // 	2: snmp test
  //	3: mac to ip test
  //	4: DNS lookup
  //	5: TCP capabilities test
  //	6: subnet complete

  private boolean m_bCancelled;
  private NWLocalInfo            m_localInfo;
  private DYLocalMacResolver      m_localMacResolver;

  private DYMacResolver           m_macResolver;

  private Hashtable 	m_localIpToMac; // the results of the lookups.  indexed by ip, value is mac

  //for more accurate diagnostics
  private int m_numLocalIpToMacTries;
  private int m_numRouterIpToMacTries;
  private NWNetworkAccessInterface m_nw;
  private DTDeviceTypesInterface m_dt;

  /**
   * Process an incoming DNS event. Response from a series of
   * DNS lookups. Updates all corresponding
   * nodes with their DNS name and then moves on to
   * the next stage by calling checkState().
   */
  public void        handleDns( BRDnsEvent event ) {

    // don't do anything else if cancelled
    if ( m_bCancelled )
      return;

    FifoList data =
      (FifoList) event.getData();
    // map the DNS names to IP address
    try {
      data.gotoFirst();
      while (true) {
	BRDnsRequest req = (BRDnsRequest) data.getElement();
	// a DNS name that could not be resolved is null
	String dnsName = req.getDnsName();
	if (dnsName != null) {

	    // From the req get the ip address and
	    // using this update the node hash
	    DRIpAddress ipAddress = req.getIpAddress();
	    // m_ipToNodeInfo holds only each node's first IP and router interface IPs, so names are
	    // set only for those addresses.
	    DRNodeInfo nodeInfo = (DRNodeInfo) m_ipToNodeInfo.get(ipAddress);
	    if (nodeInfo!=null) {
	      // This has a node info
	      int i = nodeInfo.getIpAddressPos(ipAddress);
	      if ( i >=0 ) {
		DRIpAddressInfo ipInfo = nodeInfo.getIpInfoAt(i);

		ipInfo.setDnsName(dnsName);
		// update the actual node with the dns name
		nodeInfo.setName(dnsName);
	      }
	    }
	}
	data.gotoNext();
      }
    } catch (NoSuchElementException e) {
      m_stage++;
      checkState();	
    }
  }

  /**
   * Is the given node sitting on more than one subnet?
   * The network of the first IP address that has a device
   * net mask is taken as the normal network. If any of the
   * node's IP addresses lies outside that network then
   * the node is on more than one subnet.
   */
  private boolean isOnMultipleSubnets( DRNodeInfo nodeInfo ) {

    Vector ips = nodeInfo.getIpAddresses();
    if (ips==null) return false;
    if (ips.size()<=1) return false; // can't be on more than one

    DRIpAddress normalNetMask = null;
    DRIpAddress normalRouter = null;
    // find the normal/router net mask
    for (int i=0; i<ips.size(); i++) {
      DRIpAddress ip = ((DRIpAddressInfo) ips.elementAt(i)).getIpAddress();
      DRIpAddress netmask = ((DRIpAddressInfo) ips.elementAt(i)).getDeviceNetMask();

      if (netmask==null) {
	if (DGDebugger.isDiagOn) {
	  DGDebugger.log(this,DGDebugger.WARNING,"No subnet mask for "+ip.toString());
	}
      }
      
      if (normalNetMask==null && netmask!=null) {
	normalRouter = ip;
	normalNetMask = netmask;
      }
    }
    if (normalNetMask == null) {
      return false;
    }

    int maskInt = normalNetMask.getAsInt();
    int normalNetwork = normalRouter.getAsInt() & maskInt;

    // look for disagreements
    for (int i=0; i<ips.size(); i++) {
      DRIpAddress ip = ((DRIpAddressInfo) ips.elementAt(i)).getIpAddress();

      // check against the network of the normal mask
      if ( (ip.getAsInt() & maskInt) != normalNetwork)
	return true;
    }
    return false;
  }

  /**
   * Receives and processes the event containing collected MAC address.
   * This method then calls checkState() to stage the overall discovery.
   *
   * Updates all DRNodeInfo's with the MAC address's
   * related to each IP address that was successfully pinged.
   *
   * Note:  the handling of MAC addres's here is different
   * than with IPs.  This method just collects MAC address's and
   * adds them to DRNodeInfo's when they come back.
   */
  public void handleMac(DYMacEvent event) {

    if (m_bCancelled)
      return;

    Hashtable results = event.getResults();

    // The first results to arrive while a local MAC resolver
    // exists are the local ones; keep them for later
    if(m_localMacResolver != null && m_localIpToMac == null)
    {
      m_localIpToMac = results;
      // For the diagnostic count, every IP answered so far was a local lookup attempt.
      m_numLocalIpToMacTries = m_untestedIPs.size();
      
      // add the MAC of the local host if it was found
      if(m_untestedIPs.getElement(m_localInfo.getIpAddress()) != null && m_localInfo.getMacAddress() != null)
	m_localIpToMac.put(m_localInfo.getIpAddress(), m_localInfo.getMacAddress());
    }
    else
    {
      int localResultsSize;
      // Local MACs could have been resolved by a Localmacresolver earlier.
      if(m_localIpToMac != null)
      {
	localResultsSize = m_localIpToMac.size();
	addMacs(m_localIpToMac);
      }
      else
      {
	localResultsSize = 0;
      }

      
      addMacs(results);

      // total number of resolved MACs
      int totalResults = localResultsSize + results.size();
      
      int tries = 0;

      // A non-zero local count means the local lookup ran, so it is used as the expected number
      // instead of the router count.
      if(m_numLocalIpToMacTries != 0)
      {
	tries = m_numLocalIpToMacTries;
      }
      else
      {
	tries = m_numRouterIpToMacTries;
      }
	
      //print diagnostic
      if(DGDebugger.isDiagOn)
      {
	if(totalResults != tries)
	  DGDebugger.log(this, DGDebugger.WARNING, "Unresolved MACS: "+(tries - totalResults));
      }

    }

    m_stage++;
    checkState();
  }

  public DYSubnetDiscovery(DRSubnetInfo subnetInfo,
			   DYSubnetList foundSubnets) {
    super();
    m_thisSubnet 	= subnetInfo;
    m_foundSubnets 	= foundSubnets;
    m_testedNodes	= new Vector();
    m_untestedIPs	= new DRSortedList();
    m_progressIPs 	= new Hashtable();
    m_ipToNodeInfo	= new Hashtable();
    m_assignedMacs 	= new Hashtable();
    m_numLocalIpToMacTries  = 0;
    m_numRouterIpToMacTries = 0;


    // For doing local discovery

    CFComponentFactory compfac =
     	CFComponentFactory.getComponentFactory();

    m_nw
      = (NWNetworkAccessInterface)
      compfac.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess",false);
    // m_localInfo stays non-null only when the local host's address lies on this subnet. That
    // gates the local MAC lookup in handleDone().
    NWLocalInfo localInfo = m_nw.getLocalInfo();

    // if we can get info for this subnet use it
    // otherwise it will remain as null

    if(localInfo!=null && localInfo.getIpAddress()!=null &&
       m_thisSubnet.isOnSubnet(localInfo.getIpAddress()))
      m_localInfo = localInfo;
    // may still remain null

    // set up the dev types entity
    m_dt
      = (DTDeviceTypesInterface)
      compfac.getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes",false);

    if (m_dt==null && DGDebugger.isDiagOn)
      DGDebugger.log(this,DGDebugger.WARNING,
		     "Cannot get DeviceTypesInterface");

  }


  public void        handlePing( BRPingEvent event ) {

    // don't do anything else if cancelled
    if ( m_bCancelled )
      return;

    // Get all the successful ones and add them to be IP tested
    // that will do the next phase of discovery.
    FifoList data =
      (FifoList) event.getData();

    // for all the IP addresses add them to be tested in the
    // next phase if they are pingable
    try {
      data.gotoFirst();
      while (true) {
	BRPingRequest req = (BRPingRequest) data.getElement();
	NWPingEvent pingEvent = req.getPingEvent();
	// successful ping ?
	if (pingEvent.getResponseTime()>=0) {
	  DRIpAddress ipAddress = pingEvent.getAddress();

	  // this is the first used ip for this node
	  // (note that there could be secondary IP addresses
	  // discovered later when the SNMP part of the test occurs)
	  DRNodeInfo nodeInfo = (DRNodeInfo)
	    m_ipToNodeInfo.get(ipAddress);

	  // IPs already known, such as router interfaces added in doDiscovery(), are not tested again.
	  if (nodeInfo==null) {
	    m_untestedIPs.addElement(ipAddress);
	    m_discoTool.discoveredIpNode(this,ipAddress);
	  }
	}
	data.gotoNext();
      }
    } catch (NoSuchElementException e) {
      // The batch count is added after the whole batch, so handleDone() percentages of the next
      // round continue from here.
      m_reqCountOffset += data.getElementCount();
      checkState();
    }
  }

  /**
   * See if the given IP sets contain the same IP addresses,
   * regardless of their order.
   */
  private boolean compareIPs( Vector ips1,
			      Vector ips2 ) {
    if (ips1.size()!=ips2.size())
      return false;
    int count = ips1.size();
    int i;

    // Both sets are sorted copies, so the member-by-member comparison ignores the order in which
    // the IPs were reported.
    DRSortedList sortedips1 = new DRSortedList();
    DRSortedList sortedips2 = new DRSortedList();

    // build two sorted lists
    for (i=0; i<count; i++) {
      DRIpAddress ip1 = ((DRIpAddressInfo) ips1.elementAt(i)).getIpAddress();
      DRIpAddress ip2 = ((DRIpAddressInfo) ips2.elementAt(i)).getIpAddress();

      sortedips1.addElement(ip1);
      sortedips2.addElement(ip2);
    }
    
    // compare the lists member by member
    for (i=0; i<count; i++) {
      DRIpAddress ip1 = (DRIpAddress) sortedips1.elementAt(i);
      DRIpAddress ip2 = (DRIpAddress) sortedips2.elementAt(i);

      if (!ip1.equals(ip2))
	return false;
    }
    return true;
  }

  String getErrString( String tag ) {
    String pat = null;
    try {
      ResourceBundle bundle = ResourceBundle.
	getBundle("com.calvavex.pdd.bt.tools.discovery.DiscoveryErrs");
      pat = bundle.getString(tag);
    } catch ( MissingResourceException e ) {
      ;
    }
    // Without a bundle entry, the generic pattern is returned with the placeholder kept.
    if (pat==null)
      pat = new String("Error {0}");

    return(pat);
  }

  /**
   * Returns the Vector of nodes discovered so far.
   */
  public Vector getNodeList() {
    return m_testedNodes;
  }

  private void checkState() {
    
    if ( m_bCancelled )
      return;

    DRIpAddress ipAddress;

    switch ( m_stage ) {

    case 1:
      {
      // ping stage
      boolean bSent = false;
      int maxSize =
	getDefaultMetric("max_pings",256);

      m_pingRequester =
	new BRPingRequester(maxSize,
			    -1,
			    m_queue,
			    this);
      int i;
      int maxPing =
        getDefaultMetric("max_bulk_requests",1000);
      int retries =
	getDefaultMetric("ping_retries",2);
      int timeout =
        getDefaultMetric("ping_timeout",2000);
      
      // Sends at most max_bulk_requests pings per round. handlePing() calls checkState() again
      // while m_stage is still 1, so the next round resumes from m_pingPos.
      for (i=0; i<maxPing; i++) {
	// check end of subnet first
	DRIpAddress tempIp =
	  (DRIpAddress) m_pingPos.clone();
	tempIp.increment();
	if (!m_thisSubnet.isOnSubnet(tempIp))
	  break;
	ipAddress = (DRIpAddress) m_pingPos.clone();
	m_pingRequester.addRequest(ipAddress,
				   retries,
				   timeout );
	bSent =true;
	m_pingPos.increment();
      }
      // Once a round sends nothing, stage 1 is over. If local MAC lookups were started, the stage
      // is not advanced here; handleMac() advances it when the local results arrive.
      if (!bSent) {
	// No more ping requests to send.
	// Stage over.

	if(m_localMacResolver == null)
	  {
	    m_stage++;
	    checkState();
	  }
	else
	  {
 	    m_localMacResolver.finished();
	  }

	if (DGDebugger.isDiagOn) {
	  DGDebugger.log(this,
			 DGDebugger.INFO,
			 "Discovered "+
			 Integer.toString(m_untestedIPs.size())+
			 " IP nodes");
	}
      }
      else {
	m_pingRequester.finished(this);
      }
      }
      break;
    case 2:
      {

	ULUserLog.debugLog(4, "Starting SNMP tests");

	// Each stage resets the offset and sets its own total, so percentages restart at 0 for every
	// stage.
	m_reqCountOffset = 0;
	m_maxReqCount = m_untestedIPs.size();

	int maxParallel =
	  getDefaultMetric("max_snmp_requests",10);
	int retries =
	  getDefaultMetric("snmp_retries",2);
	int timeout =
	  getDefaultMetric("snmp_timeout",2000);

	m_snmpRequester =
	  new BRSnmpRequester(maxParallel,
			      -1,
			      m_queue,
			      this);

	for (int i=0; i<m_untestedIPs.size(); i++) {
	  ipAddress =
	    (DRIpAddress) m_untestedIPs.elementAt(i);
	  m_snmpRequester.addRequest(ipAddress,
				     retries,timeout,
				     // community to use
				     // is the tool value
				     m_discoTool.getReadCommunity());
	}
	m_snmpRequester.finished(this);
      }
      break;
    case 3:

      ULUserLog.debugLog(4, "Starting MAC resolution");
      // mac stage
      
      boolean bDidSomethingMac = false;

      Vector routerIfs = m_foundSubnets.getAllRouterIfs(m_thisSubnet);
      // this should be non-empty
      if (routerIfs.size() != 0) {
	// look up MAC addres's for all the IPs we can find using
	// this subnet's router IP list

	// make a sorted list of all IP we want to resolve the MAC of
	// and we don't already have the MAC of from the local lookup
	DRSortedList sList = new DRSortedList();
	for (int i=0; i<m_untestedIPs.size(); i++) {
	  ipAddress =
	    (DRIpAddress) m_untestedIPs.elementAt(i);

	  // IPs that already have a MAC from the local lookup are not sent to the routers.
	  if(m_localIpToMac == null || m_localIpToMac.get(ipAddress) == null)
	    sList.addElement(ipAddress);
	}
  
	if (sList.size() != 0 ) {
	  m_macResolver
	    = new DYMacResolver(
				  getDefaultMetric("max_mac_requests",10),
				  m_queue,
				  this,
				  sList, // sorted list of IPs to resolve
				  routerIfs, // the router interfaces to use for snmp MAC mapping
				  false); //not localmac
				  
	  m_macResolver.start();
	  bDidSomethingMac = true;

	  //diagnostic
	  m_numRouterIpToMacTries = sList.size();
	}
      }

      // With no router interfaces, or nothing left to resolve, no MAC event will arrive, so the
      // local MACs are added here and the stage is advanced directly.
      if (!bDidSomethingMac) {
	if(m_localIpToMac != null)
	  {
	    addMacs(m_localIpToMac);
	    //verify that all local nodes were able to be found
	    if(m_localIpToMac.size() != m_numLocalIpToMacTries)
	      {
		if(DGDebugger.isDiagOn)
		  {
		    String tries = new String("Local unresolved MACs: "+(m_numLocalIpToMacTries - m_localIpToMac.size()));
		    DGDebugger.log(this, DGDebugger.INFO, "Local unresolved MACs: "+tries);
		  }
	      }
	  }
	// jump automatically to the next stage
	m_stage++;
	checkState();
      }
      break;
    case 4:
      // DNS lookup stage
      
      ULUserLog.debugLog(4, "Starting DNS lookup");

      Vector defaultDnsServers = m_nw.getDefaultDnsServers();
      // With no DNS servers, no DNS event will arrive, so the stage is skipped straight to 5.
      if (defaultDnsServers==null || defaultDnsServers.size()==0) {

	// skip this stage
	m_stage++;
	checkState();
      }
      else {
	// start the DNS request
	int maxSize =
	  getDefaultMetric("max_dns_requests",5);

	// add all the IPs to request for
	m_reqCountOffset = 0;
	m_maxReqCount = m_untestedIPs.size();

	m_dnsRequester = 
	  new BRDnsRequester(maxSize,
			     -1,
			     m_queue,
			     this,
			     defaultDnsServers, // servers
			     getDefaultMetric("dns_retries",1), // retries
			     getDefaultMetric("dns_timeout",3000)); // timeout

	for(int i=0; i<m_untestedIPs.size(); i++) {
	  
	  ipAddress = (DRIpAddress) m_untestedIPs.elementAt(i);
	  m_dnsRequester.addRequest(ipAddress);
	}
	m_dnsRequester.finished(this);
      }
      break;
    case 5:
      
      ULUserLog.debugLog(4, "Starting TCP capabilities");

      // copy all the nodes that are suitable for 
      // checking into the capabilities list.
      m_reqCountOffset = 0;
      // The total counts every node in m_ipToNodeInfo, but only nodes with management info (SNMP
      // answered) are sent requests.
      m_maxReqCount =
	m_ipToNodeInfo.size();
      m_capabilityRequester
	= new BRCapabilityRequester(
				    getDefaultMetric("max_capability_requests",5),
				    -1,
				    m_queue,
				    this,
				    getDefaultMetric("capability_timeout",3000));

      for (Enumeration e=m_ipToNodeInfo.elements();
	   e.hasMoreElements(); ) {
	DRNodeInfo nodeInfo = (DRNodeInfo) e.nextElement();
	if (nodeInfo.getMgmtInfo()!=null)
	  // if it is not a pingable only then it may
	  // have capabilities
	  m_capabilityRequester.
	    addRequest(nodeInfo,
		       6);
      }
      m_capabilityRequester.finished(this);
      break;
    case 6:
      // Stage 6 is terminal. Nodes still without a MAC are logged, and the user log section opened
      // in doDiscovery() is closed.
      logUnresolvedMacs();

      //close off the section
      ULUserLog.stopSection();
      ULUserLog.debugLog(4, "Subnet complete");
      m_discoTool.subnetComplete(this);
      break;
    }
  }

  /**
   * Adds the MAC addresses found in the given table (indexed by IP,
   * value is MAC) to the node infos of the untested IPs.
   * Each MAC is assigned to one node only.
   */

  void addMacs(Hashtable ipToMac)
  {
    for (int i=0; i<m_untestedIPs.size(); i++)
      {
	
	DRIpAddress ip = (DRIpAddress) m_untestedIPs.elementAt(i);
	DRMacAddress mac = (DRMacAddress) ipToMac.get(ip);
	
	if(mac != null)
	{
	  // A MAC already given to a node is never given to a second one, and addMacs() may run with
	  // both local and router results.
	  if(m_assignedMacs.get(mac) == null)
	    {
	      DRNodeInfo info = (DRNodeInfo)
		m_ipToNodeInfo.get(ip);
	      if (info!=null) {
	
		// The MAC is attached only if the node does not already list it, for example from SNMP.
		if (info.getMacAddressPos(mac) < 0) {
		  DRMacAddressInfo macInfo =
		    new DRMacAddressInfo();
		  macInfo.setMacAddress(mac);
                  info.addMacInfo(macInfo);
		}
		
		
		// add the MAC to the assignedMacs list
		// this way it won't try to add the same MAC
		// multiple times
		m_assignedMacs.put(mac, info);
	      } else if (DGDebugger.isDiagOn)
		DGDebugger.log(this,DGDebugger.WARNING,
			       "No nodeInfo for:"+ip);
	    }
	}
      }
  }

  /**
   * This processes the event generated by the SNMP test and its results.
   *
   * A DRNodeInfo is created for every successful request and a generic
   * one for every failed request that still answered. Nodes whose IP set
   * matches an already known node are skipped.
   */
  public void        handleSnmp( BRSnmpEvent event ) {

    // don't do anything else if cancelled
    if ( m_bCancelled )
      return;

    Vector successList = event.getSuccessList();

    boolean isSuccess = true;
    // The loop runs exactly twice: first over the success list (DRNodeInfos), then over the failed
    // list (BRSnmpRequests). isSuccess toggles true, false, true, and the final true ends it.
    do  {
      Vector data;


      if (isSuccess)
	// get successful ones
	data = event.getSuccessList();
      else
	// get unsuccessful ones
	data = event.getFailedList();

      if (isSuccess)
	if (DGDebugger.isDiagOn)
	  DGDebugger.log(this,DGDebugger.INFO,
			 "Discovered "+
			 Integer.toString(data.size())+
			 " SNMP nodes");
      
      for (int i=0; i<data.size(); i++) {
	DRNodeInfo nodeInfo = null;
	boolean bSkipNode = false;
	if (isSuccess) {
	  nodeInfo = (DRNodeInfo)
	    data.elementAt(i);

	  Vector nodeIps = nodeInfo.getIpAddresses();
	  DRMgmtInfo mgmtInfo = nodeInfo.getMgmtInfo();

	  if (m_dt != null) {
	  // determine the family type 
	  DTDeviceTypeInfo dtInfo
	    = m_dt.getDeviceType(mgmtInfo.getSysOid());
	  String readComm = m_discoTool.getReadCommunity();
	  String writeComm = m_discoTool.getWriteCommunity();

	  // 0: use the device type defaults, 2: specified
	  int snmpDefault;

	  // Presence of discovery write community
	  // determines whether the defaults are used.
	  if(writeComm == null)
	    {
	      // there isn't a discovery write community. use the default.
	      snmpDefault = DRMgmtInfo.FACTORY; 
	      writeComm = dtInfo.getSnmpWriteCommunity();

	    } 
	  else 
	    {
	      snmpDefault = DRMgmtInfo.SPECIFY;
	    }



	  mgmtInfo.setSnmpDefault(snmpDefault);


	  nodeInfo.setFamily(dtInfo.getFamily());

	  // Do appropriate HTTP stuff

	  mgmtInfo.setHttpPassword(dtInfo.getHttpPassword());
	  mgmtInfo.setHttpUser(dtInfo.getHttpUsername());
	  mgmtInfo.setHttpRetries(dtInfo.getHttpRetries());
	  mgmtInfo.setHttpTimeout(dtInfo.getHttpTimeout());


	  // Do appropriate SNMP stuff
	  mgmtInfo.setSnmpRead(readComm);
	  mgmtInfo.setSnmpWrite(writeComm);

	  if (snmpDefault==DRMgmtInfo.SPECIFY) {

	    mgmtInfo.setSnmpSpecifiedRead(readComm);
	    mgmtInfo.setSnmpSpecifiedWrite(writeComm);
	  }
	  mgmtInfo.setSnmpRetries(dtInfo.getSnmpRetries());
    	  mgmtInfo.setSnmpTimeout(dtInfo.getSnmpTimeout());
	  }
           
	  nodeInfo.setName(getDefaultName(nodeInfo));
	
	  // information collected for each interface's
	  // MAC address (nodeInfo creation not dependent on MAC address)
	  for (int j=0; j<nodeInfo.getNumMacAddrs(); j++) {
	    // add the MAC to the assignedMacs list
	    // this way it won't try to add the same MAC
	    // multiple times
	    if (m_assignedMacs.get(nodeInfo.getMacAddressAt(j))==null)
	      m_assignedMacs.put(nodeInfo.getMacAddressAt(j),
				 nodeInfo);
	    else {
	      DRNodeInfo conflictNodeInfo =
		(DRNodeInfo) m_assignedMacs.
		get(nodeInfo.getMacAddressAt(j));
	      ULUserLog.debugLog(2,
				 new String("Conflicting MACs between "+
					    nodeInfo.getIpAddressAt(0)+
					    " and "+
					    conflictNodeInfo.getIpAddressAt(0)));
	    }
	  }
	} else {
	  BRSnmpRequest failReq = (BRSnmpRequest)
	    data.elementAt(i);

	  // fail reason 3: drop the IP altogether,
	  // otherwise provide a 'generic' NodeInfo with just a simple
	  // name
	  if (failReq.getFailReason()==BRSnmpRequest.FAIL_IP_TABLE_FILTER) {
	    // Removing the IP keeps it out of the MAC, DNS and capability stages that iterate
	    // m_untestedIPs.
	    m_untestedIPs.
	      removeElement(failReq.getIpAddress());
	    bSkipNode = true;
	  } else {
	    DTDeviceTypeInfo dtInfo
	      = (m_dt != null) ? m_dt.getGenericIPType() : null;
	    // make dummy IP address info
	    DRIpAddress tempIp = failReq.getIpAddress();

	    nodeInfo = new DRNodeInfo();	    
	    DRIpAddressInfo ipInfo
	      = new DRIpAddressInfo();
	    ipInfo.setIpAddress(tempIp);
	    // A generic node has the pinged IP with the subnet's mask, and its IP text as the name.
	    ipInfo.setRouterNetMask(m_thisSubnet.getSubnetMask());
	    nodeInfo.setIpAddress(ipInfo);

	    nodeInfo.getIpAddresses();

	    if (dtInfo != null)
	      nodeInfo.setFamily(dtInfo.getFamily());

	    // use the IP address as the name
	    nodeInfo.setName(tempIp.toString());
	  }
	}

	if (!bSkipNode) {	  
	  
	  // check if we have not already seen this node discovered
	  // with possibly a different "primary" ip. If so abandon it.
	  boolean bUnique = true;
	  // A node is dropped only when a known node sharing one of its IPs has exactly the same IP
	  // set. Overlapping but different sets are both kept.
	  for (int j=0;
	       j<nodeInfo.getNumIpAddrs();
	       j++) {
	    DRIpAddress ipAddress = nodeInfo.getIpAddressAt(j);
	    DRNodeInfo existingNode = (DRNodeInfo)
	      m_ipToNodeInfo.get(ipAddress);
	    if (existingNode!=null &&
		compareIPs(nodeInfo.getIpAddresses(),
			   existingNode.getIpAddresses())) {
	      bUnique = false;
	      break;
	    }
	  }

	  if (bUnique) {
	  // if it gets this far then this is definitely a new nodeInfo
	    m_ipToNodeInfo.put(nodeInfo.getIpAddressAt(0),
			       nodeInfo);
	    m_testedNodes.addElement(nodeInfo);

	    // capability 8 marks a router; family 8 is a generic SNMP
	    // device and family 1 a router
	    if (isOnMultipleSubnets(nodeInfo) &&
		(nodeInfo.getCapabilities() &
		 DRNodeInfo.ROUTING)!=0) {
	      m_foundSubnets.addRouter(m_thisSubnet, // subnet
				       nodeInfo);    // router

	      if (nodeInfo.getFamily()==DTDeviceTypeInfo.GENERIC_SNMP)
		nodeInfo.setFamily(DTDeviceTypeInfo.ROUTER);
	    } else {
	      // improperly flagged as a router - 
	      // get rid of the capability
	      nodeInfo.setCapabilities
		(nodeInfo.getCapabilities() &
		 ~DRNodeInfo.ROUTING);
	    }
	  }
	}
      }
      isSuccess = !isSuccess;
    } while (!isSuccess);    

    m_stage++;
    checkState();
  }

  private String getDefaultName(DRNodeInfo nodeInfo) {
    // Figure out the default name.
    // prefer SNMP name.
    // if none then use the IP address
    // (e.g. for non-SNMP device).


    String name;
    DRMgmtInfo mgmtInfo = nodeInfo.getMgmtInfo();
    // An empty or blank sysName counts as no name, and the first IP is used instead.
    if (mgmtInfo==null ||
	mgmtInfo.getSysName().trim().length()==0)
      // use the first (preferred IP)
      name = nodeInfo.getIpAddressAt(0).toString();
    else
      name = mgmtInfo.getSysName();
    return name;
    
  }

  /**
   * Get a numeric metric from the DiscoveryMetrics
   * properties file or the given default if unspecified/invalid.
   */
  int getDefaultMetric( String tag,
			int defaultVal ) {
    String val = null;
    try {
      ResourceBundle bundle = ResourceBundle.
	getBundle("com.calvavex.pdd.bt.tools.discovery.DiscoveryMetrics");
      val = bundle.getString(tag);
    } catch ( MissingResourceException e ) {
      ;
    }
    // Missing bundles, missing keys and non-integer values all fall back to defaultVal.
    // Surrounding whitespace is ignored.
    if (val!=null) {
      try {
	// if specified obey this.
	defaultVal = Integer.parseInt(val.trim());
      } catch ( NumberFormatException e ) {
	;
      }
    }
    return(defaultVal);
  }

  private void userLog(int messageID,
		       DRNodeInfo nodeInfo) {

    String name = nodeInfo.getName();

		  DRIpAddress ip = null;
		  DRMacAddress mac = null;
		  if (nodeInfo.getNumIpAddrs()>0)
		    ip = nodeInfo.getIpAddressAt(0);
                  if (nodeInfo.getNumMacAddrs()>0)
		    mac = nodeInfo.getMacAddressAt(0);

		    ULDevInfo devInfo =
		      new ULDevInfo(name,ip,mac);
		    Vector vReps= new Vector();
		    vReps.addElement(devInfo);
		    ULUserLog.
		      userLog(messageID,
			      vReps);
  }

  public void        handleCapability( BRCapabilityEvent event ) {

    // don't do anything else if cancelled
    if ( m_bCancelled )
      return;

    // walk through all the nodes that were checked
    // for capabilities.
    FifoList data =
      (FifoList) event.getData();

    try {
      data.gotoFirst();
      while (true) {
	BRCapabilityRequest req =
	  (BRCapabilityRequest) data.getElement();

	DRNodeInfo nodeInfo = req.getNodeInfo(); 

	data.gotoNext();
      }
    } catch (NoSuchElementException e) {
      // fall through

      m_stage++;
      checkState();
    }      
  }

  /**
   * Called for every completed request. Reports the progress of the
   * current stage, starts the local MAC lookup for answered pings
   * and reports nodes found by the SNMP requests.
   * See checkState() for information relating to stage transition.
   */
  public void handleDone(BRBulkRequester requester, int processed, BRRequest cur)
  {
    if (m_bCancelled) return;
    
    // m_reqCountOffset adds the requests of earlier ping rounds, so the percentage covers the
    // whole stage. For example, 200 earlier requests plus 27 processed out of 254 addresses gives
    // (100*227)/254 = 89.
    int totalCompleted = processed + m_reqCountOffset;
    int percentCompleted = (100 * totalCompleted)/m_maxReqCount;
    m_discoTool.percentComplete(this, percentCompleted, m_stage, m_maxStage);


    if(requester == m_pingRequester)
    {
      NWPingEvent ping_evt;

      // Local MAC lookups run only when the local host is on this subnet (see the constructor).
      // The resolver is created on the first answered ping, and its existence decides how stage 1
      // ends in checkState().
      if(m_localInfo != null)
	{
	  ping_evt = ((BRPingRequest)cur).getPingEvent();

	  if(ping_evt.getResponseTime() >= 0)
	    {
	      //start requesting local MACS
	      if(m_localMacResolver == null)
		{
		  m_localMacResolver = new DYLocalMacResolver(m_queue, this);
		}
	      
	      DRIpAddress ip = ping_evt.getAddress();
	      
	      m_localMacResolver.resolve(ip);
	    }
	}
    }
    else if(requester == m_snmpRequester) 
    {
      BRSnmpRequest req =
	(BRSnmpRequest) cur;

      // Requests that failed with reason 3 are dropped later in handleSnmp(), so they are not
      // reported as nodes.
      if (!req.getFailed() ||
	  req.getFailReason()!=BRSnmpRequest.FAIL_IP_TABLE_FILTER) {
	// requests that failed with reason 3
	// are not reported

	DRNodeInfo nodeInfo = req.getNodeInfo();
      	nodeInfo.setName(getDefaultName(nodeInfo));


	// this is the device needed for this node
	DTDeviceTypeInfo dtInfo = null;

	if (m_dt == null) //no dt specified
	  ;
	else if (!req.getFailed()) // a discovered result rather than a simple ping was assumed
	  {
	    dtInfo = m_dt.getDeviceType(nodeInfo.getMgmtInfo().getSysOid());
	  } 
	else
	  {
	    // this is a device which totally did not respond to the
	    // SNMP returning a generic device.
	    dtInfo = m_dt.getGenericIPType();
	  }

	// if the device type is null then just report an empty description
	String deviceName = "";
	if (dtInfo!=null)
	  deviceName = dtInfo.getDescription();

	Vector ipAddresses = req.getIpAddresses();
	
	// determine if the same IP set was already reported
	// in a previous progress update
	boolean doRefresh = true;
	for (int j=0; j<ipAddresses.size(); j++) {
	  DRIpAddress key =
	    ((DRIpAddressInfo) ipAddresses.elementAt(j)).getIpAddress();

	  Vector ips = (Vector)
	    m_progressIPs.get(key);
	
	  if (ips!=null &&
	      compareIPs(ipAddresses, ips)) {
	    
	    doRefresh=false;
	    break;
	  }
	}
	
	if (doRefresh) {
	  m_discoTool.discoveredNode(this,
				     nodeInfo,
				     deviceName);
					     
	  m_progressIPs.put(req.getIpAddress(),
			      ipAddresses);
	}
      }
    }


  }

  public void doDiscovery(DYDiscoveryTool discoTool,
			  CMCommandQueue queue,int options) {
    m_discoTool 	= discoTool;
    m_queue 		= queue;
    m_options		= options;
    m_bCancelled 	= false;

    ULUserLog.startSection(ULUserLogInterface.ID_DISCOVERY, m_thisSubnet.getIpAddress().toString());

    if (m_queue == null)
      return;

    // Add this subnet to the list of found subnets
    // and put the router interfaces already known
    // for this subnet into the node list.
    m_foundSubnets.addSubnet(m_thisSubnet,
			     0);

    // add all the router interfaces i.e. the router objects.
    DYRouterIfInfo currentRouterIfInfo =
      m_foundSubnets.getNextRouterIf(m_thisSubnet,
				     null);
    // Router interfaces already known for this subnet become nodes before pinging. Their IPs are
    // keyed in m_ipToNodeInfo, so handlePing() does not test them again.
    while (currentRouterIfInfo!=null) {
      m_testedNodes.addElement(currentRouterIfInfo.getRouter());
      m_ipToNodeInfo.put(currentRouterIfInfo.getIpAddress(),
                         currentRouterIfInfo.getRouter());
      currentRouterIfInfo = m_foundSubnets.getNextRouterIf(m_thisSubnet,
							   currentRouterIfInfo);
    }



    // Pinging starts one address above the subnet address to skip the network address.
    m_pingPos
      = (DRIpAddress) m_thisSubnet.getIpAddress().clone();

    //Increase immediately to skip the network address
    m_pingPos.increment();

    m_stage = 1;
    m_reqCountOffset = 0;
    // Stage 1 progress is measured against the number of addresses on the subnet.
    m_maxReqCount =
      (int) m_thisSubnet.getMaxAddresses();

    checkState();
  }

  /**
   * The flag is set first so that events still arriving are ignored by every handler and by
   * checkState().
   */
  public void cancel() {
    // flag the tester tests
    m_bCancelled = true;
    // send cancel to various requesters
    if (m_snmpRequester!=null)
      m_snmpRequester.cancel();
    if (m_pingRequester!=null)
      m_pingRequester.cancel();
    if (m_dnsRequester!=null)
      m_dnsRequester.cancel();
    if (m_capabilityRequester!=null)
      m_capabilityRequester.cancel();
    if(m_macResolver!=null)
      m_macResolver.cancel();
  }

  public DRSubnetInfo getSubnetInfo() {
    return(m_thisSubnet);
  }

  void logUnresolvedMacs()
  {
    //Check the nodes to see how many did not resolve
    for(int i = 0; i<m_testedNodes.size(); i++)
    {
      DRNodeInfo info = (DRNodeInfo) m_testedNodes.elementAt(i);

      if(info.getNumMacAddrs() == 0)
	{
	  userLog(ULUserLogInterface.ID_MAC_FAIL, info);
	}
    }
  }

}
