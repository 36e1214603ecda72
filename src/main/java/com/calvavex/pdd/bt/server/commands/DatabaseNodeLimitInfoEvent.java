/*
 * Event that reports a node limit, the current node count and a subnet limit address along with
 * the command result, under code 9.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.util.datarep.DRIpAddress;

//-----------------------------------------------------------------
// DatabaseNodeLimitInfoEvent
//-----------------------------------------------------------------

public class DatabaseNodeLimitInfoEvent extends DatabaseEvent {
	/**
	 * These fields are package-private, unlike the protected fields in the sibling events. Both
	 * ints are stored as given, with no check that the count stays within the limit.
	 */
	int m_nodeLimit;
	int m_numNodes;
	DRIpAddress m_subnetLimit;

	public DRIpAddress getSubnetLimit() {
		return m_subnetLimit;
	}

	public DatabaseNodeLimitInfoEvent(int a_nodeLimit, int a_numNodes, DRIpAddress a_subnetLimit, ServerCmdResult a_result) {
		super(9, a_result);
		m_nodeLimit = a_nodeLimit;
		m_numNodes = a_numNodes;
		m_subnetLimit = a_subnetLimit;
	}
	public int getNumNodes() {
		return m_numNodes;
	}
	public int getNodeLimit() {
		return m_nodeLimit;
	}
}
