package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.Command;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JToolBar;

/**
 * Toolbar that cannot float, with buttons packed from the left.
 */
public class CommandToolbar extends JToolBar 
{
	protected CommandFrame	parentFrame;
	protected FlowLayout	layout;
	protected ToolbarBox	toolbox;

	public CommandToolbar(CommandFrame frame, ToolbarBox toolbox)
	{
		// Make the given frame the toolbar's parent frame

		parentFrame = frame;
		this.toolbox = toolbox;

		// Toolbar should be fixed and the buttons should
		// fit right next to each other

		setFloatable(false);
		// One pixel between buttons and two pixels above and below them.
		layout = new FlowLayout(FlowLayout.LEFT, 1, 2);
		setLayout(layout);
	}

	/**
	 * The size follows the contents, so the toolbox does not stretch the toolbar.
	 */
	public Dimension getMinimumSize()
	{
		/**
		 * This allows the toolbox to view this toolbar as being
		 * the length of it's contents rather than requiring the
		 * toolbox to resize it to something else.
		 */ 
		return layout.minimumLayoutSize(this);
	}

	public Dimension getPreferredSize()
	{
		/**
		 * This allows the toolbox to view this toolbar as being
		 * the length of it's contents rather than requiring the
		 * toolbox to resize it to something else.
		 */
		return layout.preferredLayoutSize(this);
	}
	
	public void addButton(Command theCmd)
	{
		// Create the button and add the listener

		CommandToolbarButton aButton = new CommandToolbarButton(theCmd, parentFrame);

		add(aButton);
		// The toolbox moves the toolbar when one of its buttons is dragged.
		aButton.addMouseListener(toolbox);
		aButton.addMouseMotionListener(toolbox);
		// Horizontal glue is added after every button. The button follows the command's enabled
		// state.
		theCmd.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				aButton.update(null, null);
			}
		});

		// Add some glue to keep all the components left-justified

		add(Box.createHorizontalGlue());
	}
	
	/**
	 * Adds a separator line to the toolbar
	 */
	public void addSeparator()
	{
		// A separator here is a 5-pixel gap, not a drawn line.
		add(Box.createHorizontalStrut(5));
	}		
}
