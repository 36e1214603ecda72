package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.gui.CommandFrame;
import com.calvavex.pdd.bt.client.gui.FrameFactory;
import com.calvavex.pdd.bt.client.gui.MainFrame;

import java.awt.Point;

/**
 * Toggles the toolbars. The toggle starts on, and each execute flips it before calling
 * showToolbars.
 */
public class ShowToolbarCommand extends Command
{
	/**
	 * Construct a new ShowToolbarCommand object
	 * @param aFactory The FrameFactory to use to create the command
	 * @param aFrame The CommandFrame that can handle this command
	 */
	public ShowToolbarCommand(FrameFactory aFactory, MainFrame aFrame)
	{	super(1);
		setToggle(true);
		setIsToggleOn(true);
			cmdReceiver = aFrame;
	}
	/**
	 * Execute the command.  This command just calls showToolbars() with toggle
	 * flag.
	 */
	public void execute(Point aLocation)
	{
		// From the initial on state, the first execute passes false and the next passes true.
		boolean val = getIsToggleOn();
		val = !val;
		setIsToggleOn(val);
		cmdReceiver.showToolbars(getIsToggleOn());	
			
	}
    private CommandFrame cmdReceiver;
}
