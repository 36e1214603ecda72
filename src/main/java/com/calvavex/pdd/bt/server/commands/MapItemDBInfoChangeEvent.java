package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

/**
 * Used to send changes in map item DB information from server engine to clients
 */
public class MapItemDBInfoChangeEvent extends ServerEvent {

	public String m_atlasName; 
	public String m_mapName; 
	public Vector m_changeList;

	public MapItemDBInfoChangeEvent(
			String atlasName, 
			String mapName, 
			Vector changeList,
			ServerCmdResult result) {
		super(result);
		m_atlasName = atlasName;
		m_mapName = mapName;
		// The change list is kept by reference, so anything the sender later does to that vector
		// shows in this event.
		m_changeList = changeList;
	}
}
