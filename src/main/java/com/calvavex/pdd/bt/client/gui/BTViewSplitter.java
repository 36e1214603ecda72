package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.Status;
import com.calvavex.pdd.bt.client.graph.GMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Split pane with the map tree on the left and the active view on the right. Subclasses decide
 * what a tree click or a right-click on the tree does.
 */
public abstract class BTViewSplitter extends JSplitPane implements ActionListener, TreeSelectionListener
{
	protected BTMapTreeView		m_mapTreeView;							// Tree view on left
	/**
	 * views and statusModels are keyed by view title. addView puts entries into both.
	 */
	protected Hashtable			views, viewButtons, statusModels;		// All views
	protected Component		activeView		= null;					// Active view (right side)
	protected String			activeViewTitle	= null;					// Activve view title
	/**
	 * Map data of the node last reported by valueChanged. A double-click passes this instead of
	 * the current selection.
	 */
	protected Object			m_clickNodeData	= null;
	
	protected static final Color viewBarBackground	= new Color(128,128,128);	// Color of the view bar
	
	public class treeClickHandler extends MouseAdapter
	{
		final BTViewSplitter owner;
		
		public treeClickHandler(BTViewSplitter owner)
		{
			this.owner = owner;
		}
		
		/**
		 * Converts each selected tree entry to its map data. When nothing is selected it returns
		 * an empty Vector, never null.
		 */
		protected Vector getSelectedNodeList()
		{
			Vector	tmplst = owner.m_mapTreeView.getCurrentSelection();
			Vector	returnStuff = new Vector();

			if (tmplst.size() > 0)
			{
				int	nd;
				for (nd = 0; nd < tmplst.size(); nd++)
				{
					Object obj = owner.m_mapTreeView.getMapData(tmplst.elementAt(nd));
					returnStuff.addElement(obj);
				}
				return returnStuff;
			}
			else
			{
				return returnStuff;
			}
		}
		
		public void mouseClicked(MouseEvent e)
		{
			/*
			// This routine handles the user single clicking or double clicking on a node
			// on the left side tree. A double-click passes the clicked node's data,
			// a single-click passes the current selection.
			*/

			int click = e.getClickCount();
			// Only a count of exactly 2 counts as a double-click. A third click in the same burst
			// is handled as a single click and passes the selection.
			boolean doubleClick = (click == 2);

			if (doubleClick)
			{
				Vector xx = new Vector();
				xx.addElement(owner.m_clickNodeData);

				owner.treeItemSelected(xx, doubleClick); // selected the item
			}
			else
			{
				Vector currLst = getSelectedNodeList();

				owner.treeItemSelected(currLst, doubleClick); // selected the item
			}
		}


		public void mousePressed(MouseEvent e)
		{
			/*
			// We have a separate mouse pressed event to check for the right mouse.
			// When received, we trigger the pull-right on the popup menu.
			*/
			boolean	rtMouse = ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK);
			if (rtMouse)
			{
				Vector	currLst	= getSelectedNodeList();
				// The pull-right is only invoked when at least one node is selected.
				if (currLst.size() > 0)
				{
					owner.treeSelItemPullRightInvoked(currLst, e);
				}
			}
		}
	}

	/**
	 * Constructor.
	 */
	public BTViewSplitter(String name)
	{
		// Initialize the Splitter
		setContinuousLayout(false);
		setBackground(Color.lightGray);
		
		// Initialize the active view
		activeView = new JPanel();

		// This runs before the hashtables below are created, so an override of showViewBar must
		// not touch views, viewButtons or statusModels.
		showViewBar(true);

		// Initialize the view hashes
		views			= new Hashtable();
		viewButtons 	= new Hashtable();
		statusModels	= new Hashtable();
	}

	
	/**
	 * Called when the view changes.
	 */
	public void viewChanged(String viewTitle)
	{
		// Used for debugging
	
		System.out.println("ViewChanged() called, new view = " + viewTitle);
	}
	
	/**
	 * Updates the status icon on a view button
	 */
	public void updateViewStatus(String viewTitle, int status)
	{
	}
	
	/**
	 * Test routine
	 */ 
	public void actionPerformed(ActionEvent e)
	{
	}
	
	public abstract void treeItemSelected(Vector currLst, boolean doubleClick);
		// needs to be defined by sub-class

	public void showViewBar(boolean flg)
	{
	}

	/**
	 * Returns null until a view has been activated, or when the active title has no status model.
	 */
	public StatusModel getActiveViewStatus()
	{
		return (StatusModel)statusModels.get(activeViewTitle);		
	}

	/**
	 * Default handler for a newly-selected node object.
	 * Stores the map data of the selected node. Derived classes may
	 * override this to take some other action when a node gets selected.
	 */
	public void valueChanged(TreeSelectionEvent ev)
	{
		TreePath			treePath = ev.getPath();
		DefaultMutableTreeNode	theNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

		m_clickNodeData = m_mapTreeView.getMapData(theNode.getUserObject());
	}

	/**
	 * Routine called by derived classes when an item is pulled from the
	 * left tree using it's context-sensitive pull-right.
	 */
	public abstract void treeSelItemPullRightInvoked(Vector	currLst, MouseEvent e);

	public void addTreeView(GMap mapGraph, int level)
	{
		// General routine to create the left-hand pane containing the tree

		if (null != m_mapTreeView)
		{
			// The old tree is detached from this selection listener before it is removed, so it no
			// longer updates m_clickNodeData.
			m_mapTreeView.removeSelectionListener(this);
			remove(m_mapTreeView);
		}

		m_mapTreeView = new BTMapTreeView(mapGraph, level);
		add(m_mapTreeView, JSplitPane.LEFT);

		// Add a click handler to the tree

		m_mapTreeView.addClickListener(new treeClickHandler(this));
		m_mapTreeView.addSelectionListener(this);
	}

	public Component getView(String viewName)
	{
		// Return the component for the given view
		
		return (Component)views.get(viewName);
	}

	/**
	 * Adds a new view.
	 */
	public void addView(int statusValue, String statusMsg, String viewTitle, String viewText, Component newComponent)
	{
		// Generate the status color
		Color sc = Status.statusToColor(statusValue);

		// Add the view to the hash
		views.put(viewTitle, newComponent);
		
		// Add the status model to the hash
		statusModels.put(viewTitle, new StatusModel(statusValue, statusMsg));

		if (activeView == null)
		{
		}
		// Every added view is activated at once, so the view added last becomes the active one.
		activateView(viewTitle);
	}

	/**
	 * Activates the given view.
	 */
	public void activateView(String viewName)
	{
		// A null name leaves the current view in place and only prints a message.
		if (viewName != null)
		{
			// Switch components

			Component newcomponent = (Component)views.get(viewName);
			
			// Remove the old one

			if (activeView != null)
			{
				remove(activeView);
				activeView = null;
			}
			
			// Add the new one

			activeView = newcomponent;
			add(activeView, JSplitPane.RIGHT);
			
			// Set the active view
			
			activeViewTitle = viewName;
			
			// Notify of the change
			
			viewChanged(activeViewTitle);
		}
		else
		{
			System.out.println("activateView() called, viewname = NULL.");
		}
	}
	
	public String getActiveViewTitle()
	{
		return activeViewTitle;
	}
}
