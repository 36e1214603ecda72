package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.data.BinarySearchTree;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class of data sources filled from MIB elements.
 * 
 */
public abstract class MIBDataSource extends NetworkDataSource implements SNMPAggregatorClient {
	/**
	 * Holds one outgoing PDU and the listeners whose OIDs were added to it. The response is
	 * matched to it by PDU identity.
	 */
	public class PendingRequest {
		public SNMPPDU m_request = null;
		public Vector m_listeners = new Vector(1,1);
		
		public void reset() {
			m_request = null;
			m_listeners.removeAllElements();
		}
	}
	public class ListenerInfo {
		public PolledDataListener m_listener;
		public Vector m_oids = new Vector(1,1);
	}
	
	protected SNMPAggregator m_aggregator = null;
	protected Vector m_listenerInfo = new Vector(1,1);
	protected Vector m_pendingRequests = new Vector(1,1);
	protected long m_time = 0;
	protected Dictionary m_rowData = 
		new BinarySearchTree(new OIDOrganizer());

	/**
	 * Removes an object from all pending request listening sets.
	 *
	 * @param listener Listener to remove.
	 */
	public synchronized void removePolledDataListener(PolledDataListener listener) {
		super.removePolledDataListener(listener);
		// Stepping i back re-checks the element that moved into the freed slot, so every entry for
		// the listener is removed.
		for (int i=0; i < m_listenerInfo.size(); i++) {
			if (((ListenerInfo)m_listenerInfo.elementAt(i)).m_listener == listener) {
				m_listenerInfo.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Get the complete list of requests currently being handled.
	 *
	 */
	public Vector getPendingRequests() {
		return m_pendingRequests;
	}

	/**
	 * Abstract method.  Handles a response PDU for a recieved request.
	 * 
	 * @param responsePDU The request that was sent, refilled with the response.
	 * @param followUpPDU Empty on entry; filled in to send a follow-up request.
	 */
	public abstract void responseReceived(SNMPPDU responsePDU, SNMPPDU followUpPDU);

	/**
	 * Constructor required from factory.
	 *
	 */
	protected MIBDataSource() {
	}
	
	/**
	 * Default constructor.
	 * 
	 * @param newNode The node that this data source is on.
	 */
	protected MIBDataSource(DRNodeInfo newNode) {
		super(newNode);
	}

	/**
	 * Construct a list of indices that this <code>MIBDataSource</code>
	 * extracts data from.
	 *
	 * @param l Listener to get the indices for.
	 * @return A list of the indices to extract from.
	 */
	protected SNMPOID [] getIndicesForClient(PolledDataListener l) {
		return null;
	}
	
	/**
	 * Adds a <code>PolledDataListener</code> to the list of this
	 * data source's interested parties.  If the listener has previously
	 * been added, this method will noop.
	 * 
	 * @param l Listener to add.
	 * @return True if listener was added, false if it was already active.
	 */
	public synchronized boolean addPolledDataListener(PolledDataListener l) {
		if (!super.addPolledDataListener(l))
			return false;

		ListenerInfo li = new ListenerInfo();
		li.m_listener = l;
		SNMPOID [] oids = getOIDsForClient(l);
		// With no indices the listener is registered but gets no ListenerInfo, so getNewRequest
		// never adds OIDs for it. The base getIndicesForClient always returns null.
		if (oids == null)
			return true;
		
		for (int i=0; i < oids.length; i++)
			li.m_oids.addElement(oids[i]);

		m_listenerInfo.addElement(li);
		return true;
	}

	/**
	 * This callback method is invoked by the
	 * <code>SNMPAggregator</code> this data source is registered
	 * with.  Data sources
	 * do not have their own network access devices, and thus
	 * have to share with the <code>Aggregator</code>.
	 * 
	 * @param newRequest The PDU for data source to add its information
	 * to before this agent polls.
	 */
	public void getNewRequest(SNMPPDU newRequest) {
		Enumeration reqLists;
		ListenerInfo li = null;
		long rate = 0;
		PendingRequest pr = null;

		// m_time counts ticks since the last reset. A listener is polled on every tick once m_time
		// reaches its update rate, until the counter resets.
		m_time = m_time + SNMPAggregator.TIME_TICK;
		
		reqLists = m_listenerInfo.elements();
		while (reqLists.hasMoreElements()) {
			li = (ListenerInfo) reqLists.nextElement();
			rate = li.m_listener.getUpdateRate();
			if (m_time >= rate) {
				// All listeners due on this tick share one PendingRequest and the same PDU.
				if (pr == null) {
					pr = new PendingRequest();
					m_pendingRequests.addElement(pr);
					pr.m_request = newRequest;
					newRequest.setType(SNMPPDU.GET_REQ_MSG);
				}

				pr.m_listeners.addElement(li.m_listener);
				Enumeration np = li.m_oids.elements();
				while (np.hasMoreElements())
					newRequest.addOID((NWObjectID) np.nextElement());
			} else if (rate > m_maxUpdateRate) {
				m_maxUpdateRate = rate;
			}
		}

		if (m_time >= m_maxUpdateRate)
			m_time = 0;
	}
	
	/**
	 * Helper method, removes all listeners from this data source.
	 *
	 */
	protected void removeAllListeners() {
		Enumeration l = m_listeners.elements();
		while (l.hasMoreElements())
			removePolledDataListener((PolledDataListener)l.nextElement());
	}

	/**
	 * Registers this data source for polling.
	 *
	 * @see #stopPolling
	 */
	public void startPolling() {
		// Repeat calls are no-ops, so the source is added to an aggregator at most once.
		if (m_polling)
			return;

		m_polling = true;		
		m_aggregator = SNMPAggregator.create(m_nodeInfo);
		m_aggregator.addClient(this);
	}

	/**
	 * Stops polling operations of this data source.
	 *
	 * @see #startPolling
	 */
	public void stopPolling() {
		if (!m_polling)
			return;

		m_polling = false;
		m_aggregator.removeClient(this);
		m_aggregator = null;
	}

	/**
	 * Processes any response errors (incl. timeout) for each response,
	 * notifying clients accordingly.
	 *
	 * @param response Response we're checking for errors.
	 * @param listeners Listeners that this response was for.
	 * @return True if an error was detected and caught.
	 */
	protected boolean processAnyResponseErrors(SNMPPDU response, Vector listeners) {
		Enumeration e = null;
		Exception retval = null;
		boolean cleanup = false;

		int status = response.getErrorStatus();
		
		// status 6 is treated as a good response
		if (status != 6) {
			switch (response.getErrorStatus()) {
			case 7:
				retval = new DeviceTimedOutException();
				break;

			// Status 2 is the only case that also drops every listener after notifying them.
			case 2:
				retval = new DataSourceDeletedException(
					DeviceResetDetector.hasDeviceReset(m_nodeInfo));
				cleanup = true;
				break;

			default:
				retval = new SNMPException(response.getErrorStatus());
				break;
			}
		}

		if (retval == null)
			return false;
		
		// Only the listeners on this request are notified, not every listener of the source.
		for (e = listeners.elements(); e.hasMoreElements();)
			((PolledDataListener)e.nextElement()).dataPollingError(retval);
		
		if (cleanup)
			removeAllListeners();
		
		return true;
	}

	/**
	 * Returns the OID lists that datapoints are filled by for this
	 * listener.
	 *
	 * @param listener Listener we want datapoints for.
	 * @return Array of OIDs.
	 * @see #getIndicesForClient(PolledDataListener)
	 */
	protected SNMPOID [] getOIDsForClient(PolledDataListener listener) {
		// Gives one OID for every source OID of every column and every index, in that order. For
		// example, Utilization with index {3} gives ifInOctets.3 and ifOutOctets.3.
		SNMPOID [] indices = getIndicesForClient(listener);
		if (indices == null)
			return null;
		
		Vector v = new Vector();
		ColumnDesc [] cols = listener.getColumns();
		for (int i=0; i < cols.length; i++) {
			MIBColumnDesc mcd = (MIBColumnDesc) cols[i];
			for (int j=0; j < mcd.getOIDs().length; j++) {
				for (int k=0; k < indices.length; k++) {
					// Cloned because appending changes the OID in place, and the descriptor's OIDs
					// are shared constants.
					NWObjectID soid = (SNMPOID) mcd.getOIDs()[j].clone();
					soid.append(indices[k]);
					v.addElement(soid);
				}
			}
		}
		
		SNMPOID [] retval = new SNMPOID [v.size()];
		v.copyInto(retval);

		return retval;
	}
}
