/*
 * Wraps a Command in a Swing menu item, using a checkbox item for toggle commands and a plain item
 * otherwise. Each constructor calls initCommandMenuItem, which calls createMenuItem, which
 * registers the command as the item's action listener and attaches a property change listener that
 * keeps the item's text, enabled state, icon and check state in step with the command. Both nested
 * item classes remember their command and, when highlighted, pass it to an optional
 * BTMenuSelChangeListener, which lets a frame show the command's tooltip. Callers take the
 * finished Swing item from getMenuItem.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class CommandMenuItem
{
	protected	JMenuItem	theItem = null;
	protected	Command		menuCommand = null;

	public static class	 	BTCheckBoxMenuItem extends JCheckBoxMenuItem
	{
		private	Command							m_menuCmd;
		private	BTMenuSelChangeListener			m_selChangeListener = null;
		final CommandMenuItem owner;
		
		public BTCheckBoxMenuItem(CommandMenuItem owner, String name, Icon menuIcon,
											BTMenuSelChangeListener selListener)
		{
			super(name,menuIcon);
			this.owner = owner;
			m_selChangeListener = selListener;
		}

		/**
		 * Captures the command so menuSelectionChanged can report which command this item runs;
		 * createMenuItem passes the command here, which is how m_menuCmd gets set.
		 */
		public void addActionListener(ActionListener listener)
		{
			if (listener instanceof Command)
			{
				m_menuCmd = (Command) listener;
			}
			super.addActionListener(listener);
		}
		
		public void menuSelectionChanged(boolean isIncluded)
		{
			// Only highlighting is reported; losing the highlight passes nothing to the listener.
			if (isIncluded)
			{
				if (null != m_selChangeListener)
				{
					m_selChangeListener.menuItemSelChange(m_menuCmd, isIncluded);
				}
			}
			// The superclass call still runs in both cases, so the normal Swing highlight
			// behaviour is kept.
			super.menuSelectionChanged(isIncluded);
		}
	}

	/**
	 * Plain counterpart of BTCheckBoxMenuItem, with the same command capture and highlight
	 * reporting.
	 */
	public static class	 	BTMenuItem extends JMenuItem
	{
		private	Command							m_menuCmd;
		private	BTMenuSelChangeListener			m_selChangeListener = null;
		final CommandMenuItem owner;
		
		public BTMenuItem(CommandMenuItem owner, String name, Icon menuIcon,
											BTMenuSelChangeListener selListener)
		{
			super(name,menuIcon);
			this.owner = owner;
			m_selChangeListener = selListener;
        }
        
		public void addActionListener(ActionListener listener)
		{
			if (listener instanceof Command)
			{
				m_menuCmd = (Command) listener;
			}
			super.addActionListener(listener);
		}
    
		public void menuSelectionChanged(boolean isIncluded)
		{
			if (isIncluded)
			{
				if (null != m_selChangeListener)
				{
					m_selChangeListener.menuItemSelChange(m_menuCmd, isIncluded);
				}
			}
			super.menuSelectionChanged(isIncluded);
		}
	}
	
	public JMenuItem getMenuItem()
	{
		return theItem;
	}
	
	/**
	 * With no listener, highlighting this item reports nothing.
	 */
	public CommandMenuItem (Command	menuCommand)
	{
		initCommandMenuItem(menuCommand, null);
	}

	public CommandMenuItem (Command	menuCommand, BTMenuSelChangeListener theListener)
	{
		initCommandMenuItem(menuCommand, theListener);
	}
	
	private JMenuItem createMenuItem(Command Cmd, boolean	isCheckBox,
										BTMenuSelChangeListener theListener)
	{
		// This local shadows the field; the field is only assigned in initCommandMenuItem.
		JMenuItem	theItem = null;

		if (isCheckBox)
		{
			theItem = new BTCheckBoxMenuItem(this, (String) Cmd.getValue(Command.NAME),
											(Icon) Cmd.getValue(Command.SMALL_ICON), theListener);

		}
		else
		{
			theItem = new BTMenuItem(this, (String) Cmd.getValue(Command.NAME),
											(Icon) Cmd.getValue(Command.SMALL_ICON), theListener);
		}

		theItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		theItem.setVerticalTextPosition(SwingConstants.CENTER);
		theItem.setEnabled(Cmd.isEnabled());

		// Register and add a listener

		theItem.addActionListener(Cmd);
		// Each item adds its own listener to the command, so later changes made through the
		// command reach every menu item built from it.
		Cmd.addPropertyChangeListener(createActionChangeListener(theItem));

		// Menu items are shown without an icon

		theItem.setIcon(null);

		return theItem;
	}

	protected PropertyChangeListener createActionChangeListener(JMenuItem button)
	{
		return new MenuActionChangedListener(button);
	}


	private class MenuActionChangedListener implements PropertyChangeListener
	{
		JMenuItem menuItem;

		MenuActionChangedListener(JMenuItem menuItem)
		{
			this.menuItem =  menuItem;
		}

		public void propertyChange(PropertyChangeEvent e)
		{
			String propertyName = e.getPropertyName();
			// The string "enabled" is the property name that AbstractAction fires from setEnabled.
			if (e.getPropertyName().equals(Command.NAME))
			{
				String text = (String) e.getNewValue();
				menuItem.setText(text);
			}
			else if (propertyName.equals("enabled"))
			{
				Boolean enabledState = (Boolean) e.getNewValue();
				menuItem.setEnabled(enabledState.booleanValue());
			}
			else if (e.getPropertyName().equals(Command.SMALL_ICON))
			{
				Icon newIcon = (Icon) e.getNewValue();
				menuItem.setIcon(newIcon);
				menuItem.invalidate();
				menuItem.repaint();
			}
			else if (e.getPropertyName().equals("Toggle"))
			{
				// The "Toggle" property carries the new check state as a Boolean.
				boolean newState = ((Boolean) e.getNewValue()).booleanValue();
				((JCheckBoxMenuItem) menuItem).setState(newState);
			}
		}
	}


	private void initCommandMenuItem (
			Command					menuCommand, 
			BTMenuSelChangeListener	theListener)
	{
		JMenuItem	theItem;

		this.menuCommand = menuCommand;
		
		// Toggle commands become checkbox items, and their initial check state comes from
		// getIsToggleOn.
		if (this.menuCommand.getToggle())
		{
			theItem = createMenuItem(this.menuCommand, true, theListener);
			((JCheckBoxMenuItem) theItem).setState(this.menuCommand.getIsToggleOn());
		}
		else
		{
			theItem = createMenuItem(this.menuCommand, false, theListener);
		}

		this.theItem = theItem;

		int	keyCode;
		
		// Set the keyboard accelerator (Ctrl + key, on release), if one exists
		
		keyCode = menuCommand.getShortcut();
		// A shortcut of 0 means no accelerator. For example, KeyEvent.VK_S gives Ctrl+S, and the
		// final true fires the accelerator on key release rather than on press.
		if (keyCode != 0)
		{
           theItem.setAccelerator(KeyStroke.getKeyStroke(
                                          keyCode,
										  ActionEvent.CTRL_MASK,
										  true));
		}
		
		// Set the enabled/disabled

		theItem.setEnabled(menuCommand.getEnabled());
	}
}
