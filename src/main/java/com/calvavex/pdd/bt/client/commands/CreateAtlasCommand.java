/*
 * Replaces the current atlas with a new one. execute stores the location, starts an empty status
 * and hands threadCallback to callbackInThread through the client command queue. threadCallback
 * closes any atlas the frame holds, waits on m_bCloseComplete until that close, or the save before
 * it, has finished, and then calls createAtlas. When no atlas is held, it creates one directly.
 * After a successful create, it clears the discovery log path and offers to start the discovery
 * wizard.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.psmsg.Atlas;

import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
* This class implements the create atlas command.
*
* @see	com.calvavex.pdd.bt.client.bvc.BVCFactory
* @see	com.calvavex.pdd.bt.client.bvc.BVCFrame
* @see	com.calvavex.pdd.bt.client.commands.AtlasCommand
*/


public class CreateAtlasCommand extends AtlasCommand implements ClientCommandCallbackIf
{
    /**
     * Set from the result of createAtlas, and set false when closing the old atlas is cancelled or
     * its save fails. False skips the discovery offer.
     */
    boolean m_closed;
    protected Point m_atLocation = null;
/**
* closes any open atlas, creates a new one and offers to start discovery
*/

public void
threadCallback()
{
    
    Atlas theAtlas = theFrame.saveAtlas();
	  if (theAtlas != null)
    {
        if ( closeAtlas(m_atLocation) )
        {
            // The close, and any save before it, finishes later in processServerEvent, so this
            // loop sleeps in 10 ms steps until it is marked complete.
            while(m_bCloseComplete == false) 
            {
    	        try 
    	        {
                    Thread.sleep(10);
    	        }
    	        catch (Exception e) {}
            }
            // A failed save of the old atlas cancels the close, so nothing is created.
            if (m_bCloseFailed)
                m_closed = false;
            else
                performCreate(m_atLocation);
        }
        else
            m_closed = false;
    }
    else
        performCreate(m_atLocation);

  if(m_closed==false)
    return;		

  LaunchDiscoSummaryCommand.setErrLog(null);
  ResourceBundle crb = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/CreateAtlas");
  String mystring = null;
  String mytitle = null;
  mystring = crb.getString("IDS_LABEL_Disco");
  mytitle  = crb.getString("IDS_TITLE_Disco");

    if(JOptionPane.showConfirmDialog(theFrame, mystring, mytitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
        new DiscoWizardCommand(theReceiver, theFrame).execute(m_atLocation);
    }

    return;
}

public void execute(Point p)
{
    m_atLocation = p;
    m_parentFrame.signalOpStart("");
    callbackInThread(getClientCmdQ(), this);

}

/**
* constructor
*/

public 
CreateAtlasCommand(BVCFactory receiver, BVCFrame frame)
{
    super(receiver, frame, 2);
}


private void 
performCreate(Point p)
{
    // Clears the flag that an expired evaluation set, and creates no atlas.
    if(m_bSkipOpenNew)
    {
        m_bSkipOpenNew = false;
        return;
    }
    
    // Without a point, the dialogs are placed 100 pixels right of and below the frame's top-left
    // corner.
    if(p == null)
    {
		p = theFrame.getLocation();
		p.x += 100;
		p.y += 100;
    }

	m_closed = createAtlas(p);
}

}
