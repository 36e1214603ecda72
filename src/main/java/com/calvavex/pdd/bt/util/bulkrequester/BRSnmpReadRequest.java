/*
 * One SNMP system-group read for a node. It holds the node info, the node's first address, the
 * reply event and a failure flag that starts false.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

public class BRSnmpReadRequest extends BRRequest {

	public BRSnmpReadRequest (DRNodeInfo node) {
		super ();
		m_nodeInfo = node;
		m_failed = false; 
	    // This may be null; BRSnmpReadRequester.doRequest treats a null first address as an
	    // immediate failure without sending anything.
	    m_ipAddress = m_nodeInfo.getIpAddressAt (0);
	}

	public DRIpAddress getIpAddress () {
		return m_ipAddress;
	}

	public NWSnmpEvent getSnmpEvent () {
		return m_snmpEvent;
	}

	public void setSnmpEvent (NWSnmpEvent e) {
		m_snmpEvent = e;
	}

	public DRNodeInfo getNodeInfo () {
		return m_nodeInfo;
	}

	/**
	 * The flag can only be set, never cleared, so a failed request stays failed.
	 */
	public void setFailed () {
		m_failed = true;
	}

	public boolean getFailed () {
		return m_failed;
	}

	private DRIpAddress m_ipAddress;
	private DRNodeInfo m_nodeInfo;
	private NWSnmpEvent m_snmpEvent;
	private boolean m_failed; 
}
