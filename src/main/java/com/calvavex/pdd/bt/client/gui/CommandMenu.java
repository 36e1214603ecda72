/*
 * Holds a Swing menu's text together with a description string, which stays empty unless the
 * two-argument name and description constructor sets it.
 */
package com.calvavex.pdd.bt.client.gui;

import java.util.Hashtable;

import javax.swing.JMenu;

public class CommandMenu extends JMenu
{
	protected 	Hashtable	menus		= null;
	protected	String		m_menuDesc	= "";

	public CommandMenu()
	{
		super();
	}
	
	public CommandMenu(String name, String menuDesc)
	{
		super(name);
		this.m_menuDesc = menuDesc;
	}

	public CommandMenu(String name, boolean tearOff)
	{
		super(name,tearOff);
	}
	

	public String getMenuDesc()
	{
		return m_menuDesc;
	}

	public String getMenuName()
	{
		return this.getText();
	}
}
