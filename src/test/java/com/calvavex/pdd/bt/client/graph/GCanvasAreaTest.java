/*
 * Joins two devices with one link, hooks recording observers to a canvas area, and checks which
 * observer hears a select or a remove, and that relayouts keep linked devices apart.
 */
package com.calvavex.pdd.bt.client.graph;

import static org.junit.Assert.*;

import com.calvavex.pdd.bt.server.commands.GrMapUtils;

import java.util.Vector;

import org.junit.Test;

/**
 * The canvas area hands the canvas's events on: selection clicks to the view, map-item
 * changes to the map-item observers (the tree and the delete command).
 */
public class GCanvasAreaTest {

	/**
	 * Logs one entry per map item as state and name, or a single state entry when the event has no
	 * items.
	 */
	static class Recorder implements GCanvasAreaObserver {
		Vector got = new Vector();

		public void gcanvasAction(GCanvasArea src, GCanvasEvent e) {
			if (e.getNumMapItems() == 0)
				got.addElement("state " + e.getObjectState());
			for (int i = 0; i < e.getNumMapItems(); i++)
				got.addElement(e.getObjectState(i) + " " + e.getNetObject(i).getName());
		}
	}

	@Test
	public void selectAndRemoveReachTheRightObservers() {
		GMap map = new GMap("m", 1);
		GDevice a = GConnLinkTest.device(map, 11, 0, 0);
		GDevice b = GConnLinkTest.device(map, 12, 1000, 0);
		GConnP2P link = GrMapUtils.connect(map, a, b, 100);

		GCanvasArea area = new GCanvasArea();
		Recorder view = new Recorder();
		Recorder items = new Recorder();
		area.setObserver(view);
		area.setMapItemObserver(items);
		area.setMap(map);
		// setMap itself may report, so both logs are cleared before the select.
		view.got.clear();
		items.got.clear();

		area.select(b, true, false, true);
		assertEquals("[state 1]", view.got.toString());
		assertEquals("[8 " + b.getName() + "]", items.got.toString());

		items.got.clear();
		assertTrue(area.remove(b));
		// Removing b drops its link too; the link is reported first, both with state 4.
		assertEquals("[4 " + link.getName() + ", 4 " + b.getName() + "]", items.got.toString());
		// The view's one entry is still the select's; the remove told it nothing.
		assertEquals(1, view.got.size());
		assertEquals(0, a.getNumLinks());

		area.removeMapItemObserver(items);
		items.got.clear();
		area.select(a, true, false, true);
		assertTrue(items.got.isEmpty());
	}

	/** Each Relayout Around Selection places the linked device apart again, not one unit away. */
	@Test
	public void relayoutAroundNodeSpreadsTheMapAgain() {
		GMap map = new GMap("m", 1);
		GDevice a = GConnLinkTest.device(map, 21, 0, 0);
		GDevice b = GConnLinkTest.device(map, 22, 1000, 0);
		GrMapUtils.connect(map, a, b, 100);
		GCanvasArea area = new GCanvasArea();
		area.setMap(map);
		area.relayoutAroundNode(a);
		area.relayoutAroundNode(b);
		// Corner-to-corner distance must exceed one device width, so b is not left a unit away
		// from a.
		float dx = b.getBoundRect().min.x - a.getBoundRect().min.x;
		float dy = b.getBoundRect().min.y - a.getBoundRect().min.y;
		assertTrue(Math.sqrt(dx * dx + dy * dy) > a.getBoundRect().width());
	}
}
