/*
 * Checks a list of nodes as a two-phase queued command and reports which nodes succeeded and which
 * failed to a caller's handler. checkNodes stores the handler and node list and calls execute.
 * runCommand in state 0 hands every node to a bulk requester. That requester's callback,
 * handleSnmpRead, records both lists, sets state 1 and calls execute again, and runCommand in
 * state 1 then sends an SnmpReadEvent to the handler. The command queue is static and shared by
 * all instances.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpReadEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpReadEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRSnmpReadRequester;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

public class SnmpReadSrvCommand extends ServerCommand implements
		SnmpReadInterface, BRSnmpReadEventInterface {

	/**
	 * 0 means submit the reads and 1 means deliver the results; it is reset to 0 on delivery so
	 * the same object can run again.
	 */
	int m_state = 0;

	ServerEventHandler m_cbObj;

	int m_snmpType;

	String m_read;

	Vector m_nodeinfos; // contains DRNodeInfo objects

	Vector m_failedNodes;

	Vector m_OKNodes;

	/**
	 * Shared by every instance and created by the first constructor call.
	 */
	static CMCommandQueue m_q;

	boolean m_success;

	public ServerCmdResult checkNodes(Vector nodeinfos,
			ServerEventHandler objcb) throws ServerException {

		m_cbObj = objcb;
		m_nodeinfos = nodeinfos;
		execute();
		return new ServerCmdResult(0, null);
	}

	public SnmpReadSrvCommand() {
		if (m_q == null)
			m_q = new CMCommandQueue("BT - SnmpReadSrvCommand - CMCommandQueue");
	}

	public void runCommand() {
		BRSnmpReadRequester rq;

		switch (m_state) {
		case 0:
			rq = new BRSnmpReadRequester(3, -1, m_q, this);
			int i = 0;
			// populate the requester queue
			for (i = 0; i < m_nodeinfos.size(); i++) {
				rq.addRequest((DRNodeInfo) m_nodeinfos.elementAt(i));
			}
			rq.finished();
			break;
		case 1:
			m_state = 0;

			ServerCmdResult result = new ServerCmdResult(0);

			SnmpReadEvent me = new SnmpReadEvent(m_success, m_failedNodes,
					m_OKNodes, result);
			try {
				m_cbObj.handleServerEvent(me);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void handleSnmpRead(BRSnmpReadEvent event) {

		m_success = false;
		m_failedNodes = event.getFailedList();
		m_OKNodes = event.getSuccessList();

		// A null or empty failed list counts as full success; for example, 0 failures out of 5
		// nodes sets m_success true.
		if ((m_failedNodes == null) || (m_failedNodes.size() < 1)) {
			m_success = true;
		}

		m_state = 1;
		execute();

	}

}
