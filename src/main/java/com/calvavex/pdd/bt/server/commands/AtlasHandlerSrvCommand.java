package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.graph.BoundRect;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.client.psmsg.MapStatusCategory;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.datarep.DRSubmapID;

import java.util.Vector;

/**
 * Opens, creates, saves, closes and updates the atlas (the map of the current database), and
 * makes the map edits the client asks for. Each method keeps its arguments and queues the
 * command; runCommand() does the work through MapUtils and answers with an AtlasHandlerEvent.
 * Edits that change the open map (add node, add link) and updates answer as ATLAS_UPDATE with
 * a Boolean: true when the whole map is replaced, false when items were added to it.
 */
public class AtlasHandlerSrvCommand extends ServerCommand implements AtlasHandlerInterface
{
	int			m_opType;
	Atlas		m_atlas;
	String		m_name;
	String		m_path;
	boolean		m_clearGraphs;
	DRSubmapID	m_submapID;
	DRSubmapID	m_parentID;
	String		m_nodeName;
	String		m_nodeType;
	String		m_nodeAgent;
	String		m_nodeLoc;
	BoundRect	m_rect;
	GMap		m_linkMap;
	Vector		m_items;

	private ServerCmdResult queue(int opType, ServerEventHandler eventHandler)
	{
		m_opType = opType;
		m_cbObj = eventHandler;
		execute();
		return new ServerCmdResult(0);
	}

	/**
	 * Callers pass the new submap's name second (GroupIntoSubmapCommand).
	 */
	public ServerCmdResult addSubmapToDB(String dbName, String submapName, Object parentObj, Vector items, ServerEventHandler eventHandler) throws ServerException
	{
		m_name = submapName;
		m_parentID = (DRSubmapID) parentObj;
		m_items = items;
		return queue(ATLAS_MODIFY_ADDSUBMAP, eventHandler);
	}

	/**
	 * Callers pass the submap to expand second and its parent third (ExpandSubmapCommand).
	 */
	public ServerCmdResult expandSubmapInDB(String dbName, Object submapObj, Object parentObj, ServerEventHandler eventHandler) throws ServerException
	{
		m_submapID = (DRSubmapID) submapObj;
		m_parentID = (DRSubmapID) parentObj;
		return queue(ATLAS_MODIFY_EXPANDSUBMAP, eventHandler);
	}

	public ServerCmdResult updateAtlas(Atlas atlas, String newName, String newDBName, boolean clearGraphs, ServerEventHandler eventHandler) throws ServerException
	{
		m_atlas = atlas;
		m_name = newName;
		m_path = newDBName;
		m_clearGraphs = clearGraphs;
		return queue(ATLAS_UPDATE, eventHandler);
	}

	public ServerCmdResult closeAtlas(String name, ServerEventHandler eventHandler) throws ServerException
	{
		m_name = name;
		return queue(ATLAS_CLOSE, eventHandler);
	}

	/**
	 * The node goes into the given submap at the corner of the rectangle (min x, min y, max x,
	 * max y); nodeLabel is its sysOid (ModifyAtlasCommand).
	 */
	public ServerCmdResult addNodeToAtlas(Atlas atlas, DRSubmapID submapID, String nodeToAdd,
			String nodeLabel, String nodeType, String entryID, float x, float y, float w, float h, ServerEventHandler eventHandler) throws ServerException
	{
		m_atlas = atlas;
		m_submapID = submapID;
		m_nodeName = nodeToAdd;
		m_nodeType = nodeLabel;
		m_nodeAgent = nodeType;
		m_nodeLoc = entryID;
		m_rect = new BoundRect(x, y, w, h);
		return queue(ATLAS_MODIFY_ADDNODE, eventHandler);
	}

	public ServerCmdResult updatePositionInfoInCurrDB(Atlas atlas, ServerEventHandler eventHandler) throws ServerException
	{
		m_atlas = atlas;
		return queue(ATLAS_MODIFY_UPDATEPOSINFO, eventHandler);
	}

	public ServerCmdResult removeDBItems(String dbName, Vector vecItems, ServerEventHandler eventHandler) throws ServerException
	{
		m_items = vecItems;
		return queue(ATLAS_MODIFY_REMOVEDBITEMS, eventHandler);
	}

	/**
	 * presentation is the path of the map file (AtlasCommand.openAtlas).
	 */
	public ServerCmdResult openAtlas(String name, String presentation, ServerEventHandler eventHandler) throws ServerException
	{
		m_name = name;
		m_path = presentation;
		return queue(ATLAS_OPEN, eventHandler);
	}

	public ServerCmdResult saveAtlas(Atlas atlas, ServerEventHandler eventHandler) throws ServerException
	{
		m_atlas = atlas;
		return queue(ATLAS_SAVE, eventHandler);
	}

	public ServerCmdResult createAtlas(String name, ServerEventHandler eventHandler) throws ServerException
	{
		m_name = name;
		return queue(ATLAS_CREATE, eventHandler);
	}

	/**
	 * srcNode holds the two ends of the new link as its first two nodes.
	 */
	public ServerCmdResult addLinkToAtlas(Atlas atlas, GMap srcNode, ServerEventHandler eventHandler) throws ServerException
	{
		m_atlas = atlas;
		m_linkMap = srcNode;
		return queue(ATLAS_MODIFY_ADDLINK, eventHandler);
	}

