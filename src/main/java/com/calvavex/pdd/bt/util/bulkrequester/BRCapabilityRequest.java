package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * Tests of the TCP services (DRNodeInfo capability bits) of one node. The node's capabilities are
 * updated in place as the services answer.
 */
public class BRCapabilityRequest extends BRRequest {

	/**
	 * Package-private, so requests are made through BRCapabilityRequester.addRequest.
	 */
	BRCapabilityRequest (DRNodeInfo node, int capabilityMask) {
		super ();
		m_nodeInfo = node;
		m_capabilityMask = capabilityMask;
		m_outstanding = 0;
	}

	public DRNodeInfo getNodeInfo () {
		return m_nodeInfo;
	}

	public int getCapabilityMask () {
		return m_capabilityMask;
	}

	/**
	 * Number of connection attempts still without an answer.
	 */
	int getOutstanding () {
		return m_outstanding;
	}

	void setOutstanding (int n) {
		m_outstanding = n;
	}

	private DRNodeInfo m_nodeInfo;
	private int m_capabilityMask;
	private int m_outstanding;
}
