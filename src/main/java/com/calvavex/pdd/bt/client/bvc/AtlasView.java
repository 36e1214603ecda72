/*
 * Declares what a multi-view atlas display offers: views are added and looked up by name, one is
 * active, and callers can update view status, freeze the display, refresh a map, and return its
 * AtlasModel or an Atlas.
 */
package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.gui.StatusModel;
import com.calvavex.pdd.bt.client.psmsg.Atlas;

import java.awt.Component;
import java.util.Vector;

public interface AtlasView {

	public void showViewBar( boolean show);
	public StatusModel getActiveViewStatus();
	public MapView getMapView( String name );
	public void viewChanged(String name);
	public Vector getViewDims();
	public void updateViewStatus(String name, int status);
	public void freeze(boolean status);
	public void prepareForGC();
	public Component getView( String name );
	public AtlasModel getAtlas();
	public Atlas saveAtlas();
	public void updateMap(GMap m) ;
		
	public MapView getActiveView();
	
	/**
	 * The index, the three title strings and the component are passed as given, with no defaults.
	 */
	public void addView(int index, String viewTitle, String viewInitsName, String viewLongName, Component view);
	public void activateView( String name );
	public String getActiveViewTitle();
}
