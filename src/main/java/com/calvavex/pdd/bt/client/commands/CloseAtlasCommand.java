package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;

import java.awt.Point;

/**
* This class implements the close atlas command.
*
* @see	com.calvavex.pdd.bt.client.bvc.BVCFactory
* @see	com.calvavex.pdd.bt.client.bvc.BVCFrame
* @see	com.calvavex.pdd.bt.client.commands.AtlasCommand
*/

public class CloseAtlasCommand extends AtlasCommand
{
	/**
	 * Set when closeAtlas returns false: the user cancelled, the client app refused, or the save
	 * failed.
	 */
	protected boolean m_closeCancelled = false;
/**
* executes the command
*/

public void 
execute(Point p)
{	
    // clear cancel flag
    m_closeCancelled = false;
    // With no point given, dialogs are placed 100 pixels right of and below the frame's location.
    if(p == null)
    {
		p = theFrame.getLocation();
		p.x += 100;
		p.y += 100;
    }

    if ( ! closeAtlas(p) )
        m_closeCancelled = true;
}

/**
* special one to handle closing before exiting
*/

public void executeExit(Point p)
{
    // Suppresses the evaluation dialog in any save this close triggers. checkTimeBombStatus clears
    // it again.
    m_bSkipEvalDlg = true;
    execute(p);
}



/**
* constructor
*/

public 
CloseAtlasCommand(BVCFactory receiver, BVCFrame frame)
{
    super(receiver, frame, 4);
}

public boolean
closeCancelled()
{
    return m_closeCancelled || m_bCloseFailed;
}

}
