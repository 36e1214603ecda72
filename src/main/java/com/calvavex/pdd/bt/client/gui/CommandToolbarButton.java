/*
 * Builds a toolbar button from a Command, which also serves as the button's action listener, so a
 * click runs the command. As an Observer, the button reads the command's enabled flag again on
 * each update, so its state follows the command after construction.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.gui.dialogs.CustomizeToolbar;

import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CommandToolbarButton extends JButton implements Observer {
	protected Command buttonCommand = null;

public CommandToolbarButton(Command command, CommandFrame parameters) {
	super();
	
	buttonCommand = command;
	
	createToolbarButton(command.getName(), command.getImagePrefix(), command.getTooltip(), command.getToggle(), 3, parameters);
	setEnabled(buttonCommand.getEnabled());
}

protected void createToolbarButton(String name, String imagePrefix, String tooltip, boolean toggle, int mode, CommandFrame frame) {
	// SmallIcon is the key that Action.SMALL_ICON names, and the stored value must be an ImageIcon
	// or the cast fails.
	setIcon((ImageIcon)buttonCommand.getValue("SmallIcon"));
	
	CustomizeToolbar.customizeJButton(this);
	
	if (buttonCommand != null) {
		setActionCommand(name);
		addActionListener(buttonCommand);
		// The visible text comes from the command's Action.NAME value, while the name argument
		// only becomes the action command string carried by the button's events.
		String actionInfo = (String)buttonCommand.getValue(Action.NAME);
		setText(actionInfo);
	} else {
		setEnabled(false);
	}
	
	if (tooltip != null)
		setToolTipText(tooltip);
}

public void update(Observable source, Object obj) {
	setEnabled(buttonCommand.getEnabled());
	
	if (buttonCommand.getToggle()) {
	}
}
}
