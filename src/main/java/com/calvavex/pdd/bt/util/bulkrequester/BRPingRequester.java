/*
 * Pings batches of IP addresses through the shared network component and reports finished pings to
 * one client. addRequest queues a BRPingRequest, and doRequest passes its address, retries and
 * timeout to pingNode with this object as listener. handlePingEvent attaches each reply to every
 * active request for that address and completes them. doCallbacks moves all completed requests
 * into a FifoList carried by a single BRPingEvent.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWPingClient;
import com.calvavex.pdd.bt.network.NWPingEvent;
import com.calvavex.pdd.bt.network.NWPingEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRIpAddress;

import java.util.Vector;

public class BRPingRequester extends BRBulkRequester 
implements NWPingEventInterface {

	/**
	 * Empties m_doneList under its lock by popping the count read at entry, then executes the
	 * event after releasing the lock.
	 */
	protected void doCallbacks () {
		BRPingEvent event = new BRPingEvent 
			((BRPingEventInterface) m_client, m_queue); 
		synchronized (m_doneList) {
			FifoList l = new FifoList ();
			int size = m_doneList.getElementCount ();
			for (int i = 0; i < size; i++) {
				l.push (m_doneList.pop ());
			}
			event.setData (l);
		}
		event.execute ();
	}

	/**
	 * One reply can complete several requests at once when the same address was queued more than
	 * once.
	 */
	public void handlePingEvent (NWPingEvent e) {
		DRIpAddress ip = e.getAddress ();
		// Look for any currently active attempts on pinging this node
		Vector matches = new Vector ();
		// Matching and attaching the event happen under the lock, but doneRequest is called only
		// after the lock is released.
		synchronized (m_doingList) {
			m_doingList.gotoFirst ();
			int numDoing = m_doingList.getElementCount ();
			for (int i = 0; i < numDoing; i++) {
				if (((BRPingRequest) m_doingList.getElement ()).getIpAddress ().compareTo (ip) == 0) {
					BRPingRequest r = (BRPingRequest) m_doingList.getElement ();
					r.setPingEvent (e);
					matches.addElement (r);
				}
				m_doingList.gotoNext ();
			}
		}
		// mark any matches as done
		int matchCount = matches.size ();
		for (int j = 0; j < matchCount; j++) {
			doneRequest ((BRPingRequest) matches.elementAt (j));
		}
	}

	public BRPingRequester (int maxRequests, int periodicCount,
		CMCommandQueue q, BRPingEventInterface client){
		super (maxRequests, periodicCount, q, client);
		m_nw = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory ().
			getComponent ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
	}

//**********************************************************************
// BRBulkRequest methods
//**********************************************************************

	protected void doRequest (BRRequest r) {
		// The reply returns asynchronously to handlePingEvent and is matched by address, not by
		// request identity.
		m_nw.pingNode (this, m_queue, ((BRPingRequest) r).getIpAddress (),
			((BRPingRequest) r).getRetries (), ((BRPingRequest) r).getTimeout ());
	}

	public void addRequest (DRIpAddress ip, int retries, int timeout) {
		pendRequest (new BRPingRequest (ip, retries, timeout));
	}

	private NWPingClient m_pingClient;
	private NWNetworkAccessInterface m_nw;
}
