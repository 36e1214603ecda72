package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWGenQueryEvent;
import com.calvavex.pdd.bt.network.NWGenQueryEventInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWTcpQueryInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * Finds the telnet and web capabilities of nodes by opening a TCP connection to each service
 * asked for in the request's mask. A service that accepts the connection has its DRNodeInfo bit
 * ORed into the node's capabilities. Returns the finished requests as one BRCapabilityEvent.
 */
public class BRCapabilityRequester extends BRBulkRequester
implements NWGenQueryEventInterface {

	/**
	 * Capability bits that are tested over TCP, and their ports.
	 */
	private static final int[] CAPABILITIES = { DRNodeInfo.TELNET, DRNodeInfo.HTTP };
	private static final int[] PORTS = { 23, 80 };

	/**
	 * Drains the done list into one FifoList under its lock. The event runs after the lock is
	 * released.
	 */
	protected void doCallbacks () {
		BRCapabilityEvent event = new BRCapabilityEvent 
			((BRCapabilityEventInterface) m_client, m_queue); 
		event.setData (takeDoneList ());
		event.execute ();
	}

	/**
	 * One connection attempt answered; the request is done when all its attempts are.
	 */
	public void handleGenQueryEvent (NWGenQueryEvent e) {
		Attempt a = (Attempt) e.getData ();
		if (!e.getIsTimeout () && ((NWTcpQueryInfo) e.getQueryInfo ()).getIsConnected ()) {
			DRNodeInfo node = a.m_request.getNodeInfo ();
			node.setCapabilities (node.getCapabilities () | a.m_capability);
		}
		attemptDone (a.m_request);
	}

	public BRCapabilityRequester (int maxRequests, int periodicCount,
		CMCommandQueue q, BRCapabilityEventInterface client, int timeout) {
		super (maxRequests, periodicCount, q, client);
		m_timeout = timeout;
		m_nw = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory ().
			getComponent ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
	}

//**********************************************************************
// BRBulkRequest methods
//**********************************************************************

	/**
	 * Starts one connection attempt per service in the mask, to the node's first address. A node
	 * without an address, or a mask with no TCP service, is done at once.
	 */
	protected void doRequest (BRRequest r) {
		BRCapabilityRequest c = (BRCapabilityRequest) r;
		DRIpAddress ip = c.getNodeInfo ().getIpAddressAt (0);
		int count = 0;
		if ((ip != null) && (m_nw != null)) {
			for (int i = 0; i < CAPABILITIES.length; i++) {
				if ((c.getCapabilityMask () & CAPABILITIES[i]) != 0)
					count++;
			}
		}
		// One extra count stops the request finishing while the attempts are still being sent.
		c.setOutstanding (count + 1);
		for (int i = 0; (i < CAPABILITIES.length) && (count > 0); i++) {
			if ((c.getCapabilityMask () & CAPABILITIES[i]) != 0) {
				Attempt a = new Attempt (c, CAPABILITIES[i]);
				if (!m_nw.attemptTcpConnection (this, m_queue, ip, PORTS[i], m_timeout, a))
					attemptDone (c);
			}
		}
		attemptDone (c);
	}

	public void addRequest (DRNodeInfo node, int capabilityMask) {
		pendRequest (new BRCapabilityRequest (node, capabilityMask));
	}

	private void attemptDone (BRCapabilityRequest c) {
		boolean done;
		synchronized (c) {
			c.setOutstanding (c.getOutstanding () - 1);
			done = (c.getOutstanding () == 0);
		}
		if (done)
			doneRequest (c);
	}

	/**
	 * The callback data of one connection attempt.
	 */
	private static class Attempt {
		Attempt (BRCapabilityRequest r, int capability) {
			m_request = r;
			m_capability = capability;
		}

		BRCapabilityRequest m_request;
		int m_capability;
	}

	private NWNetworkAccessInterface m_nw;
	private int m_timeout;
}
