package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingRequester;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Hashtable;
import java.util.Vector;

/**
  * <code>DYMacResolver</code>
  * This class controls the 
  * resolution of IP addresses to MAC addresses.  
  * It does this by sending an snmp request for those ip addresses 
  * not yet resolved, to each router interface in turn.
  */
public class DYMacResolver implements NWSnmpEventInterface, BRPingEventInterface {


	/**
	  * Timeout for pings, in milliseconds
	  */
 	private static final int PING_TIMEOUT = 2000;
	          
            
	private NWNetworkAccessInterface	m_nw;
	private	Vector										m_routers;
	private boolean										m_bPing; 
	private	DRSortedList							m_ipList;
	private boolean										m_bInProgress;
	private int	 										m_routerPos, m_reqPos;
	/**
	 * Column read from each router; its index is the interface number followed by the four octets
	 * of an IP address, which handleSnmpEvent checks for.
	 */
	private static String							MIB_ITEM_NAME = "ipNetToMediaPhysAddress";
	private DRNodeInfo								m_routerNodeInfo;
	private Hashtable									m_ipToMac;
	private	int												m_maxReqSize;
  private CMCommandQueue            m_queue;
  private DYMacEventInterface       m_client; 
	private	BRPingRequester							m_pingRequester;
	private	NWRequest										m_nwReq;
	private boolean										m_bCancelled = false;


