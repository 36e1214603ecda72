/*
 * Describes what a browser window needs to show events: its toolbar, menu bar, popup menu and a
 * filter panel for a given filter. setContext supplies the selector, table model and frame;
 * EventBrowser calls it before asking for the menu bar and toolbar.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.EventFilter;

import java.awt.Frame;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public interface EventDisplayInfo
{
	public abstract JToolBar getToolBar();

	public abstract JMenuBar getMenuBar();

	public abstract EventFilterPanel getEventFilterPanel( EventFilter eventfilter );

	public abstract void setContext( EventSelector eventselector, EventTableModel eventtablemodel, Frame frame );

	public abstract JPopupMenu getPopupMenu();
}
