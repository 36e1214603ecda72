package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;

import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Menus are looked up by name in the menus hash. Selection events from every menu go to one
 * BTMenuSelChangeListener.
 */
public class CommandMenuBar extends JMenuBar implements MenuListener
{
	protected 	Hashtable	menus 				= null;
	protected	BTMenuSelChangeListener
							m_selChangeListener = null;
								
	/**
	 * Constructor. Initializes the menus.
	 */
	public CommandMenuBar()
	{
		// Generate memory for the frame's menu hash

		menus = new Hashtable();

		// Set the default font

		setFont(App.GetInstance().getDefaultFont());
	}

	/**
	 * Adds a new menu using the given name.
	 * Each menu is represented by a key in the hashtable referencing the
	 * JMenu object itself. As the menu is added, we register this class
	 * as a menu listener so we get notified when the menubar changes.
	 */
	public CommandMenu addMenu(
		String name,
		String menuAfterThis,
		String description,
		BTMenuSelChangeListener selChangedListener)
	{
		// Create (as a CommandMenu class) the given menu and insert into the hash

		CommandMenu newMenu = new CommandMenu(name,description);
		// A repeated name replaces the entry in the hash. The earlier menu stays on the bar but
		// can no longer be found by name.
		menus.put(name, newMenu);
		// Only the first listener passed in is kept. Later ones are ignored.
		if (null == m_selChangeListener)
		{
			m_selChangeListener = selChangedListener;
		}

		// add ourselves as a menu listener

		newMenu.addMenuListener(this);
		
		// Add the menu to the bar

		if (menuAfterThis == null)
		{
			add(newMenu);
		}
		else
		{
			// find the named menu and add the new one as its submenu

			JMenu findMenu = getMenuByName(menuAfterThis);
			
			// If menuAfterThis is not found, the new menu is still stored and returned but is
			// placed nowhere. When found, the new menu becomes its submenu.
			if (findMenu != null)
			{
				// Add the menu and return to caller

				findMenu.add(newMenu);
			}
		}

		return newMenu;
	}

	/**
	 * Adds a separator bar to the named menu.
	 */
	public void addSeparator(String menuName)
	{
		// Get the associated menu

		JMenu aMenu = getMenuByName(menuName);
		if (aMenu != null)
		{
			// Add the separator and return to caller

			aMenu.addSeparator();
		}
	}
	
	/**
	 * Adds the given command to the given menu. If the menu doesn't exist,
	 * nothing is added. The item reports selection changes to the given
	 * BTMenuSelChangeListener.
	 */
	public void addMenuItem(Command command, String menu, BTMenuSelChangeListener selListener)
	{
		// Get the menu

		JMenu aMenu = getMenuByName(menu);
		if (aMenu != null)
		{
			// Create a CommandMenuItem from the command and add
			// it to the given menu.

			aMenu.add(new CommandMenuItem(command, selListener).getMenuItem());
		}
	}

	/**
	 * Retrieves the menu with the given name, or null if no such
	 * menu has been added.
	 */
	public CommandMenu getMenuByName(String name)
	{
		CommandMenu menu = null;

		menu = (CommandMenu) menus.get(name);

		return menu;
	}

	/**
	 * Aggregates all the Menu Bar Listener callbacks defined in MenuListener.
	 */
	public void menuCanceled(MenuEvent e)
	{
	}


	public void menuDeselected(MenuEvent e)
	{	
		if (null != m_selChangeListener)
		{
			m_selChangeListener.menuDeselected();
		}
	}
	
	/**
	 * Called when a menu is selected. The inner if() checks that the
	 * source really is a CommandMenu before notifying the listener.
	 */
	public void menuSelected(MenuEvent e)
	{
		Object object = e.getSource();
		// Only CommandMenu sources carry a description to report.
		if (object instanceof CommandMenu)
		{
			CommandMenu theMenu = (CommandMenu) object;
			if (null != m_selChangeListener)
			{
				m_selChangeListener.menuSelChange(theMenu);
			}
		}
	}
}
