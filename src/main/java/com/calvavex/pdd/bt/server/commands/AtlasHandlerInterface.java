/*
 * Contract for a server command that opens, creates, saves, updates, closes and removes atlases
 * and edits their database contents: nodes, links, submaps, item removal and position data. Each
 * operation takes a ServerEventHandler, returns a ServerCmdResult and may throw ServerException.
 * IMPL_NAME holds the fully qualified name of the implementing class, and the ATLAS_* constants
 * number the operation kinds.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.datarep.DRSubmapID;

import java.util.Vector;

/**
 * The interface for AtlasHandlerSrvCommand command
 *
 * @exclude from public documentation
 */

public interface AtlasHandlerInterface extends ServerCmdInterface 
{
	public static final String 	IMPL_NAME = "com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand";
	
	/**
	 * Operation codes run from 1 to 12 with no gaps or repeats, so any new code needs a value
	 * outside this range.
	 */
	public static final int		ATLAS_OPEN = 1;
	public static final int		ATLAS_SAVE = 2;
	public static final int		ATLAS_CLOSE = 3;
	public static final int		ATLAS_REMOVE = 4;
	public static final int		ATLAS_CREATE = 5;
	public static final int		ATLAS_UPDATE = 6	;
	public static final int		ATLAS_MODIFY_ADDNODE = 7;
	public static final int		ATLAS_MODIFY_ADDLINK = 8;
	public static final int		ATLAS_MODIFY_ADDSUBMAP = 9;
	public static final int		ATLAS_MODIFY_EXPANDSUBMAP = 10;
	public static final int		ATLAS_MODIFY_REMOVEDBITEMS = 11;
	public static final int		ATLAS_MODIFY_UPDATEPOSINFO = 12;
	
	/**
	 * The items Vector is untyped, so the implementation decides which element types it accepts.
	 */
	public abstract ServerCmdResult addSubmapToDB (String submapName, String dbName, Object parnetObj, Vector items, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult expandSubmapInDB (String dbName, Object parnetObj, Object dbItemObj, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult updateAtlas (Atlas atlas, String newName, String newDBName, boolean clearGraphs, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult closeAtlas (String name, ServerEventHandler eventHandler) throws ServerException;
	/**
	 * The float arguments give the new node's position (x, y) and size (w, h) inside the submap
	 * named by submapID.
	 */
	public abstract ServerCmdResult addNodeToAtlas (Atlas atlas, DRSubmapID submapID, String nodeToAdd, 
											String nodeLabel, String nodeType, String entryID, float x, float y, float w, float h, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult updatePositionInfoInCurrDB (Atlas atlas, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult removeDBItems (String dbName, Vector vecItems, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult openAtlas (String name, String presentation, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult saveAtlas (Atlas atlas, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult createAtlas (String name, ServerEventHandler eventHandler) throws ServerException;
	public abstract ServerCmdResult addLinkToAtlas (Atlas atlas, GMap srcNode, ServerEventHandler eventHandler) throws ServerException;
}
