package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWDnsQueryInfo;
import com.calvavex.pdd.bt.network.NWGenQueryEvent;
import com.calvavex.pdd.bt.network.NWGenQueryEventInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;

import java.util.Vector;

/**
 * Looks up the DNS names of addresses in bulk (reverse lookups) and returns the finished requests
 * as one BRDnsEvent. The servers are asked in list order; the next one is asked only when the
 * previous one did not answer.
 */
public class BRDnsRequester extends BRBulkRequester
implements NWGenQueryEventInterface {

	/**
	 * Drains the done list into one FifoList under its lock. The event runs after the lock is
	 * released.
	 */
	protected void doCallbacks () {
		BRDnsEvent event = new BRDnsEvent 
			((BRDnsEventInterface) m_client, m_queue); 
		event.setData (takeDoneList ());
		event.execute ();
	}

	/**
	 * An answer sets the name (null when the server has none); a timeout moves on to the next
	 * server, or ends the request unresolved.
	 */
	public void handleGenQueryEvent (NWGenQueryEvent e) {
		BRDnsRequest r = (BRDnsRequest) e.getData ();
		if (e.getIsTimeout ()) {
			r.setServerPos (r.getServerPos () + 1);
			if (r.getServerPos () < m_servers.size ()) {
				doRequest (r);
				return;
			}
		}
		else {
			r.setDnsName (((NWDnsQueryInfo) e.getQueryInfo ()).getHostName ());
		}
		doneRequest (r);
	}

	public BRDnsRequester (int maxRequests, int periodicCount,
		CMCommandQueue q, BRDnsEventInterface client, Vector dnsServers,
		int retries, int timeout) {
		super (maxRequests, periodicCount, q, client);
		m_servers = (dnsServers == null) ? new Vector () : dnsServers;
		m_retries = retries;
		m_timeout = timeout;
		m_nw = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory ().
			getComponent ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
	}

//**********************************************************************
// BRBulkRequest methods
//**********************************************************************

	/**
	 * A request that cannot be sent (no server, no network access) ends at once, unresolved.
	 */
	protected void doRequest (BRRequest r) {
		BRDnsRequest d = (BRDnsRequest) r;
		if ((m_nw == null) || (d.getServerPos () >= m_servers.size ())
			|| !m_nw.getHostName (this, m_queue, d.getIpAddress (),
				(DRIpAddress) m_servers.elementAt (d.getServerPos ()),
				m_retries, m_timeout, d)) {
			doneRequest (d);
		}
	}

	public void addRequest (DRIpAddress ip) {
		pendRequest (new BRDnsRequest (ip));
	}

	private NWNetworkAccessInterface m_nw;
	private Vector m_servers;
	private int m_retries;
	private int m_timeout;
}
