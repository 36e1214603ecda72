/*
 * Queued command that hands a finished general query back to its client. runCommand passes this
 * event to the target's handleGenQueryEvent, and the client reads the query info, the timeout flag
 * and the timer object from it.
 */
package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.command.CMEvent;

/**
 * This command calls the target's handleGenQueryEvent() once a general query
 * (NWGenQueryInfo) has been answered or has timed out.
 */
public class NWGenQueryEvent extends CMCommand {
	private NWGenQueryEventInterface m_target;
	private NWGenQueryInfo m_queryInfo;
	/**
	 * Set through setTimerObj; this class only stores and returns it.
	 */
	private CMEvent m_timerObj;
	/**
	 * Stays false unless setIsTimeout(true) is called, so the client can tell a timeout from an
	 * answer.
	 */
	private boolean m_bIsTimeout;

	public NWGenQueryEvent(NWGenQueryEventInterface target, CMCommandQueue queue, NWGenQueryInfo info) {
		super(queue);
		m_target = target;
		m_queryInfo = info;
	}

	public NWGenQueryInfo getQueryInfo() {
		return m_queryInfo;
	}

	public void setQueryInfo(NWGenQueryInfo info) {
		m_queryInfo = info;
	}

	public CMEvent getTimerObj() {
		return m_timerObj;
	}

	public void setTimerObj(CMEvent timerObj) {
		m_timerObj = timerObj;
	}

	public boolean getIsTimeout() {
		return m_bIsTimeout;
	}

	public void setIsTimeout(boolean isTimeout) {
		m_bIsTimeout = isTimeout;
	}

	public void runCommand() {
		m_target.handleGenQueryEvent(this);
	}
}
