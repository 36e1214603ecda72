/*
 * Server event that bundles an operation code, the Atlas it concerns and optional operation data
 * with the command result, which is passed to the ServerEvent base.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

/**
 * The class AtlasHandlerEvent represents the result of
 * the command execution.
 *
 * @exclude from public documentation
 */

public class AtlasHandlerEvent extends ServerEvent 
{
	public int						m_opType;
	public Atlas					m_atlas;
	public Object					m_opData;

	public AtlasHandlerEvent (int opType, Atlas atlas, ServerCmdResult res)
	{
		super (res);
		
		m_opType = opType;
		m_atlas = atlas;
		// Only the four-argument constructor sets m_opData, so consumers must allow for a null
		// value here.
		m_opData = null;
	}
	
	public AtlasHandlerEvent (int opType, Atlas atlas, Object opData, ServerCmdResult res)
	{
		super (res);
		
		m_opType = opType;
		m_atlas = atlas;
		m_opData = opData;
	}
}
