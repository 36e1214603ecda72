package com.calvavex.pdd.bt.client.bvc;

/**
 * Holds changes relevant to an atlas.
 */
public class AtlasChangeEvent 
{
	// Constants describing different types of changes.
	
	public static final int MAP_ADDED = 1;
	public static final int MAP_REMOVED = 2;
	public static final int MAP_TOPOLOGY_CHANGED = 3;
	public static final int MAP_STATUS_CHANGED = 4;
	public static final int MAP_STATUS_CATEGORY_ADDED = 5;
	public static final int MAP_STATUS_CATEGORY_REMOVED = 6;	
	public static final int MAP_ITEMSTATUS_CHANGED = 7;
	public static final int MAP_TOPOLOGY_ITEMADDED = 8;
	public static final int MAP_ITEMDETAILS_CHANGED = 9;	
	
	/** Name of the atlas that holds the changed map. */
	protected String atlasName;

	/** Name of the map that changed. */
	protected String mapName;
	
	/** Nature of change that occured. */
	protected int changeType;
	
	/**
	 * typeOfChange is stored as given and not checked; callers are expected to pass one of the
	 * constants above.
	 */
	public AtlasChangeEvent(String atlasName, String mapName, int typeOfChange)
	{
		this.atlasName = atlasName;
		this.mapName = mapName;
		changeType = typeOfChange;
	}
	
	/**
	 * All three values are fixed at construction; the event has no setters.
	 */
	public String getMapName()
		{ return mapName; }
	
	public String getAtlasName()
		{ return atlasName; }
	
	public int getType()
		{ return changeType; }
}
