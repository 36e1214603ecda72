/*
 * Per-node SNMP job state: the node info, its first address, a step counter, result vectors of IP
 * and MAC addresses, the last reply, and a failure flag with one of the FAIL_ reason codes.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

public class BRSnmpRequest extends BRRequest {

	public int getState () {
		return m_state;
	}

	/**
	 * The node info must contain at least one DRIpAddressInfo; if the address vector is empty,
	 * elementAt(0) throws ArrayIndexOutOfBoundsException.
	 */
	BRSnmpRequest (DRNodeInfo i) {
		super ();
		m_nodeInfo = i;
		m_state = 0;
		// m_ipAddresses starts as an empty vector, while m_macAddresses and m_snmpEvent stay null
		// until they are set.
		m_ipAddresses = new Vector ();
		m_failed = false; 
		m_ipAddress = ((DRIpAddressInfo) m_nodeInfo.getIpAddresses ().elementAt (0)).getIpAddress ();
		m_failReason = BRSnmpRequest.FAIL_SUCCESS;
		m_bTryingNoZeroIndex = false;
	}

	public DRIpAddress getIpAddress () {
		return m_ipAddress;
	}

	/**
	 * incState and decState adjust the step counter by one without bounds, so the counter can go
	 * below zero.
	 */
	public void incState () {
		m_state++;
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

	public Vector getIpAddresses () {
		return m_ipAddresses;
	}

	public void setIpAddresses (Vector v) {
		m_ipAddresses = v;
	}

	public int getFailReason () {
		return m_failReason;
	}

	public Vector getMacAddresses () {
		return m_macAddresses;
	}

	public void setMacAddresses (Vector v) {
		m_macAddresses = v;
	}

	public void decState () {
		m_state--;
	}

	/**
	 * This sets the failed flag and records the reason together; FAIL_SUCCESS remains the reason
	 * until the first call.
	 */
	public void setFailed (int failReason) {
		m_failed = true;
		m_failReason = failReason;
	}

	public boolean getFailed () {
		return m_failed;
	}

	public void setTryingNoZeroIndex (boolean flag) {
		m_bTryingNoZeroIndex = flag;
	}

	public boolean getTryingNoZeroIndex () {
		return m_bTryingNoZeroIndex;
	}

	private DRNodeInfo m_nodeInfo;
	private DRIpAddress m_ipAddress;
	private Vector m_ipAddresses;
	private Vector m_macAddresses;
	private NWSnmpEvent m_snmpEvent;
	private int m_state;
	private boolean m_failed; 
	private int m_failReason;
	public static final int FAIL_SUCCESS = 0;
	public static final int FAIL_SNMP_TIMEOUT = 1;
	public static final int FAIL_PARTIAL_SNMP = 2;
	public static final int FAIL_IP_TABLE_FILTER = 3;
	private boolean m_bTryingNoZeroIndex;
}
