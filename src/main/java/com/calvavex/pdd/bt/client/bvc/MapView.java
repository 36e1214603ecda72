/*
 * Contract the atlas view uses for each map tab: it pushes topology, status and detail updates,
 * asks hasStatusCategory before calling updateCategoryStatus for each index 0 to 3, and collects
 * saveMap results to store in the atlas.
 */
package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.gui.StatusModel;

import java.util.Vector;

/**
 * Interface MapView - This is the model view.
 */
public interface MapView
{
    public StatusModel getActiveViewStatus();
	public void viewChanged(String viewName);
	public GMap saveMap();
	public void updateMapTopology(GMap gmap);
	public void updateMapItemStatus(Vector mapItemStatus);
	public void updateCategoryStatus(int statusType,
                                     int maxLevel);
	public boolean hasStatusCategory(int category);
	public void updateMapStatus(Vector status);
	public void updateMapItemDetails(Vector mapItems);
	public void prepareForGC();

	public TopologyView getActiveView();
	public String getActiveViewTitle();
}
