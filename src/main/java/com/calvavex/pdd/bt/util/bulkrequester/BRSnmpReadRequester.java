/*
 * Reads sysObjectID, sysDescr and sysName from queued nodes and reports the nodes to one client,
 * sorted by outcome. addRequest wraps a node, or an address with its SNMP settings, in a
 * BRSnmpReadRequest. doRequest either sends the get or fails the request at once when it has no
 * address. handleSnmpEvent marks errors and completes the request. doCallbacks then splits all
 * completed requests into success and failure lists on one BRSnmpReadEvent.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

public class BRSnmpReadRequester extends BRBulkRequester 
implements NWSnmpEventInterface {

	/**
	 * The getFailed flag alone decides which list a node goes to, and each popped request
	 * contributes its DRNodeInfo rather than the request itself.
	 */
	protected void doCallbacks () {	
		BRSnmpReadEvent event = 
			new BRSnmpReadEvent ((BRSnmpReadEventInterface) m_client, m_queue);
		Vector successlist = new Vector ();
		Vector faillist = new Vector ();
		synchronized (m_doneList) {
			int size = m_doneList.getElementCount ();
			for (int i = 0; i < size; i++) {
				BRSnmpReadRequest r = 
					(BRSnmpReadRequest) m_doneList.pop ();
				NWSnmpEvent e = r.getSnmpEvent ();
				DRNodeInfo nodeInfo = r.getNodeInfo ();
				if (r.getFailed () == false) {
					successlist.addElement (nodeInfo);
				}
				else {
					faillist.addElement (nodeInfo);
				}
			}
		}
		event.setSuccessList (successlist);
		event.setFailedList (faillist);
		// The lists are attached and the event executed only after the lock on m_doneList is
		// released.
		event.execute ();
	}

	public BRSnmpReadRequester (int maxRequests, int periodicCount,
		CMCommandQueue q, BRSnmpReadEventInterface client) {
		super (maxRequests, periodicCount, q, client);		
	}

//**********************************************************************
// BRBulkRequest methods
//**********************************************************************

	protected void doRequest (BRRequest r) {
		Object ret = null;
		DRNodeInfo nodeInfo = ((BRSnmpReadRequest) r).getNodeInfo ();
		// A node with no first address is completed as failed right away, so it still appears in
		// the failure list of the next callback.
		if (nodeInfo.getIpAddressAt (0) != null) {
				// The list of attributes to be read
			String[] attributes = {"sysObjectID",
                "sysDescr", "sysName"};
				// The request object used to do the get
			NWRequest request = new NWRequest (null, nodeInfo);
			// Sets a maximum PDU size of 300 on the request, and each of the three attributes is
			// added with the instance index "0".
			request.setMaxPduSize( 300 );

			int tag = 0;
				// Perform the attempt to add the attributes.
			for( int i=0; i < attributes.length; i++ ) {
				if( !request.addAttribute( attributes[i].toString(), tag, "0", null, 0 ) )
				;
			}
			// Passing r as the data object lets handleSnmpEvent recover the request from the
			// event.
			m_nw.get (null, this, m_queue, request, r);
		}
		else {
			((BRSnmpReadRequest) r).setFailed ();
			doneRequest ((BRSnmpReadRequest) r);
		}
	}

	public void handleSnmpEvent (NWSnmpEvent e) {
		BRSnmpReadRequest r = (BRSnmpReadRequest) e.getData ();
		// The reply is stored even on error, and both branches end in doneRequest; only the failed
		// flag differs.
		r.setSnmpEvent (e);
		if (e.getRequest ().getRequestIsInError ()) {
			r.setFailed ();
			doneRequest (r);
		}
		else {
			doneRequest (r);
		}
	}

	/**
	 * Builds a node with one address and management info carrying the given retries, timeout and
	 * read community, so doRequest can read all of them from the node.
	 */
	public void addRequest (DRIpAddress ip, int retries, int timeout, 
		String snmpRead) {
		DRNodeInfo nodeInfo = new DRNodeInfo ();
		Vector ipAddresses = new Vector ();
		DRIpAddressInfo addrInfo = new DRIpAddressInfo ();
		DRMgmtInfo mgmtInfo = new DRMgmtInfo ();		
		addrInfo.setIpAddress (ip);
		ipAddresses.addElement (addrInfo);
		nodeInfo.setMgmtInfo (mgmtInfo);
		nodeInfo.setIpAddresses (ipAddresses);
		mgmtInfo.setSnmpRetries (retries);
		mgmtInfo.setSnmpTimeout (timeout);
		mgmtInfo.setSnmpRead (snmpRead);
		pendRequest (new BRSnmpReadRequest (nodeInfo));
	}

	public void addRequest (DRNodeInfo nodeInfo) {
		pendRequest (new BRSnmpReadRequest (nodeInfo));
	}

	/**
	 * The field initializer runs before the constructor body, so m_nw is already set when any
	 * request is processed.
	 */
	private NWNetworkAccessInterface m_nw = 
		(NWNetworkAccessInterface) CFComponentFactory.getComponentFactory ().
		getComponent ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
}
