package com.calvavex.pdd.bt.client.gui;

import static org.junit.Assert.*;

import java.awt.Dimension;

import javax.swing.Box;

import org.junit.Test;

/**
 * The toolbars of the main frame sit side by side and wrap to a new row when the frame is
 * too narrow.
 */
public class ToolbarBoxTest {

	static CommandToolbar toolbar(ToolbarBox box, String name, int width) {
		box.addToolbar(name, false);
		CommandToolbar tb = box.getToolbar(name);
		tb.add(Box.createRigidArea(new Dimension(width, 30)));
		return tb;
	}

	@Test
	public void toolbarsRunLeftToRightAndWrap() {
		ToolbarBox box = new ToolbarBox(null);
		CommandToolbar file = toolbar(box, "File", 100);
		CommandToolbar view = toolbar(box, "View", 60);
		int w1 = file.getPreferredSize().width;
		int w2 = view.getPreferredSize().width;
		int h = file.getPreferredSize().height;

		Dimension pref = box.getPreferredSize();
		assertEquals(w1 + w2, pref.width);
		assertEquals(h + 2, pref.height);

		box.setSize(pref);
		box.doLayout();
		assertEquals(0, file.getX());
		assertEquals(w1, view.getX());
		assertEquals(file.getY(), view.getY());

		box.setSize(w1 + 10, 100);
		box.doLayout();
		assertEquals(0, view.getX());
		assertEquals(file.getY() + h, view.getY());
		assertEquals(2 * h + 2, box.getPreferredSize().height);
	}
}
