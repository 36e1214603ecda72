package com.calvavex.pdd.bt.client.gui;

import static org.junit.Assert.*;

import com.calvavex.pdd.bt.client.common.Command;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;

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

	/** Dragging a toolbar by one of its buttons moves it along its row, and it stays there. */
	@Test
	public void aDraggedToolbarKeepsItsPlace() {
		ToolbarBox box = new ToolbarBox(null);
		CommandToolbar file = toolbar(box, "File", 100);
		boolean[] ran = new boolean[1];
		Command cmd = new Command("Open", Command.APPLICATION_COMMAND, "Open", "") {
			public void execute(Point p) {
				ran[0] = true;
			}
		};
		box.addToolbarButton(cmd, "File", false);
		cmd.setEnabled(true);
		box.setSize(600, 100);
		box.doLayout();
		JButton open = (JButton) file.getComponent(1);
		open.getModel().setArmed(true);
		open.getModel().setPressed(true);
		open.dispatchEvent(new MouseEvent(open, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 50, 5, 1, false));
		// the moved button comes back under the pointer before the release
		open.dispatchEvent(new MouseEvent(open, MouseEvent.MOUSE_ENTERED, 0, InputEvent.BUTTON1_DOWN_MASK, 0, 5, 0, false));
		open.getModel().setPressed(false);
		assertFalse("the drag ran the button's command", ran[0]);
		assertEquals(50, file.getX());
		box.doLayout();
		assertEquals(50, file.getX());
	}

	/** A toolbar dragged onto its neighbour stays where it was, so the two never overlap. */
	@Test
	public void aToolbarIsNotDraggedOntoItsNeighbour() {
		ToolbarBox box = new ToolbarBox(null);
		CommandToolbar file = toolbar(box, "File", 100);
		CommandToolbar view = toolbar(box, "View", 60);
		Command cmd = new Command("Open", Command.APPLICATION_COMMAND, "Open", "") {
			public void execute(Point p) {
			}
		};
		box.addToolbarButton(cmd, "File", false);
		box.setSize(600, 100);
		box.doLayout();
		JButton open = (JButton) file.getComponent(1);
		open.dispatchEvent(new MouseEvent(open, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 50, 5, 1, false));
		assertEquals(0, file.getX());
		assertFalse(file.getBounds().intersects(view.getBounds()));
	}
}
