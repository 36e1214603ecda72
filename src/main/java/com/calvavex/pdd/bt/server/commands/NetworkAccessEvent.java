/*
 * Abstract base for network access result events; the type, one of GET_LOCAL_SUBNETS, PING or
 * LOCAL_INFO, tells a handler which request produced the event.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

public abstract class NetworkAccessEvent extends ServerEvent {
	protected int m_type;
	
	public static final int GET_LOCAL_SUBNETS = 1;
	public static final int PING = 2;
	public static final int LOCAL_INFO = 3;

	public NetworkAccessEvent (int type, ServerCmdResult result) {
		super(result);
		m_type = type;
	}
	
	public int getType() {
		return m_type;
	}
	
}
