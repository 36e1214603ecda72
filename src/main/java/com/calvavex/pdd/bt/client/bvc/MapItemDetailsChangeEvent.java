/*
 * Carries a vector of item changes for one map under event type 9; the atlas view hands them to
 * that map's view by name, even while the view is frozen.
 */
package com.calvavex.pdd.bt.client.bvc;

import java.util.Vector;

/**
 * MapItemDetailsChangeEvent - Captures specific information for update of map details
 */
public class MapItemDetailsChangeEvent extends AtlasChangeEvent
{
	protected Vector m_itemChanges;

	public Vector getItemChanges()
	{
	    return m_itemChanges;
	}
    public MapItemDetailsChangeEvent(String atlasName,
	                    String mapName,
					    Vector itemChanges)
    {
        super(atlasName, mapName, 9);
		m_itemChanges = itemChanges;
    }
}
