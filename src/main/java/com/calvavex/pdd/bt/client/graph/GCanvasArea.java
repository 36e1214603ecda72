/*
 * Holds one GCanvas and routes its events. The constructor makes this panel the canvas's observer.
 * Events that carry map items go to every registered map-item observer, and all other events go to
 * the single area observer. Apart from printing and releasing the view for collection, the public
 * methods pass straight through to the canvas.
 */
package com.calvavex.pdd.bt.client.graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The panel around one GCanvas. It observes the canvas from the start and passes its events
 * on: map-item events (items added, removed, changed or selected) to the map-item observers,
 * every other event to the area's observer.
 */
public class GCanvasArea extends JPanel implements GCanvasObserver
{
	protected GCanvas canvas = new GCanvas();
	protected GCanvasAreaObserver observer = null;
	/**
	 * Holds no duplicates; setMapItemObserver adds an observer only if it is not already in the
	 * list.
	 */
	protected Vector mapItemObservers = new Vector();

	public GCanvasArea()
	{
		super(new BorderLayout());
		// Registered before the canvas is added, so the area receives every event the canvas
		// sends.
		canvas.setObserver(this);
		add(canvas, BorderLayout.CENTER);
	}

	// Observers

	public void setObserver(GCanvasAreaObserver observer)
	{
		// Replaces any earlier observer; passing null stops the delivery of events that carry no
		// map items.
		this.observer = observer;
	}

	public void setMapItemObserver(GCanvasAreaObserver o)
	{
		// contains compares with equals, so registering the same observer twice still tells it
		// only once per event.
		if (!mapItemObservers.contains(o))
			mapItemObservers.addElement(o);
	}

	public void removeMapItemObserver(GCanvasAreaObserver o)
	{
		mapItemObservers.removeElement(o);
	}

	public void gcanvasAction(GCanvas src, GCanvasEvent e)
	{
		// The route is chosen only by the item count: an event with items never reaches the area
		// observer, even when the map-item list is empty, and an event without items is dropped
		// while the observer is null.
		if (e.getNumMapItems() > 0) {
			// copy: an observer may remove itself while it is told
			Vector v = (Vector) mapItemObservers.clone();
			for (int i = 0; i < v.size(); i++)
				((GCanvasAreaObserver) v.elementAt(i)).gcanvasAction(this, e);
		} else if (observer != null) {
			observer.gcanvasAction(this, e);
		}
	}

	/**
	 * Geometry changes of the canvas are ignored and not passed on.
	 */
	public void geometryChange(GCanvas src)
	{
	}

	/**
	 * Drops the observers and the maps so that the view can be collected.
	 */
	public void prepareForGC()
	{
		observer = null;
		mapItemObservers.removeAllElements();
		// The navigation stack is reset before the maps are cleared, so it is not left holding
		// maps that have been dropped.
		canvas.navstack.reset();
		canvas.map = null;
		canvas.topMap = null;
	}

	/**
	 * Answers a map that grew past its bounds: widens the scroll bounds to the map.
	 */
	public void updateMapBounds()
	{
		// Widens the bounds only while a map is set; the canvas is redrawn either way.
		if (canvas.getMap() != null)
			canvas.setScrollBoundsToMap();
		canvas.redraw();
	}

	public void setCanvasBackground(Color c)
	{
		canvas.setBackground(c);
	}

	/**
	 * Prints the current view through an AWT print job.
	 */
	public void print()
	{
		// getPrintJob needs a Frame, so printing silently does nothing when the panel is not
		// inside one.
		Frame f = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
		if (f == null)
			return;
		PrintJob job = getToolkit().getPrintJob(f, f.getTitle(), null);
		// A null job means no print job was started, for example because the print dialog was
		// cancelled.
		if (job == null)
			return;
		Graphics pg = job.getGraphics();
		// Only one page is printed: the canvas paints once into the page graphics, which are then
		// released before the job ends.
		if (pg != null) {
			canvas.paint(pg);
			pg.dispose();
		}
		job.end();
	}

	// Delegation to the canvas

	public void redraw()
	{
		// This and every method below pass their arguments and result straight through to the
		// canvas and add no logic of their own.
		canvas.redraw();
	}

	public boolean onCurrentMap(GNetObject object)
	{
		return canvas.onCurrentMap(object);
	}

	public void select(GNetObject item, boolean clear, boolean paint, boolean force)
	{
		canvas.select(item, clear, paint, force);
	}

	public boolean navDown(GSubMap navMap)
	{
		return canvas.navDown(navMap);
	}

	public boolean navUp()
	{
		return canvas.navUp();
	}

	public void navLink(GUpMap upMap)
	{
		canvas.navLink(upMap);
	}

	public void setMap(GMap map)
	{
		canvas.setMap(map);
	}

	public void modifyCurrentMap(GMap map)
	{
		canvas.modifyCurrentMap(map);
	}

	public void home()
	{
		canvas.home();
	}

	public void setMouseMode(int mode)
	{
		canvas.setMouseMode(mode);
	}

	public void beginRelayoutCurrMap()
	{
		canvas.beginRelayoutCurrMap();
	}

	public void relayoutCurrMap()
	{
		canvas.relayoutCurrMap();
	}

	public void endRelayoutCurrMap()
	{
		canvas.endRelayoutCurrMap();
	}

	public void relayoutAroundNode(GNetObject node)
	{
		canvas.relayoutAroundNode(node);
	}

	public GMap getTopMap()
	{
		return canvas.getTopMap();
	}

	public GMap getMap()
	{
		return canvas.getMap();
	}

	public void zoomIn()
	{
		canvas.zoomIn();
	}

	public void zoomOut()
	{
		canvas.zoomOut();
	}

	public float getScaleFactor()
	{
		return canvas.getScaleFactor();
	}

	public void enableZoomBoxZoom(boolean enable)
	{
		canvas.enableZoomBoxZoom(enable);
	}

	public boolean remove(GNetObject object)
	{
		return canvas.remove(object);
	}

	public boolean displayPath(Vector pathList, boolean useExistingDetails)
	{
		return canvas.displayPath(pathList, useExistingDetails);
	}

	public boolean endPathDisplay()
	{
		return canvas.endPathDisplay();
	}

	public void selectAll(boolean includeLinks)
	{
		canvas.selectAll(includeLinks);
	}

	public void resetSelection()
	{
		canvas.resetSelection();
	}

	public void gotoObject(GNetObject node)
	{
		canvas.gotoObject(node);
	}

	public void focus(GNetObject focused)
	{
		canvas.focus(focused);
	}

	public GNetObject find(Object identifier, boolean findAll)
	{
		return canvas.find(identifier, findAll);
	}

	public boolean atTopLevel()
	{
		return canvas.atTopLevel();
	}

	public boolean explodeSubmap()
	{
		return canvas.explodeSubmap();
	}

	public void updateMapItemDetails(Vector mapItemDetails)
	{
		canvas.updateMapItemDetails(mapItemDetails);
	}

	public void displayNodes(GMap map, int type, boolean visibilityFlag)
	{
		canvas.displayNodes(map, type, visibilityFlag);
	}

	public GSubMap createSubmap(String name, Object options)
	{
		return canvas.createSubmap(name, options);
	}

	public void setLinkAttrs(int mask, boolean up, boolean drawit)
	{
		canvas.setLinkAttrs(mask, up, drawit);
	}

	public BoundRect getViewRect()
	{
		return canvas.getViewRect();
	}
}
