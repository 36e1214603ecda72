/*
 * Shows one map as a panel holding a single TopologyView and tracks which of four status
 * categories is selected. A tab name passed to viewChanged picks the category, hands the map to
 * the topology view the first time, and forwards the name to the listener. Every later topology,
 * item status, map status and detail update goes to the topology view together with the current
 * category, so until viewChanged runs, updates use category 0.
 */
package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.gui.StatusModel;
import com.calvavex.pdd.bt.client.psmsg.MapStatusCategory;
import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public class BottleTopMapView  extends JPanel implements MapView
{
    protected BVCFrame parentFrame;
    protected AtlasViewListener viewListener;
    protected GMap map;
    protected TopologyView topView;
    /**
     * Index 0 to 3 of the selected status category; it starts at 0 and stays unchanged when
     * viewChanged gets a tab name it does not know.
     */
    protected int currentCategory;

    public StatusModel getActiveViewStatus()
    {
	    return getActiveView().getStatus();
    }

    public void viewChanged(String viewName)
    {
	    // Maps tab names to category indexes, for example "Rate Limit" gives 2; the match is exact
	    // and case-sensitive.
	    if (viewName.compareTo("Utilization") == 0)
	    {
	        currentCategory = 0;
	    }
	    else if (viewName.compareTo("Congestion") == 0)
	    {
		    currentCategory = 1;
	    }
	    else if (viewName.compareTo("Rate Limit") == 0)
	    {
		    currentCategory = 2;
	    }
	    else if (viewName.compareTo("Health") == 0)
	    {
		    currentCategory = 3;
	    }

	    // The map is given to the topology view only while it is not yet initialized; later
	    // replacement maps arrive through updateMapTopology.
	    if (!topView.getIsInitialized())
	    {
		    topView.setMap(map);
	    }
	    topView.setStatusCategory(currentCategory);

        if (viewListener != null)
        {
	        // Sending up the tab name as viewName
	        viewListener.viewChanged(viewName);
	    }

        return;
    }


    public GMap saveMap()
    {
	    // Returns the topology view's current map, or null after printing a note to standard
	    // output, so callers must handle null.
	    GMap gmap = topView.getTopMap();

	    if (gmap != null)
	    {
		    return gmap;
	    }
	    System.out.println("MapView.saveMap(), gmap = null");
	    return null;
    }


	public void prepareForGC()
	{
		viewListener = null;
        topView.prepareForGC();
        return;
	}


    public BottleTopMapView(BVCFrame parentFrame,
	                 AtlasViewListener viewListener,
					 int mapType,
					 GMap map)
    {
	    this.parentFrame = parentFrame;
        this.viewListener = viewListener;
        this.map = map;

        setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        setSize(700,350);
	    Vector categories = map.getCategories();
	    Enumeration e;
	    MapStatusCategory statusCategory;

        topView = new TopologyView(parentFrame);

	    if (!categories.isEmpty())
	    {
		    e = categories.elements();
		    boolean isFirst = true;
		    while (e.hasMoreElements())
		    {
			    statusCategory = (MapStatusCategory)e.nextElement();
			    // Only the first category reaches addTopView, so the panel holds one TopologyView
			    // whatever the number of categories.
			    if (isFirst)
			    {
				    if (isFirst)
				    {
				        isFirst = false;
				        statusCategory.getName();
				        TopologyView statusCategoryView = topView;
				    }

				    if (statusCategory.getIsActive())
				    {
					    statusCategory.getName();
				        TopologyView statusCategoryView = topView;
				    }

				    addTopView(topView);
			    }
		    }
            // Selects category 3 and initializes the topology view with the map; with no
            // categories this call is skipped, so the topology view gets no map until a later
            // viewChanged.
            viewChanged("Health");
	    }
	    else
	    {
		    addTopView(topView);
	    }

	    setFont(new Font("Dialog", Font.PLAIN, 12));
		setForeground(new Color(0));
		setBackground(new Color (0xCCCCCC));
    }


    public void addTopView(TopologyView topView)
    {
	    // Replaces the FlowLayout set in the constructor with a one-cell GridBagLayout whose 1.0
	    // weights and BOTH fill let the topology view take all the space the panel gets.
	    GridBagLayout gridBag = new GridBagLayout();
	    setLayout(gridBag);

	    GridBagConstraints gridBagConstraints = new GridBagConstraints();;
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.weightx = 1.0;
	    gridBagConstraints.weighty = 1.0;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints.gridheight = 1;

	    gridBag.setConstraints(topView,gridBagConstraints);
	    add(topView);
    }

    public void updateMapTopology(GMap map)
    {
        this.map = map;

	    topView.updateMapTopology(map,currentCategory);
        return;
    }

    public void updateMapItemStatus(Vector gmis)
    {
	    topView.updateMapItemStatus(gmis,currentCategory);
	    return;
    }

    public void updateCategoryStatus(int statusType,
	                              int statusValue)
    {
		return;
    }

    public boolean hasStatusCategory(int category)
    {
		ObjectStatus.categoryToDescription(category);

		return true;
	}

	public void updateMapStatus(Vector statusData)
	{
		topView.updateMapStatus(statusData,currentCategory);
	    return;
	}

	public TopologyView getActiveView()
	{
		return topView;
	}

	public void updateMapItemDetails(Vector mapItems)
	{
	    topView.updateMapItemDetails(mapItems);
	    return;
	}

	public String getActiveViewTitle()
	{
	    return topView.getTitle();
	}
}
