/*
 * Panel that holds named CommandToolbars in a ToolbarLayout. They are also kept in a table by
 * name, so later calls can add buttons and separators, or show and hide a toolbar, by name. The
 * mouse handlers let the user drag a toolbar sideways by one of its buttons, and the new x goes to
 * the layout through setPlace so later layouts keep it. paint draws a one-pixel sunken edge and
 * then the toolbars.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.Command;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class ToolbarBox extends JPanel implements MouseListener, MouseMotionListener {
    protected CommandFrame parentFrame;
    protected ToolbarLayout layout;
    /**
     * Maps each name to its CommandToolbar. Names are unique, and a duplicate add is reported and
     * ignored.
     */
    protected Hashtable toolbars;
	protected boolean moved;
	/**
	 * True from the first drag event until the mouse is released, so bringToTop runs once per
	 * drag.
	 */
	protected boolean dragging;

public void addToolbar(CommandToolbar toolbar, boolean addButton) {
	String tbName = toolbar.getName();

	if (!toolbars.containsKey(tbName)) {
		add(toolbar);
		toolbars.put(tbName, toolbar);
	} else {
		System.out.println("addToolbar() failed, duplicate toolbar name.");
	}
}

public void addToolbar(String newName, boolean addButton) {
	if (!toolbars.containsKey(newName)) {
		Component toolbar = new CommandToolbar(parentFrame, this);
		// The name set here is the key that getToolbar and the other lookups by name use.
		toolbar.setName(newName);
		add(toolbar);
		toolbars.put(newName, toolbar);
	} else {
		System.out.println("addToolbar() failed, duplicate toolbar name.");
	}
}

public void bringToTop(CommandToolbar toolbar) {
}

public Insets getInsets() {
	// The one-pixel top inset keeps children below the dark line that paint draws along the top
	// edge.
	return new Insets(1, 0, 0, 0);
}

public void mouseClicked(MouseEvent e) {
	if (e.getClickCount() > 1) {
		System.out.println("Double-click on toolbar");
	}
}

public void mousePressed(MouseEvent e) {
}

public void mouseDragged(MouseEvent e) {
    boolean bMov = true;
	// The event source is a button, and its parent must be the CommandToolbar being dragged.
	CommandToolbar toolbar = (CommandToolbar)((e.getComponent()).getParent());
	Dimension dimThis = getSize();
	Dimension dim = toolbar.getSize();
	Point loc = toolbar.getLocation();
	
	// Adds the toolbar's offset inside this box to the event point. For example, a toolbar at
	// (120,1) with the pointer at (5,8) gives (125,9).
	e.translatePoint(loc.x, loc.y);
	
	Point pnt = new Point(e.getX(), e.getY()); 
	
	if (!dragging) {
		bringToTop(toolbar);
		dragging = true;
	}
	
	// only move horizontally while the pointer stays within the toolbar's row
	if (pnt.y < loc.y)
		bMov = false;
	else if (pnt.y <= loc.y + dim.height) {
		Enumeration e1 = toolbars.elements();
		// The toolbar's left edge jumps to the pointer x, so a pointer at x 125 places the toolbar
		// at 125. The y of loc is unchanged, so the toolbar only moves along its row.
		loc.x = pnt.x;
		
		while (e1.hasMoreElements()) {
			CommandToolbar tb = (CommandToolbar)e1.nextElement();
			// Any other toolbar overlapping this one's bounds at the new place stops the move.
			if ((tb != toolbar) && (tb.getBounds().intersects(new Rectangle(loc, dim))))
				bMov = false;
		}
    } else
		bMov = false;
		
	if (bMov) {
		// the button moved with the toolbar: its release ends the drag, it runs no command, and
		// coming back under the pointer does not arm it again
		((AbstractButton)e.getComponent()).getModel().setArmed(false);
		((AbstractButton)e.getComponent()).getModel().setPressed(false);
		// setPlace records the x so the layout keeps it, and setLocation moves the toolbar at once
		// without waiting for a layout pass.
		layout.setPlace(toolbar, loc.x);
		toolbar.setLocation(loc);		
		// the place it left is painted again too
		repaint();
	}
}


public ToolbarBox(CommandFrame parent) {
	super();
	
    parentFrame = parent;
	toolbars = new Hashtable();
	moved = false;
	dragging = false;

	layout = new ToolbarLayout();
	setLayout(layout);
	// paint() draws no background: the frame's shows through where no toolbar is
	setOpaque(false);
}

public void mouseReleased(MouseEvent e) {
	// Clearing dragging here means the next drag calls bringToTop again.
	moved = false;
	dragging = false;
}

public void mouseMoved(MouseEvent e) {
}

public void paint(Graphics g) {
	Dimension size = getSize();

	// Darker top and left lines with brighter bottom and right lines give the sunken edge.
	// Children are painted afterwards, so the toolbars cover the inside.
	g.setColor(Color.lightGray.darker());
	g.drawLine(0, 0, size.width-1, 0);
	g.drawLine(0, 0, 0, size.height-1);

	g.setColor(Color.lightGray.brighter());
	g.drawLine(0, size.height-1, size.width-1, size.height-1);
	g.drawLine(size.width-1, 0, size.width-1, size.height-1);

	paintChildren(g);
}

public void mouseEntered(MouseEvent e) {
	setCursor(new Cursor(Cursor.MOVE_CURSOR));
}

public void mouseExited(MouseEvent e) {
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
}

public void addToolbarSeparator(String tbName) {
	CommandToolbar theToolbar = (CommandToolbar)toolbars.get(tbName);
	
	if (theToolbar != null) {
		theToolbar.addSeparator();
	} else {
		System.out.println("addToolbarSeparator() failed, toolbar with name "+tbName+" not found.");
	}
	}

public CommandToolbar getToolbar(String tbName) {
	return (CommandToolbar)toolbars.get(tbName);
}

public void addToolbarButton(Command bCmd, String tbName, boolean addSeparator) {
	CommandToolbar theToolbar = (CommandToolbar)toolbars.get(tbName);
	
	if (theToolbar != null) {
		if (addSeparator) {
			theToolbar.addSeparator();
		}
		// A separator, if one is asked for, goes before the button.
		theToolbar.addButton(bCmd);
	} else {
		System.out.println("addToolbarButton() failed, toolbar with name "+tbName+" not found.");
	}
}

public Dimension getPreferredSize() {
	Dimension d = layout.preferredLayoutSize(this);
	// One pixel is added for the bottom line that paint draws on the last row. getMinimumSize does
	// the same.
	d.height += 1;	
    return d;
}

public Dimension getMinimumSize() {
	Dimension d = layout.minimumLayoutSize(this);
	d.height += 1;	
    return d;
}

public void makeToolbarVisible(String tbName, boolean visible) {
	CommandToolbar theToolbar = (CommandToolbar)toolbars.get(tbName);

	if (theToolbar != null) {
		if (visible) {
			// Hidden toolbars stay in the table, so they still receive buttons and can be shown
			// again. Showing a toolbar adds it again as the last child.
			add(theToolbar);
		} else {
			remove(theToolbar);
		}
	} else {
		System.out.println("makeToolbarVisible() failed, toolbar with name "+tbName+" not found.");	
	}
}
}
