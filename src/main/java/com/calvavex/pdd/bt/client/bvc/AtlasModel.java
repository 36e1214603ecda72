package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.psmsg.Atlas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

/**
 * Observers receive an AtlasChangeEvent subclass on each update.
 */
public class AtlasModel extends Observable
{
	protected Atlas atlas;
	protected Hashtable mapStatusVectors;
	protected AtlasChangeEvent latestEvent = null;
	
	public AtlasModel(Atlas atlas)
	{	
		this.atlas = atlas;
		
		mapStatusVectors = 	new Hashtable();
	}

	public Atlas getAtlas()
		{ return atlas; }
		
	public String getName()
		{ return atlas.getName(); }
	
	public void saveMap( String mapName, GMap m ) 
	{
		Vector maps = atlas.getMaps();

	// Remove any previous map copies with this name.
		Enumeration e = maps.elements();
		while( e.hasMoreElements() ) 
		{
			GMap thisMap = (GMap) e.nextElement();
			// Names are matched exactly and case-sensitively, and mapName must not be null.
			if( mapName.compareTo( thisMap.getName() ) == 0 ) 
			{
				maps.removeElement( thisMap );
				// Stopping right after the removal avoids continuing the enumeration over a
				// changed vector. Only the first match is removed.
				break;  // only one copy max
			}
		}
		
	// Add the new map.
		atlas.addMap( m );		
	}
	
	public Vector getMaps()
	{
		return atlas.getMaps();
	}
	
	/**
	 * Returns null until updateMapStatus has stored a vector for this map.
	 */
	public Vector getMapStatusValues(String mapName)
	{
		Vector statusValues = 
				(Vector)mapStatusVectors.get(mapName);
		return statusValues;
	}

	public void updateMapTopology(String atlasName, GMap m, boolean isTopologyChange)
	{
		updateMap( atlasName, m, isTopologyChange );
	}

	public void updateMapItemStatus(String atlasName, String mapName, Vector statuses)
	{
	// Create status event and report to observers.
	
	Enumeration e = atlas.getMaps().elements();
	while( e.hasMoreElements() ) 
	{
		GMap thisMap = (GMap) e.nextElement();
		if( mapName.compareTo( thisMap.getName() ) == 0 ) 
		{		
			// One event is sent for each map with a matching name. None is sent if nothing
			// matches.
			StatusChangeEvent event = 
				new StatusChangeEvent(atlas.getName(),
							thisMap.getName(), 
							AtlasChangeEvent.MAP_ITEMSTATUS_CHANGED, statuses);
			
			// Observable skips notification unless setChanged is called first.
			setChanged();
			notifyObservers(event);
		}	
	}
	}

	/**
	 * Updates a map and reports the topology change to observers.
	 * For a topology change the map is also saved in the atlas.
	 **/
	public void updateMap(String mapName, GMap m, boolean isTopologyChange)
	{
		Object evtObj = null;
		// Only a topology change replaces the stored map. Otherwise observers get
		// MAP_TOPOLOGY_ITEMADDED and the atlas is left untouched.
		if (isTopologyChange == true)  {	
			saveMap(mapName, m);
			
			// Create topology change event.
			evtObj = new TopologyChangeEvent(atlas.getName(),
								m.getName(), 
								AtlasChangeEvent.MAP_TOPOLOGY_CHANGED,
								m);
		}
		else {
			evtObj = new TopologyChangeEvent(atlas.getName(),
								m.getName(), 
								AtlasChangeEvent.MAP_TOPOLOGY_ITEMADDED,
								m);
		}

		setChanged();
		notifyObservers(evtObj);
	}

	public void updateMapItemDetails(String atlasName, String mapName, Vector statuses)
	{
	// Create map item details change event and report to observers.
	
	Enumeration e = atlas.getMaps().elements();
	while( e.hasMoreElements() ) 
	{
		GMap thisMap = (GMap) e.nextElement();
		if( mapName.compareTo( thisMap.getName() ) == 0 ) 
		{		
			MapItemDetailsChangeEvent event = 
				new MapItemDetailsChangeEvent(atlas.getName(),
							thisMap.getName(), statuses);
			
			setChanged();
			notifyObservers(event);
		}	
	}
	}

	public void updateMapStatus(String atlasName, String mapName, Vector att_table)
	{
	// Create status event and report to observers.
	
	Enumeration e = atlas.getMaps().elements();
	while( e.hasMoreElements() ) 
	{
		GMap thisMap = (GMap) e.nextElement();
		// The status vector is stored only for a map that exists in the atlas.
		if( mapName.compareTo( thisMap.getName() ) == 0 ) 
		{	
			// Replace the status category vector for this map.
			mapStatusVectors.remove(mapName);
			// att_table must not be null, because Hashtable rejects null values.
			mapStatusVectors.put(mapName, att_table);		
			
			StatusChangeEvent event = 
				new StatusChangeEvent(atlas.getName(),
							thisMap.getName(), 
							AtlasChangeEvent.MAP_STATUS_CHANGED, att_table);
			
			setChanged();
			notifyObservers(event);
		}	
	}
	}	
}
