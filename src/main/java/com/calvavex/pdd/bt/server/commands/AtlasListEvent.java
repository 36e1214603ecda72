package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

/**
 * Reply of GetAtlasListSrvCommand: the names of the atlases the server knows about.
 */
public class AtlasListEvent extends ServerEvent {
	public String[] m_atlasNames;

	public AtlasListEvent(String[] atlasNames, ServerCmdResult result) {
		super(result);
		m_atlasNames = atlasNames;
	}
}