	public void runCommand()
	{
		AtlasHandlerEvent event = null;
		boolean ok = false;

		switch (m_opType)
		{
		case ATLAS_OPEN:
		{
			GMap map = MapUtils.getGraphicalMap(m_path, null);
			Atlas atlas = null;
			if (map != null)
			{
				atlas = newAtlas(m_name, m_path, map, MapUtils.DEFAULT_MAPNAME);
				ok = true;
			}
			event = new AtlasHandlerEvent(ATLAS_OPEN, atlas, result(ok));
			break;
		}
		case ATLAS_CREATE:
		{
			GMap map = MapUtils.createNewGraphicalMap(true);
			Atlas atlas = new Atlas(m_name);
			atlas.setNewlyCreated(true);
			addCategories(map);
			atlas.addMap(map);
			atlas.setPreferences(MapUtils.getDBPreferenceInfo());
			event = new AtlasHandlerEvent(ATLAS_CREATE, atlas, result(true));
			break;
		}
		case ATLAS_SAVE:
			ok = MapUtils.saveGraphicalMap(m_atlas.getFilePath(), firstMap(m_atlas), m_atlas.getPreferences());
			event = new AtlasHandlerEvent(ATLAS_SAVE, m_atlas, result(ok));
			break;
		case ATLAS_CLOSE:
		{
			DBDatabaseAccessInterface db = MapUtils.getCurrDB();
			ok = (db != null) && db.closeDatabase();
			event = new AtlasHandlerEvent(ATLAS_CLOSE, null, result(ok));
			break;
		}
		case ATLAS_UPDATE:
		{
			GMap map = MapUtils.getGraphicalMap(null, null);
			Atlas atlas = null;
			if (map != null)
			{
				String name = m_name;
				String path = m_path;
				String mapName = MapUtils.DEFAULT_MAPNAME;
				if (m_atlas != null)
				{
					if (name == null)
						name = m_atlas.getName();
					if (path == null)
						path = m_atlas.getFilePath();
					GMap old = firstMap(m_atlas);
					if (old != null && old.getName() != null)
						mapName = old.getName();
				}
				atlas = newAtlas(name, path, map, mapName);
				ok = true;
			}
			event = new AtlasHandlerEvent(ATLAS_UPDATE, atlas, Boolean.valueOf(m_clearGraphs), result(ok));
			break;
		}
		case ATLAS_MODIFY_ADDNODE:
		{
			GMap map = MapUtils.addNodeToMap(m_nodeName, m_nodeType, m_nodeAgent, m_nodeLoc,
					m_rect, m_nodeType, new GMap(false), m_submapID);
			event = new AtlasHandlerEvent(ATLAS_UPDATE, itemsAdded(map), Boolean.FALSE, result(map != null));
			break;
		}
		case ATLAS_MODIFY_ADDLINK:
		{
			GMap map = MapUtils.addLinkToMap(new GMap(false), m_linkMap);
			event = new AtlasHandlerEvent(ATLAS_UPDATE, itemsAdded(map), Boolean.FALSE, result(map != null));
			break;
		}
		case ATLAS_MODIFY_ADDSUBMAP:
		{
			Object id = MapUtils.addSubmapToDB(m_name, m_parentID, m_items);
			event = new AtlasHandlerEvent(ATLAS_MODIFY_ADDSUBMAP, null, id, result(id != null));
			break;
		}
		case ATLAS_MODIFY_EXPANDSUBMAP:
			ok = MapUtils.expandSubmapInDB(m_submapID, m_parentID);
			event = new AtlasHandlerEvent(ATLAS_MODIFY_EXPANDSUBMAP, null, result(ok));
			break;
		case ATLAS_MODIFY_REMOVEDBITEMS:
			ok = MapUtils.removeMapItemsFromDB(m_items);
			event = new AtlasHandlerEvent(ATLAS_MODIFY_REMOVEDBITEMS, null, result(ok));
			break;
		case ATLAS_MODIFY_UPDATEPOSINFO:
			ok = MapUtils.updateGraphicalPositionInfo(firstMap(m_atlas), m_atlas.getPreferences());
			event = new AtlasHandlerEvent(ATLAS_MODIFY_UPDATEPOSINFO, m_atlas, result(ok));
			break;
		default:
			return;
		}

		try {
			m_cbObj.handleServerEvent(event);
		}
		catch (Exception e) {}
	}

	private static ServerCmdResult result(boolean ok)
	{
		return new ServerCmdResult(ok ? 0 : 1);
	}

	private static GMap firstMap(Atlas atlas)
	{
		if (atlas == null || atlas.getMaps() == null || atlas.getMaps().isEmpty())
			return null;
		return (GMap) atlas.getMaps().elementAt(0);
	}

	/**
	 * The reply to an add holds only the new items, which the client adds to the shown map.
	 */
	private Atlas itemsAdded(GMap items)
	{
		Atlas atlas = new Atlas(m_atlas.getName());
		if (items != null)
			atlas.addMap(items);
		return atlas;
	}

	private static Atlas newAtlas(String name, String path, GMap map, String mapName)
	{
		Atlas atlas = new Atlas(name);
		atlas.setFilePath(path);
		map.setName(mapName);
		addCategories(map);
		atlas.addMap(map);
		atlas.setPreferences(MapUtils.getDBPreferenceInfo());
		return atlas;
	}

	/**
	 * The map views are built from the status categories of a map (BottleTopMapView): utilization
	 * (active), congestion, rate limit and health, as GrMapUtils.makeDummyAtlas gives its maps.
	 */
	private static void addCategories(GMap map)
	{
		if (map.getCategories() == null)
			for (int id = 0; id < 4; id++)
				map.addCategory(new MapStatusCategory(id, id == 0));
	}
}
