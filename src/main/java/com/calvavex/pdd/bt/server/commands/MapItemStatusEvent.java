/*
 * Carries one batch of map item status changes, tagged with their atlas and map names, from the
 * server engine to a client's event handler.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

/**
 * Used to send network health received from server engine to client
 */
public class MapItemStatusEvent extends ServerEvent {

	public String m_atlasName; 
	public String m_mapName; 
	/**
	 * The status monitor command fills this with BTMapComponentStatus entries.
	 */
	public Vector m_mapItemStatus;

	public MapItemStatusEvent(
			String atlasName, 
			String mapName, 
			Vector mapItemStatus,
			ServerCmdResult result) {
		super(result);
		m_atlasName = atlasName;
		m_mapName = mapName;
		m_mapItemStatus = mapItemStatus;
	}
}
