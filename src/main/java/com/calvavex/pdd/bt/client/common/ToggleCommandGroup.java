/*
 * Makes its commands act like radio buttons: it listens to each one, and when one's TOGGLE value
 * turns on, it turns the others off.
 */
package com.calvavex.pdd.bt.client.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

public class ToggleCommandGroup implements PropertyChangeListener
{
protected Vector commands = new Vector();

public ToggleCommandGroup()
{
}

public void addCommand(Command cmd)
{
	cmd.setToggle(true);
	// The reset runs before the listener is added, so it never calls back into this group.
	cmd.setIsToggleOn(false);
	cmd.addPropertyChangeListener(this);
	commands.addElement(cmd);
}

public void propertyChange ( PropertyChangeEvent pce)
{
	String  property = pce.getPropertyName();
	Command cmd = (Command)pce.getSource();

	if (property.equals(Command.TOGGLE)            &&
	cmd.getToggle() && cmd.getIsToggleOn())
	{
		// Each setIsToggleOn(false) here may fire a TOGGLE event back into this method, but the
		// off state fails the check above, so there is no recursion.
		for (Enumeration e = commands.elements(); e.hasMoreElements(); )
		{
			Command  current = (Command)e.nextElement();
			if (current != cmd)
			current.setIsToggleOn(false);
		}
	}
}
}
