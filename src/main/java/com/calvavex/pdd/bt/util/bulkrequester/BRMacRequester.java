/*
 * Resolves the MAC address of each queued IP address in two stages, first a ping and then an SNMP
 * read of the router's ipNetToMediaPhysAddress table. addRequest queues a BRMacRequest, and
 * doRequest hands its address to an inner BRPingRequester whose batched results return through
 * handlePing. handlePing starts an SNMP get for every in-progress request with the pinged address.
 * handleSnmpEvent stores the MAC when the reply has no error and completes the request either way.
 * doCallbacks drains the completed requests into one BRMacEvent for the client.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWPingEvent;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

public class BRMacRequester extends BRBulkRequester
implements BRPingEventInterface, NWSnmpEventInterface {

	/**
	 * Pops exactly the count read at entry, so the new list gets the finished requests in FIFO
	 * order and m_doneList is left holding none of them.
	 */
	protected void doCallbacks () {
		BRMacEvent event = new BRMacEvent
			((BRMacEventInterface) m_client, m_queue); 
		synchronized (m_doneList) {
			FifoList l = new FifoList ();
			int size = m_doneList.getElementCount ();
			for (int i = 0; i < size; i++) {
				l.push (m_doneList.pop ());
			}
			event.setData (l);
		}
		// Execute runs after the lock on m_doneList is released, so the client callback never runs
		// while holding it.
		event.execute ();
	}

	public BRMacRequester (int maxRequests, int periodicCount,
		CMCommandQueue q, BRMacEventInterface client, DRIpAddress routerIp, 
		int routerIf, String routerSnmpRead){
		super (maxRequests, periodicCount, q, client);
		m_routerIp = routerIp;
		m_routerIf = routerIf;
		m_routerSnmpRead = routerSnmpRead; 

		// The inner requester takes this object as its client, so its completed pings come back
		// through handlePing; its request limit comes from the inherited m_windowSize.
		m_pingRequester = new BRPingRequester (m_windowSize, 1, m_queue, this);

		// Both stages share this network component, which issues the SNMP gets in doMacRequest.
		m_nw = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory ().
			getComponent ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);

		// If the precompiled mib2 MIB cannot be loaded, the source MIB is compiled and saved when
		// compiling returns a name; otherwise nothing further is attempted.
		if (!m_nw.loadMib ("D:\\My Data\\BottleTop\\MIBs", "mib2.spv")) {
			String mibName = null;
			if ((mibName = m_nw.getMibList ().compileMib (
				"D:\\My Data\\BottleTop\\MIBs\\mib2.mib")) != null) {
				m_nw.getMibList ().saveMib ("D:\\My Data\\BottleTop\\MIBs", 
					mibName);
			}
		}
	}

	/**
	 * A batch can hold several pings, and one address can match several active requests; each
	 * match gets its own SNMP get.
	 */
	public void handlePing (BRPingEvent e) {
		FifoList l = (FifoList) e.getData ();
		int count = l.getElementCount ();
		for (int i = 0; i < count; i++) {
			BRPingRequest r = (BRPingRequest) l.pop ();
			NWPingEvent s = r.getPingEvent ();
			DRIpAddress ip = s.getAddress ();
			// Look for any currently active attempts on getting this node
			Vector matches = new Vector ();
			// Matches are gathered while holding the lock and acted on after it is released, so no
			// network request is issued while m_doingList is locked.
			synchronized (m_doingList) {
				m_doingList.gotoFirst ();
				int numDoing = m_doingList.getElementCount ();
				for (int j = 0; j < numDoing; j++) {
					if (((BRMacRequest) m_doingList.getElement ()).getIpAddress ().compareTo (ip) == 0) {
						matches.addElement ((BRMacRequest) m_doingList.getElement ());
					}
					m_doingList.gotoNext ();
				}
			}
			// if any matches exist, let's run 'em.
			int matchCount = matches.size ();
			// The ping outcome in the event is not examined here; every matching request moves on
			// to the SNMP stage.
			for (int k = 0; k < matchCount; k++) {
				doMacRequest ((BRMacRequest) matches.elementAt (k));
			}
		}
	}

//**********************************************************************
// BRBulkRequest methods
//**********************************************************************

	protected void doRequest (BRRequest r) {
		// The ping uses 2 retries and a 2000 ms timeout, matching the SNMP settings in
		// doMacRequest.
		m_pingRequester.addRequest (((BRMacRequest) r).getIpAddress (),
			2, 2000);
	}

	public void handleSnmpEvent (NWSnmpEvent e) {
		BRMacRequest m = (BRMacRequest) e.getData ();
		// A failed SNMP request leaves the request without a MAC address, but it still reaches
		// doneRequest below.
		if (e.getRequest ().getRequestIsInError () == false) {
			assignMacAddress (m, e);
		}
		doneRequest (m);
	}

	/**
	 * The read is sent to the router, not to the node, using the router's read community and the
	 * row keyed by interface and address.
	 */
	protected void doMacRequest (BRMacRequest r) {
		// The list of attributes to be read
		String[] attributes = { "ipNetToMediaPhysAddress" };
		DRNodeInfo nodeInfo = new DRNodeInfo ();
		DRMgmtInfo mgmtInfo = new DRMgmtInfo ();
		nodeInfo.setMgmtInfo (mgmtInfo);
		Vector addresses = new Vector ();
		DRIpAddressInfo addressInfo = new DRIpAddressInfo ();
		addressInfo.setIpAddress (m_routerIp);
		addresses.addElement (addressInfo);
		nodeInfo.setIpAddresses (addresses);
		mgmtInfo.setSnmpRead (m_routerSnmpRead);
		mgmtInfo.setSnmpRetries (2);
		mgmtInfo.setSnmpTimeout (2000);
		NWRequest request = new NWRequest ("mib2", nodeInfo);
		int tag = 1;
		// Key on an IP address that is one less than the node
		r.getIpAddress ().decrement ();
		String key = m_routerIf + "." + r.getIpAddress ().toString ();
		// This reverses the decrement once the key string has been built.
		r.getIpAddress ().increment ();
		// Attempt to add the attributes
		for( int i=0; i < attributes.length; i++ ) {
			if( !request.addAttribute( attributes[i].toString(), tag, key, null, 0 ) )
			;
		}
		// Passing r as the data object lets handleSnmpEvent recover the request through e.getData.
		m_nw.get (null, this, m_queue, request, r);
	}

	public void addRequest (DRIpAddress a) {
		pendRequest (new BRMacRequest (a));
	}

	/**
	 * The key here is built from the request's address as it stands, and a MAC is set only when
	 * the returned row index equals that key exactly.
	 */
	protected void assignMacAddress (BRMacRequest r, NWSnmpEvent e) {
		m_doingList.find (r);
		NWRequest request = e.getRequest ();
		NWValueInfo vInfo = new NWValueInfo ();
		int tag = 0;
		String key = m_routerIf + "." + r.getIpAddress ().toString ();
		if (request.getValue ("ipNetToMediaPhysAddress", tag, key, vInfo)) {
			if (key.equals (vInfo.getIndex ())) {
				String addr = vInfo.getValue ();	
				DRMacAddress mac = new DRMacAddress ();
				mac.setValue (addr);
				r.setMacAddress (mac);
			}
		}
	}

	private NWNetworkAccessInterface m_nw;
	private BRPingRequester m_pingRequester;
	private DRIpAddress m_routerIp;
	private int m_routerIf;
	private String m_routerSnmpRead;
}