	/**
		* Constructor for the DYMacResolver.
    * @param reqSize contains the max size of an `snmpbulk' request
    * @param aQueue is the queue that this object sends it events to
    * @param client contains the object that will receive mac events
		* @param ips this is the list of ips that we are currently querying
		* @param routers this is a vector of DYRouterIfInfo objects, representing
		* the routers that we are querying
		* @param bPing indicates whether we resolve MAC addresses by the pinging ip addresses.
	*/
	public DYMacResolver(int  reqSize, CMCommandQueue aQueue, DYMacEventInterface client, DRSortedList ips, Vector routers, boolean bPing) {
		m_maxReqSize = reqSize;
		m_routers = routers;
		m_bPing = bPing;
		m_routerNodeInfo = null;
		m_ipToMac = new Hashtable();
		m_routerPos = 0;
    m_client = client;
		m_bInProgress = false;
    m_ipList = ips;
    m_queue = aQueue;
		m_bCancelled = false;
    m_nw = (NWNetworkAccessInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
		if (m_bPing == true) {
			// With pinging on, continueRequest replaces this requester with a new one for every
			// batch.
			m_pingRequester = new BRPingRequester(m_maxReqSize, -1, m_queue, this);
		}
	}

	/**
		* Method handlePing
    * @param anEvent is the event that the ping requester sends to this object
	*/
	public void handlePing(BRPingEvent anEvent) {
    // The SNMP get for the current batch is sent only from here once pinging is on; m_nwReq was
    // built by continueRequest before the pings went out.
    m_nw.get(null, this, m_queue, m_nwReq, null);
	}


	private boolean continueRequest() {
		boolean bSuccessful = false;
		int i;
		String indexString;
    DRIpAddress currIp;
				//
        // Set up a single request
        //
        m_nwReq = new NWRequest(null, m_routerNodeInfo);
    // Callers keep m_routerPos below m_routers.size() before getting here.
    DYRouterIfInfo rif = (DYRouterIfInfo)m_routers.elementAt(m_routerPos);
		Vector reqList = new Vector();
		
    // Builds one batch of at most m_maxReqSize unresolved addresses, starting at m_reqPos;
    // addresses already in m_ipToMac are skipped but still consumed.
    while ((reqList.size() < m_maxReqSize) && (m_reqPos < m_ipList.size())) {
			currIp = (DRIpAddress)m_ipList.elementAt(m_reqPos);
			if (m_ipToMac.get(currIp) == null) {
        StringBuffer idx = new StringBuffer();
				idx.append(rif.getIfIndex());
      	// The index carries the address one below currIp, e.g. interface 3 gives "3." followed by
      	// the decremented address. increment() restores the object, which stays in m_ipList and
      	// goes into reqList.
      	currIp.decrement();
				idx.append(".").append(currIp.toString());
        indexString = idx.toString();
        currIp.increment();

        if (m_nwReq.addAttribute(MIB_ITEM_NAME, 1, indexString, null, 0) == true) {
				} else {;
				}
					reqList.addElement(currIp);
			}
			// Advances for resolved and unresolved entries alike, so each position is looked at
			// once per batch.
			m_reqPos += 1;
		}
		// Nothing left to ask this interface, so move on; false here means every router is done.
		if (reqList.size() == 0) {
			m_routerPos++;
			bSuccessful = nextRouter();
		} else {
			if (m_bPing == true) {
				m_pingRequester = new BRPingRequester(m_maxReqSize, -1, m_queue, this);
				for (i = 0 ; i < reqList.size() ; i++) {
					// Every address in the batch is pinged; the SNMP get waits for handlePing.
					m_pingRequester.addRequest((DRIpAddress)reqList.elementAt(i), 2, PING_TIMEOUT);	
				}
				m_pingRequester.finished();
			} else {
        // Send request over network
        m_nw.get(null, this, m_queue, m_nwReq, null);
			}
			// True means a request is outstanding, so the caller must not raise the final event
			// yet.
			bSuccessful = true;
		}
		return (bSuccessful);
	}


  /**
    * Method handleSnmpEvent
    * @param anEvent is the event that the NW layer send to this object
    */
  public void handleSnmpEvent(NWSnmpEvent anEvent) {
		// Cancellation takes effect only here: later replies are dropped and no DYMacEvent is
		// sent.
		if (m_bCancelled == true) {
			return;
		}
		//
		// Process events for this request
		//
		NWAttribInfo atrInfoOut = new NWAttribInfo();
		NWValueInfo valInfo = new NWValueInfo();
		NWRequest request = anEvent.getRequest();
		// m_routerPos is unchanged since the request went out, so this is the interface that was
		// queried.
		DYRouterIfInfo rif = (DYRouterIfInfo)m_routers.elementAt(m_routerPos);
		boolean bAttrFound;
 		boolean bError = false;
 		DRIpAddress rIp = null;
 		DRMacAddress rMac;
		if (request.getRequestIsInError() == false) {
			NWObjectID oid = null;
			// A null oid starts at the first value; each later call passes the raw index of the
			// previous value.
			bAttrFound = request.nextValue(MIB_ITEM_NAME, 0, oid, valInfo);
			while (bAttrFound == true) {
				// the raw index of this value is where the next lookup continues from
				oid = valInfo.getRawIndex();
				rMac = new DRMacAddress();
				// Values that do not parse as a MAC are skipped, but oid still advances past them.
				if (rMac.setValue(valInfo.getValue()) == true) {
					int i;
					long[] oidLongs;
					oidLongs = oid.getLongArray();
					// Any index that is not five parts starting with this interface's number ends
					// the reply as an error, which moves on to the next router.
					if ((oidLongs.length != 5) || (oidLongs[0] != rif.getIfIndex())) {			
						bError = true;
						break;
					}
					long[] newArray;
					newArray = new long[4];
	        	// Parts 1 to 4 are the address, e.g. index 3.10.0.0.5 gives 10.0.0.5.
	        	for (i = 0 ; i < 4 ; i++) {
			      	newArray[i] = oidLongs[i+1];
				    }
					rIp = new DRIpAddress();
					if (rIp.setValue(newArray) == false) {
						bError = true;
						break;
					}
					// Only addresses being queried are recorded; a repeat overwrites the earlier
					// MAC.
					if (m_ipList.getElement(rIp) != null) {
	          	m_ipToMac.put(rIp, rMac);
					}
				}
				bAttrFound = request.nextValue(MIB_ITEM_NAME, 0, oid, valInfo);
			}
		} else {
			request.debugPrint(null, -2);
			bError = true;
		}
    boolean bSuccessful;
		bSuccessful = false;
		// Once every address has a MAC no further request is made.
		if (m_ipList.size() != m_ipToMac.size()) {
			// Resume just after the last address parsed, but never go back before m_reqPos. An
			// empty reply leaves rIp null and moves to the next router.
			if ((bError == false) && (rIp != null)) {
				int pos = m_ipList.findNearestBelow(rIp);
				pos += 1;
				if (m_reqPos > pos) {
					pos = m_reqPos;
				}
				m_reqPos = pos;
				bSuccessful = continueRequest();
			} else {
				m_routerPos += 1;
				bSuccessful = nextRouter();
			}
		}
		// The event is raised exactly once no request is outstanding, and may carry a partial map.
		if (bSuccessful == false) {
			//
			// Generate event
			//
			(new DYMacEvent(m_client, m_queue, m_ipToMac)).execute();
		}
  }


	/**
		* Method start.
		* @return successful if the router resolution started correctly
	*/
	public boolean start() {
		boolean successful = false;
		// Only the first call starts resolution; later calls return false.
		if (m_bInProgress == false) {
			m_bInProgress = true;
			successful = true;
      // When nothing is queried the result event is raised at once; start still returns true.
      if (nextRouter() == false) {
        (new DYMacEvent(m_client, m_queue, m_ipToMac)).execute();
      }
		}
		return (successful);
	}


	private boolean nextRouter() {
		boolean successful = false;
		if (m_routers.size() > m_routerPos) {
			DYRouterIfInfo rif = (DYRouterIfInfo)m_routers.elementAt(m_routerPos);
			m_routerNodeInfo = rif.getRouter();
			// Each router interface is asked again for every address still unresolved, from the
			// start of the list.
			m_reqPos = 0;
			successful = continueRequest();
		}
		return(successful);
	}

	/**
		* Method cancel.
		*/
	public void cancel() {
		// Only sets the flag; a ping already in progress still leads to an SNMP get.
		m_bCancelled = true;
	}
	



	
}
