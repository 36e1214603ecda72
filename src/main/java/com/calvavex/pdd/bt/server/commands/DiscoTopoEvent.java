/*
 * Carries one progress report of a discovery or topology run. The operation and status codes are
 * fixed when the event is built; every other field is filled through its setter and stays 0 or
 * null if never set. The receiver reads the getters that suit the status code.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

/**
 * Progress event of DiscoTopoSrvCommand.
 * Operation: 1 topology, 2 discovery, 3 merge, 4 all finished.
 * Status: 1 started, 2 next subnet/multinet, 3 finished one, 4 percent, 5 complete,
 * 6 discovered node, 7 node limit reached, 8 merge starting.
 */
public class DiscoTopoEvent extends ServerEvent {
	/**
	 * One of the operation codes listed in the class comment, for example 2 for discovery.
	 */
	protected int m_operation;
	/**
	 * One of the status codes listed in the class comment; it tells which of the other fields are
	 * meaningful.
	 */
	protected int m_operStatus;
	protected int m_maxSubnets;
	protected DRMultinetInfo m_multinet;
	protected DRSubnetInfo m_subnet;
	protected DRNodeInfo m_node;
	protected String m_nodeDescr;
	protected int m_percent;
	protected int m_nodeLimit;
	protected int m_numErrors;
	protected int m_numWarnings;

	public DiscoTopoEvent(ServerCmdResult result, int operation, int operStatus) {
		super(result);
		m_operation = operation;
		m_operStatus = operStatus;
	}

	public int getOperation() {
		return m_operation;
	}

	public int getOperStatus() {
		return m_operStatus;
	}

	public void setMaxSubnets(int maxSubnets) {
		m_maxSubnets = maxSubnets;
	}

	public int getMaxSubnets() {
		return m_maxSubnets;
	}

	public void setMultinet(DRMultinetInfo multinet) {
		m_multinet = multinet;
	}

	public DRMultinetInfo getMultinet() {
		return m_multinet;
	}

	public void setSubnet(DRSubnetInfo subnet) {
		m_subnet = subnet;
	}

	public DRSubnetInfo getSubnet() {
		return m_subnet;
	}

	/**
	 * Node and description are set together, so they always come from the same call.
	 */
	public void setNode(DRNodeInfo node, String nodeDescr) {
		m_node = node;
		m_nodeDescr = nodeDescr;
	}

	/**
	 * Returns the node passed to setNode, or null if setNode was never called.
	 */
	public DRNodeInfo getDiscoveredNode() {
		return m_node;
	}

	public String getNodeDescr() {
		return m_nodeDescr;
	}

	public void setPercent(int percent) {
		m_percent = percent;
	}

	public int getPercent() {
		return m_percent;
	}

	public void setNodeLimit(int nodeLimit) {
		m_nodeLimit = nodeLimit;
	}

	public int getNodeLimit() {
		return m_nodeLimit;
	}

	public void setNumErrors(int numErrors) {
		m_numErrors = numErrors;
	}

	public int getNumErrors() {
		return m_numErrors;
	}

	public void setNumWarnings(int numWarnings) {
		m_numWarnings = numWarnings;
	}

	public int getNumWarnings() {
		return m_numWarnings;
	}
}
