package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.gui.BTMapTreeView;
import com.calvavex.pdd.bt.client.gui.BTViewSplitter;
import com.calvavex.pdd.bt.client.gui.StatusModel;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.client.psmsg.MapComponentStatus;
import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class BottleTopAtlasView extends
	BTViewSplitter
	implements
		AtlasView,
		Observer,
		AtlasViewListener
{

	protected BVCFrame parentFrame;
	protected AtlasViewListener viewListener;

	protected AtlasModel atlas;

	protected GMap activeMap = null;
	protected boolean isFrozen;

	/**
	 * Taken from element 0 of the frame's initial view dimensions, which must hold a Dimension;
	 * getViewDims writes the tree pane size at that same index, so the two must stay in step.
	 */
	protected int m_initialTreeWidth = 0;

	public StatusModel getActiveViewStatus()
	{
		return getActiveView().getActiveViewStatus();
	}


	public void updateExistingTopology(TopologyChangeEvent changeEvent)
	{
		// In this method update the graph as follows
		// call TopologyView.modifyCurrentMap(gmap)
		parentFrame.getActiveView().modifyCurrentMap(changeEvent.getMap());
	}


	/**
	 * Builds the tab and tree for the first map in the atlas and makes it the active map.
	 * Observation of the atlas starts only once that is done.
	 */
	public BottleTopAtlasView(BVCFrame parentFrame,
	                          AtlasViewListener viewListener,
	                          AtlasModel atlas)
	{
		super(atlas.getName());

		this.parentFrame = parentFrame;
		this.viewListener = viewListener;
		this.atlas = atlas;
		isFrozen = false;

		// save the default width for initializing the subsequent treeviews
		m_initialTreeWidth =
			((Dimension)(parentFrame.getInitialViewDims().elementAt(0))).width;

		Vector maps = atlas.getMaps();
		BottleTopMapView mapView;
		String activeMapName = null;
		String mapType;

		if (!maps.isEmpty())
		{
			Enumeration e = maps.elements();
			GMap map;
			boolean isFirst = true;
			while (e.hasMoreElements())
			{
			    map = (GMap)e.nextElement();
                // Only the first map in the list passes this check, because isFirst is cleared
                // inside, so later maps get no view, tab or tree here.
                if (isFirst)
                {
				    mapView = new BottleTopMapView(parentFrame, this,
					                                 0,
					                                 map);

				    if (isFirst || map.getIsActive())
				    {
					    isFirst = false;
					    activeMapName = map.getName();
					    activeMap = map;
				    }

				    // Maps the numeric map type to the tab type string; any type other than 1 to
				    // 4, including 0 or negative, falls back to "qos".
				    switch(map.type)
				    {
				    	case 1 :
				    		mapType = "ipbb";
				    		break;

				    	case 2 :
				    		mapType = "tree";
				    		break;

				    	case 3 :
				    		mapType = "pathtr";
				    		break;

				    	case 4 :
				    		mapType = "mm";
				    		break;

				        default :
				        	mapType = "qos";
				        	break;
				    }

				    addView(0,
						        "Initializing...",
						        map.getName(),
						        mapType,
					            mapView);

				    // The tab starts at status 0 and keeps it until the first map status event
				    // (type 4) for this map name.
				    updateViewStatus(map.getName(),0);

				    // add the tree view for this map to the new pane
				    addTreeView(map);
				}
			}
			// Reached only when the atlas has maps, so activeMapName is set by the first
			// iteration.
			activateView(activeMapName);
		}

		atlas.addObserver(this);
	}


	// for the MapView Listener
	public void viewChanged(String viewName)
	{
		Vector maps = atlas.getMaps();

		if (!maps.isEmpty())
		{
			Enumeration e = maps.elements();
			GMap map;

			while (e.hasMoreElements())
			{
				map = (GMap)e.nextElement();
				// Names must match exactly. If several maps share a name, the first one wins.
				if (map.getName().compareTo(viewName) == 0)
				{
					// found corresponding map
					if (activeMap != null)
					{
						// Clears the old flag first, so this view leaves at most one map marked
						// active.
						activeMap.setIsActive(false);
					}

					activeMap = map;
					activeMap.setIsActive(true);

					break;
				}
			}
		}

		// Forwarded even when no map matched, so the listener still sees every tab change.
		viewListener.viewChanged(viewName);
	}


	public Vector getViewDims()
	{
		// Holds exactly one entry, the tree pane size; the constructor reads it back as element 0.
		Vector v = new Vector();
		// save the dimensions of the first pane, which should be the
		// tree (map list) view

		v.addElement(m_mapTreeView.getSize());

		return(v);
	}


	/**
	 * While frozen, topology and status events are dropped with a level 2 message and are not
	 * replayed after unfreezing. Item detail events still apply.
	 */
	public void freeze(boolean isFrozen)
	{
		this.isFrozen = isFrozen;
	}


	// For the Topology Change Listener
	public void update(Observable o,
	                Object arg)
	{
		if (arg instanceof TopologyChangeEvent)
		{
			TopologyChangeEvent topologyChangeEvent
				= (TopologyChangeEvent) arg;
			if (!isFrozen)
			{
				// Only types 3 (replace the whole map) and 8 (modify the current map) act; other
				// topology types are dropped silently.
				switch (topologyChangeEvent.getType())
				{
					case 3 :
							updateEntireTopology(topologyChangeEvent);
					        break;

					case 8 :
							updateExistingTopology(topologyChangeEvent);
					        break;

					default :
						break;
				}
			}
			else 
			{
				parentFrame.displayStatusMessage(2,
					"Topology change ignored for map " +
				   	topologyChangeEvent.getMapName() + ". View is frozen.");
			}
		}
		else if (arg instanceof StatusChangeEvent)
		{
			StatusChangeEvent statusChangeEvent =  (StatusChangeEvent) arg;
			if (!isFrozen)
			{
				if (statusChangeEvent.getType() == AtlasChangeEvent.MAP_ITEMSTATUS_CHANGED)
				{
					MapView mapView =
							getMapView(statusChangeEvent.getMapName());
					if (mapView != null)
					{
						mapView.updateMapItemStatus(statusChangeEvent.getStatus());
					}
				}
				else if (statusChangeEvent.getType() == AtlasChangeEvent.MAP_STATUS_CHANGED)
				{
					MapView mapView =
						getMapView(statusChangeEvent.getMapName());
					if (mapView != null)
					{
						Vector v = statusChangeEvent.getStatus();

						mapView.updateMapStatus(v);

						// Per category 0 to 3, the highest status value over all components of the
						// map. Starting at 0 means an empty vector gives all zeros and values
						// below 0 never show.
						int maxMapStatusValue[] = new int[4];
						int i = 0;
						int j;

						do
						{
							maxMapStatusValue[i] = 0;
						}
						while(++i < 4);

						Enumeration e = v.elements();
						MapComponentStatus ms;
						ObjectStatus os;
						// Example: components with values [1,0,2,0] and [0,3,1,0] give [1,3,2,0].
						while (e.hasMoreElements())
						{
						   ms = (MapComponentStatus) e.nextElement();
						   os = ms.componentStatus;

						   j = 0;
						   do
						   {
						       maxMapStatusValue[j] =
						           Math.max(maxMapStatusValue[j],
								                os.getStatusValue(j));
						   }
						   while(++j < 4);
						}

						i = 0;
						int maxStatusValue = 0;
						// The tab status is the highest of the per-category maxima the view
						// reports; with [1,3,2,0] and all categories present it is 3.
						do
						{
							if (mapView.hasStatusCategory(i))
							{
								mapView.updateCategoryStatus(i,maxMapStatusValue[i]);

								maxStatusValue =
						           Math.max(maxStatusValue,maxMapStatusValue[i]);
							}
						}
						while(++i < 4);

						updateViewStatus(statusChangeEvent.getMapName(),maxStatusValue);

						parentFrame.displayStatusMessage(
							1,
							"Status information updated for map " +
								statusChangeEvent.getMapName() + ".");
					}
				}
			}
			else 
			{
				parentFrame.displayStatusMessage(2,
					"Status change ignored for map " +
				   	statusChangeEvent.getMapName() + ". View is frozen.");
			}
		}
		else if (arg instanceof MapItemDetailsChangeEvent)
		{
			// Applied regardless of isFrozen.
			MapItemDetailsChangeEvent mapUpdateEvent
				= (MapItemDetailsChangeEvent) arg;

			MapView mapView =
				getMapView(mapUpdateEvent.getMapName());

			if (mapView != null)
			{
			    mapView.updateMapItemDetails(
				    mapUpdateEvent.getItemChanges());
			}
		}

		return;
	}

	/**
	 * Map views are stored under the map name; every caller in this class checks for null before
	 * use.
	 */
	public MapView getMapView(String mapName)
	{
		return (MapView)(getView(mapName));
	}


	/************************************************************************
	 *
	 *          Map Tree View specific methods
	 *
	 ************************************************************************/

    /**
     *  Method to handle user selection on the map tree.
     *  If goToFirst is set, the topology view moves to the first selected
     *  object; otherwise the selected items are highlighted on the map.
     */
    public void treeItemSelected(Vector selItems,
	    boolean goToFirst)
    {
		TopologyView topView = parentFrame.getActiveView();

		if (goToFirst)
		{
          // move the top view to a the first object in the list
		  if (selItems != null && selItems.size() > 0)
		  {
			topView.gotoObject((GNetObject)selItems.elementAt(0));
		  }
		}
		else if (selItems != null) // we have some item selections
		{
            // ignore this selection from the BTMapTreeView as we do not
            // want this to be reflected in the selectet object panel
            m_mapTreeView.ignoreNextSelChange();

            // call the corresponding high light method to
            // highlight this item on the map
            topView.setSelectedObject(selItems);
		}

        return;
    }

    /**
     *  Method to handle a tree item pull right display invokation
     *  the pull right menu to be displayed will be processed by
     *  the frame class
     */
    public void treeSelItemPullRightInvoked(Vector selData, MouseEvent event)
    {
	    JPopupMenu pullRightMenu =
		    parentFrame.getPullRightFactory().getPopupMenu(selData);

	    // The factory may return no menu for this selection, and then nothing is shown.
	    if (pullRightMenu != null)
	    {
		    // get the point at which this pull right was invoked
		    Point pt = event.getPoint();
		    BVCFrame.checkPullRightLoc(pullRightMenu,
                                       pt,
                                       event.getComponent(),
                                       event.getComponent());

		    pullRightMenu.show(
                event.getComponent(),
			    pt.x, pt.y);
	    }
	    return;
    }


	public void prepareForGC()
	{
		parentFrame = null;
		viewListener = null;
		activeMap = null;
		atlas = null;
		// This call works after the fields above are cleared, because getActiveView reads only the
		// inherited activeView.
		getActiveView().prepareForGC();

		return;
	}

    /**
     *  overriding the base method to define that the first tree view added will
     *  call the default base method that will create the gui for the view
     *  for all subsequent trees, we will have to update the topology viwer's
     *  maplistsubscribers
     */
    public void addTreeView(GMap map)
    {
        BTMapTreeView oldTreeView = null;

        // remember the tree view object
        if (m_mapTreeView != null)
        {
            // Captured before the base call, which can replace m_mapTreeView, so the topology
            // view's observer can be moved from the old tree to the new one.
            oldTreeView = m_mapTreeView;
        }

        // call the super
        super.addTreeView(map, m_initialTreeWidth);

        // get the active topology view, if any, and move its map item
        // subscription from the old tree to the new tree
        TopologyView topView = this.getActiveView().getActiveView();
        if (topView != null)
        {
            if (oldTreeView != null)
            {
                // remove the old map list subscriber
                topView.removeCanvasMapItemObserver(oldTreeView);
            }

            // subscribe to the new tree
            topView.addCanvasMapItemObserver(m_mapTreeView);
        }
    }


	public void updateEntireTopology(TopologyChangeEvent topologyChangeEvent)
	{
		MapView mapView =
			getMapView(topologyChangeEvent.getMapName());

		GMap map = topologyChangeEvent.getMap();

		// The tree is added even when no view exists for this map name.
		if (mapView != null)
		{
		    mapView.updateMapTopology(map);

		    // set the corresponding status messages
		    parentFrame.displayStatusMessage(
				    1,
				    "Topology updated for map " +
				    topologyChangeEvent.getMapName() + ".");
		}

        // add this tree into the map list view
        addTreeView(map);

		return;
	}


	public AtlasModel getAtlas()
	{
		return atlas;
	}


	public Atlas saveAtlas()
	{
		Vector maps = atlas.getMaps();

		GMap gMap;
		MapView mapView;
		Vector gMaps;
		String mapName;

		// An empty atlas is returned without saving anything.
		if (!maps.isEmpty())
		{
			gMaps = new Vector();
			Enumeration e = maps.elements();
			while (e.hasMoreElements())
			{
				gMap = (GMap)e.nextElement();
				mapName = gMap.getName();

				// Maps without a view are skipped and keep their current state in the atlas.
				mapView = (MapView)(views.get(mapName));
				if (mapView != null)
				{
					gMaps.addElement(mapView.saveMap());
				}
			}

			// Snapshots are written back in a second pass, so nothing is saved into the atlas
			// while its map list is being enumerated.
			e = gMaps.elements();
			while (e.hasMoreElements())
			{
				gMap = (GMap)e.nextElement();

				// The name is read from the saved snapshot, not from the view key it came from.
				mapName = gMap.getName();

				atlas.saveMap(mapName,gMap);
			}

			gMaps.removeAllElements();
			gMaps = null;
		}

		return atlas.getAtlas();
	}

	public void updateMap(GMap map)
	{
		String mapName = map.getName();

		atlas.updateMap(mapName,map,true);
		return;
	}

	/**
	 * Returns null when the active tab holds something other than a MapView.
	 */
	public MapView getActiveView()
	{
		MapView retval = null;

		if (activeView instanceof MapView)
		{
			retval = (MapView)activeView;
		}

		return retval;
	}

	/**
	 * Returns the atlas name, not the name of the selected map.
	 */
	public String getActiveViewTitle()
	{
	    return atlas.getName();
	}
}
