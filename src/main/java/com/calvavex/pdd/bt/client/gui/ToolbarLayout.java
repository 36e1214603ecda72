/*
 * Flows the visible components left to right at their preferred sizes, wrapping to a new row when
 * the next would pass the right inset. layoutSize repeats the wrapping and placeOf rules of
 * layoutContainer so the reported size matches the laid-out bounds.
 */
package com.calvavex.pdd.bt.client.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * Lays out the toolbars of a ToolbarBox left to right at their preferred sizes, starting a new
 * row when the next one does not fit.
 */
public class ToolbarLayout implements LayoutManager
{
	/** x of each toolbar dragged along its row; it keeps that place while it fits there. */
	protected Hashtable places = new Hashtable();

	public void setPlace(Component comp, int x)
	{
		places.put(comp, Integer.valueOf(x));
	}

	private int placeOf(Component comp, int x, int width, int maxX)
	{
		Integer place = (Integer) places.get(comp);
		// A stored place counts only if it is right of x and the component still ends by maxX:
		// with x 10, width 50, maxX 100, place 40 is used but place 60 falls back to 10.
		return (place != null && place.intValue() > x && place.intValue() + width <= maxX) ? place.intValue() : x;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		places.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		Insets in = parent.getInsets();
		// A parent not yet sized gives maxWidth 0 or less, and then nothing wraps.
		int maxWidth = parent.getWidth() - in.left - in.right;
		int w = 0, h = 0, rowW = 0, rowH = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			// rowW > 0 keeps a toolbar wider than the row on the current row instead of leaving an
			// empty row before it.
			if (maxWidth > 0 && rowW > 0 && rowW + d.width > maxWidth) {
				w = Math.max(w, rowW);
				h += rowH;
				rowW = 0;
				rowH = 0;
			}
			// placeOf works in container x, so rowW is shifted by the left inset and back.
			rowW = placeOf(c, rowW + in.left, d.width, maxWidth + in.left) - in.left;
			rowW += d.width;
			rowH = Math.max(rowH, d.height);
		}
		w = Math.max(w, rowW);
		h += rowH;
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int maxX = parent.getWidth() - in.right;
		int x = in.left, y = in.top, rowH = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			if (x > in.left && x + d.width > maxX) {
				x = in.left;
				y += rowH;
				rowH = 0;
			}
			x = placeOf(c, x, d.width, maxX);
			c.setBounds(x, y, d.width, d.height);
			x += d.width;
			rowH = Math.max(rowH, d.height);
		}
	}
}
