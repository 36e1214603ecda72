/*
 * Base class for commands that open, save, close and create an atlas through the server session.
 * Each operation shows a status label on the frame, looks up a server command object by class name
 * and calls it with this object as the event target. The reply arrives later in
 * processServerEvent, which updates the frame and ends the status. When a client app interface is
 * present, it is asked first to close, save, open or start its own map, and a non-zero status
 * stops the operation. closeAtlas and checkTimeBombStatus hold the calling thread in sleep loops
 * until processServerEvent sets the flag they poll. For save-then-close, m_binvokeCloseAfterSave
 * holds the close back until the save reply succeeds, and m_bCloseComplete and m_bCloseFailed let
 * callers wait for the outcome and judge it.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.SrvEventTargetCommand;
import com.calvavex.pdd.bt.client.bvc.WFCAtlasDBChooserDialog;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.gui.MessageBox;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.controller.ClientAppInterface;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerEvent;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerInterface;
import com.calvavex.pdd.bt.server.commands.DatabaseHasChangedEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.TimeBombEvent;
import com.calvavex.pdd.bt.server.commands.TimeBombInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class implements the basic atlas file commands common to
 * all commands which invoke atlas operations and handle the atlas
 * callbacks.  
 * <br> <b> This is an abstract class.</b>
 */




public abstract class AtlasCommand extends SrvEventTargetCommand 
{
/**
 * Typed copies of the receiver and frame given to the constructor, which also passes them to the
 * superclass.
 */
protected BVCFactory			theReceiver = null;
protected BVCFrame			theFrame = null;
/**
 * Written by saveAtlas and invokeCloseSrvCmd and read when the save or close reply arrives, so it
 * must hold the right name before each request is sent.
 */
protected String                m_currAtlasName = null; // name of the atlas being saved or closed
/**
 * Set only by closeAtlas when the user answers Yes, and cleared as soon as a save reply arrives,
 * whether or not the save succeeded.
 */
protected boolean               m_binvokeCloseAfterSave = false;
/**
 * Cleared at the start of closeAtlas and invokeCloseSrvCmd. It is set when the close reply
 * arrives, when the user cancels, or when a save before close fails. It is volatile so a polling
 * loop such as CreateAtlasCommand.threadCallback sees the change.
 */
protected volatile boolean      m_bCloseComplete = false;
/**
 * Set with m_bCloseComplete when a save-then-close stops because the save failed, so the waiters
 * treat the close as cancelled.
 */
protected boolean               m_bCloseFailed = false;
/**
 * Taken from App at construction and may be null, in which case the closeMap, canCloseMap,
 * openMap, saveMap and newMap calls are all skipped.
 */
protected ClientAppInterface    m_clientAppIf = null;

/**
 * Name given to every atlas that createAtlas requests.
 */
static final String NEW_ATLASNAME 	= "Untitled";
/**
 * Put after the last dot of the atlas file path by updateDiscoLog to form the path of the copied
 * log.
 */
static final String LOG_EXTENSION	= "log";

/**
 * Holds the operation titles used for error dialogs.
 */
protected ResourceBundle        m_resources = null;
/**
 * Holds the status labels and the open-error text.
 */
protected ResourceBundle        m_cmdResources = null;
/**
 * Path last passed to openAtlas, used as {0} in the open-error message.
 */
protected String                m_currAtlasPath = null; 
/**
 * Written by processServerEvent from a DatabaseHasChangedEvent, or by closeAtlas when the request
 * fails. m_gotHasChanged is the flag that closeAtlas polls while it waits for that answer.
 */
protected volatile boolean      m_hasChanged;
protected volatile boolean      m_gotHasChanged;
/**
 * Cleared by checkTimeBombStatus before each request and set by processServerEvent when a
 * TimeBombEvent arrives.
 */
protected boolean               m_bGotTimeBombInfo;
/**
 * True when the last TimeBombEvent reported an evaluation version whose day count is above the
 * allowed days or below 1.
 */
protected boolean               m_bHasEvalExpired;
/**
 * Set when the evaluation stays expired after the register dialog. The next
 * CreateAtlasCommand.performCreate clears it and creates nothing.
 */
protected boolean               m_bSkipOpenNew = false;
/**
 * When true, checkTimeBombStatus skips the expiry dialog once and then clears the flag.
 * CloseAtlasCommand.executeExit sets it.
 */
protected boolean               m_bSkipEvalDlg = false;
/**
 * Makes the next closeAtlas skip the save prompt and is reset there. checkTimeBombStatus sets it
 * before a forced close.
 */
protected boolean               m_bSkipCloseConfirm = false;
/**
 * Set when expiry forced commands off and a close. The close reply then deactivates the commands
 * again and clears the flag.
 */
protected boolean               m_bTimeBombDeativate;
/**
 * Changed only through setActive.
 */
protected boolean               m_bIsActive = true;


/**
 * Asks for a name and path in the atlas chooser, which starts in the configured map files
 * directory. It then renames the frame's atlas, sets its path and saves it through saveAtlas. It
 * returns false when the chooser gives no path.
 */
protected boolean 
saveAtlasAs(Point p)
{
    String filepath = null;
    boolean ok = false;
    File theFile = null;
    
    String mapDir = theReceiver.getGeneralOptionsInfo().m_mapFilesDir;
    WFCAtlasDBChooserDialog theDialog;

    theFile = new File(mapDir);
    
    Atlas theAtlas = theFrame.saveAtlas();

	theDialog = new WFCAtlasDBChooserDialog(theFrame, false,
										    theFile, theAtlas.getName()); 
    String name = theDialog.getAtlasName();
    filepath = theDialog.getAtlasPath();
        
    if(filepath != null)
    {
    	theFile = new File(filepath);

		// Clearing the flag before saveAtlas is what keeps saveAtlas from sending the atlas back
		// here for a second chooser.
		if(theAtlas.isNewlyCreated())
		    theAtlas.setNewlyCreated(false);

		theAtlas.setName(name);
		theAtlas.setFilePath(filepath);
		ok = saveAtlas(p);
    }
    
    return ok;
}
/**
 * Closes the client app's map before asking the server to close the atlas. The outcome comes back
 * as a close event in processServerEvent.
 */
private void
performClose(String atlasName)
{
	if(m_clientAppIf != null)
	{
	    m_clientAppIf.closeMap();
	}
	invokeCloseSrvCmd(atlasName);
}

/**
 * Handles the replies to the requests this command sent: atlas open, save, close and create
 * results, the database-changed answer and the evaluation status.
 */
public void
processServerEvent(ServerEvent event)
{
    Atlas				atlas;
    
    if(event instanceof AtlasHandlerEvent)
    {
		AtlasHandlerEvent		aEvent = (AtlasHandlerEvent)event;
		int				    	opType = aEvent.m_opType;
		atlas = aEvent.m_atlas;
		ServerCmdResult			cmdResult = aEvent.m_result;
		
		switch(opType)
		{
	    	case 1: // open
				if ( cmdResult.opSuccessful() )
				{
                    // The receiver shows the atlas only if the client app also opened its map. The
                    // status is ended in either case.
                    if ( checkOpen(atlas))
                    {
				    	theReceiver.openAtlas(atlas, theFrame);
                    }
			    	theFrame.signalOpEnd();
				}
				else
				{
					theFrame.signalOpEnd();
		    		processOpenAtlasError();
				}
				break;

	    	case 2: // save
			    	// The status ends before performClose can start the close status of its own.
			    	theFrame.signalOpEnd();
			    	if ( cmdResult.opSuccessful() )
		    		{
				    	theFrame.updateTitle(m_currAtlasName);
				    	theFrame.setGuiChanged(false);
                    	// This is the second half of the Yes choice in closeAtlas: the server
                    	// close is sent only once the save has succeeded.
                    	if(m_binvokeCloseAfterSave)
                    	{
                    	    m_binvokeCloseAfterSave = false;
                	        performClose(m_currAtlasName);
                    	}	    
				    }
				    else
				    {
					    // A failed save cancels the pending close, and both flags are set so that
					    // pollers stop waiting and report the close as cancelled.
					    if(m_binvokeCloseAfterSave)
					    {
					        m_binvokeCloseAfterSave = false;
					        m_bCloseFailed = true;
					        m_bCloseComplete = true;
					    }
					    App.GetInstance().beep();
				        
				        MessageBox mb = new MessageBox(theFrame, 
											    theFrame.getLocationOnScreen(),
											    "Save Map",
											    "An error occurred whilst saving the map file: The map was not saved.",
											    MessageBox.EXCLAMATION, MessageBox.OK);
                        mb.display();
					}
		    	break;

	    	case 3: // close
				// Uses the name stored by invokeCloseSrvCmd. The reply's atlas and result are not
				// read.
				theReceiver.closeAtlas(m_currAtlasName, theFrame);

			    theFrame.signalOpEnd();
			    // Set only after the receiver has closed the atlas, so pollers such as
			    // CreateAtlasCommand go on only once the close is done.
			    m_bCloseComplete=true;
				if (m_bTimeBombDeativate)
				{
					m_parentFrame.timeBombDeactivateCommands();
					m_bTimeBombDeativate = false;
				}
		    	break;

	    	case 5: // create
				if ( cmdResult.opSuccessful() )
				{
	    			// Unlike open, create does not go through checkOpen with the client app.
	    			theReceiver.openAtlas(atlas, theFrame);
				}
				theFrame.signalOpEnd();
		    break;
		}
    }
    else if(event instanceof DatabaseHasChangedEvent)
    {
    	DatabaseHasChangedEvent		    hcEvent = (DatabaseHasChangedEvent)event;
		m_hasChanged = hcEvent.hasChanged();
		m_gotHasChanged = true;
    }
	else if (event instanceof TimeBombEvent)
	{
		boolean bHasExpired=true;
		TimeBombEvent tbe=(TimeBombEvent)event;
		if(tbe.isEvalVersion()) 
		{
			// Expired when the day count passes the limit or is below 1. For example, 31 days of
			// 30 and 0 days both expire, while 15 of 30 does not.
			boolean bExpired=(tbe.getCurrentDays()>tbe.getEvalDays());
			bExpired=bExpired||(tbe.getCurrentDays() < 1);
			if (bExpired)
				// evaluation period is over
			{
				bHasExpired=true;
			}
			else
			{
				bHasExpired=false;
			}
		}
		else
			// not eval version , continue
		{
			// A non-evaluation version never counts as expired.
			bHasExpired=false;
		}
		m_bHasEvalExpired=bHasExpired;
		// Set after the result is stored, so the wait in checkTimeBombStatus ends only once
		// m_bHasEvalExpired is final.
		m_bGotTimeBombInfo=true;
	}

}

public
AtlasCommand(BVCFactory receiver, BVCFrame frame, int cmdId)
{
    super(receiver, frame, cmdId);
    // getBundle throws MissingResourceException if either bundle cannot be found, so construction
    // fails.
    m_resources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/bvc/BTGUI");
    m_cmdResources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/AtlasCmd");
    m_clientAppIf = App.GetInstance().getClientAppIf();
	theReceiver = receiver;
	theFrame = frame;
}

/**
 * Lets callers poll whether the last close has finished, was cancelled, or was given up after a
 * failed save.
 */
public boolean 
closeComplete()
{
    return m_bCloseComplete;    
}


/**
 * Looks up cmdName in the AtlasCmd bundle and, when atlasName is given, fills it into {0} with
 * MessageFormat. For example, a pattern "Closing {0}" with "net1" shows "Closing net1". Without a
 * name the label is shown unformatted.
 */
private void
signalAtlasOpStart(String cmdName, String atlasName)
{
    Object args[] = new Object[1];
    String theDBPath = "";
    String theLabel = "";
    
    if (atlasName != null) args[0] = atlasName;

    String finalLabel;

    String label = Command.getResourceString(this,
											  m_cmdResources,
											  cmdName,
											  true); //need stringcopy
    if ( args[0] != null )
		finalLabel = MessageFormat.format(label, args);
    else
		finalLabel = label;
    theFrame.signalOpStart(finalLabel);
}


/**
 * Beeps, then shows an OK-only box whose title comes from BTGUI and whose text is the AtlasCmd
 * error pattern with m_currAtlasPath as {0}.
 */
protected void
processOpenAtlasError()
{
    String errMsgLabel = Command.getResourceString(this,
												   m_cmdResources,
												   "IDS_LABEL_ALTASOPEN_ERRMSG", 
												   true);

    String titleLabel = Command.getResourceString(this,
												  m_resources,
    											  "IDS_LABEL_OPENATLASOP",
												  true);
	Object args[] = new Object[1];
	args[0] = m_currAtlasPath;
	
    String finalLabel = MessageFormat.format(errMsgLabel, args);
    
    App.GetInstance().beep();
    
    MessageBox mb = new MessageBox(theFrame, 
								    theFrame.getLocationOnScreen(),
									titleLabel,
									finalLabel,
									MessageBox.EXCLAMATION, MessageBox.OK);
    mb.display();
}

/**
 * Runs the close sequence: a client app check, a server query for unsaved database changes, an
 * optional Yes/No/Cancel prompt, and then either save-then-close or a direct close. It returns
 * false on a client app refusal, on Cancel, or when the save could not be started. True means a
 * close was sent or is queued behind a save, not that it has finished.
 */
protected boolean 
closeAtlas(Point p)
{
    //Before closing, ask the client app whether it is OK to close the
    //map, which might have unsaved data in non-DB form.
    //if it isn't OK then return;
    int stat;
    boolean retVal = true;

	// Read first, and a true value counts as unsaved alongside the server's answer.
	boolean guiChanged = theFrame.hasGuiChanged();

    // Reset so that pollers wait for the outcome of this close, not a previous one.
    m_bCloseComplete = false;
    m_bCloseFailed = false;
    if (m_clientAppIf != null) {
        stat = m_clientAppIf.canCloseMap();
	    if  (stat != 0) {
	        theFrame.handleClientAppIfErr(Command.getResourceString(this,
						          m_resources,
                                                          "IDS_LABEL_CLOSEATLASOP",
                                                          true),
						            m_clientAppIf.getErrorMsg(stat), p);
	        return false;
	    }
    }
    
    ServerSession s = theFrame.getServer();
    DatabaseInterface di;
    // Cleared before the request so the wait below ends only on the reply to this request.
    m_gotHasChanged = false;
    try {
	di = (DatabaseInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
	di.hasChanged(this);
    } 
    catch(Exception e) {
	ServerSession.processException(this, 2, 
				"AtlasCommand.closeAtlas (Remote Exception): " +
				"Unable to get hasChanged from server.", e);
	// If the query fails, the map is assumed changed so the user is still asked before anything is
	// lost.
	m_hasChanged = true;
	m_gotHasChanged = true;
    }

    // Blocks this thread, polling every 100 ms, until processServerEvent has handled a
    // DatabaseHasChangedEvent or the request has failed.
    while(m_gotHasChanged == false) {
    	try {
		    Thread.sleep(100);
    	}
    	catch (Exception e) {}
    }
    
    

    String atlasName = theFrame.getOpenAtlasName();
    
    // A view holding sample maps is closed at once, with no prompt and no save.
    if (! theFrame.getActiveView().containsSampleMaps())
    {
	    int choice = 1;
        
        // An unchanged map is closed without asking.
        if (! m_bSkipCloseConfirm && (m_hasChanged || guiChanged))
        {
            ResourceBundle crb = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/AtlasCmd");
            Object args[] = new Object[1];
            args[0] = atlasName;
	        String questionText = MessageFormat.format(
    						    crb.getString("IDS_LABEL_Close"), args);
	
	        MessageBox msg = new MessageBox(theFrame, p, 
		    					    crb.getString("IDS_TITLE_Close"),
				    				questionText, MessageBox.EXCLAMATION,
					    			MessageBox.YESNOCANCEL);
		    choice = msg.display();
	    }
	    else	
	    {
			// The one-shot skip flag is reset here, which also happens when it was never set.
			m_bSkipCloseConfirm = false;
        }
	
	    if(choice != MessageBox.CANCEL_BUTTON)
	    {
			// yes saves before closing, no closes without saving
		
			if(choice == MessageBox.YES_BUTTON)
		    {
			    // Set before saving so that the save reply in processServerEvent goes on to close
			    // the atlas.
			    m_binvokeCloseAfterSave = true;
    			// A false result means no save was sent, for example because the chooser was left
    			// or the client app save failed. The close is dropped and pollers are released.
    			if (! saveAtlas(p)) {
                    m_bCloseComplete = true;
        			retVal = false;
                }
		    }
		    else
		    {
			    performClose(atlasName);				
		        theFrame.setGuiChanged(false);
		    }	
	    }
		else 
        {
            // Cancel leaves the atlas open but still marks the close complete so that pollers stop
            // waiting.
            m_bCloseComplete = true;
			retVal = false;
		}
	}
    else
	    performClose(atlasName);

	// The find dialog and the trace-path toolbar are closed, through new command instances, only
	// when a close went ahead.
	if (retVal )
	{
    	FindNodeCommand theFindnodeCommand = new FindNodeCommand(theReceiver, theFrame);
    	theFindnodeCommand.closeFindDialog();

    	TracePathCommand theTracePathCommand = new TracePathCommand(theReceiver, theFrame);
    	theTracePathCommand.closeToolbar(true);
	}
	return retVal ;
}

/**
 * Starts the close status and sends the close request. If the server has no atlas handler, it
 * returns without sending anything.
 */
private void
invokeCloseSrvCmd( String atlasName )
{
	m_bCloseComplete = false;
    signalAtlasOpStart("IDS_LABEL_CLOSEATLASOP_STATUSMSG",atlasName);
	ServerSession s = theFrame.getServer();
	AtlasHandlerInterface ai = (AtlasHandlerInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");

	if(ai == null)
		return;
	
    // Stored for the close reply, which closes this name in the receiver.
    m_currAtlasName = atlasName;
    try {
		ai.closeAtlas(atlasName, this);
    } 
    catch(Exception e) {
		ServerSession.processException(this, 2, 
					"AtlasCommand.closeAtlas (Remote Exception): " +
					"Unable to close atlas (unable to call method).", e);
    }

    return;
}

/**
 * Opens the matching map in the client app, passing the atlas file's directory. A non-zero status
 * is reported through the frame and stops the atlas from being shown.
 */
private boolean 
checkOpen(Atlas atlas)
{
    if (m_clientAppIf != null) {
        String mapName = atlas.getName();
        int stat = m_clientAppIf.openMap(splitAtlasFilePath(atlas.getFilePath()), mapName, false );
	    if  (stat != 0) {
	        theFrame.handleClientAppIfErr(Command.getResourceString(this,
						  m_resources,
    					          "IDS_LABEL_OPENATLASOP",
						  true),
						            m_clientAppIf.getErrorMsg(stat), null);
	        return(false);
	    }
    }
    return true;
}

/**
 * Returns the text before the last platform separator, or null when the path is null or has no
 * separator. With '/' as the separator, "/maps/net.db" gives "/maps" and "/net.db" gives "".
 */
private String 
splitAtlasFilePath(String atlasFilePath) 
{
    String theDirectoryPath = null; 
	int Idx;

    if (atlasFilePath != null)
    {
        Idx = atlasFilePath.lastIndexOf(File.separatorChar);
        
        if(Idx != -1)
            theDirectoryPath = atlasFilePath.substring(0, Idx);
    }

    return(theDirectoryPath);
}

/**
 * Sends the open request, and the result arrives as an open event. It returns false only when the
 * lookup or the call throws.
 */
public boolean
openAtlas(String atlasName, String filePath)
{
	boolean ok = true;

	signalAtlasOpStart("IDS_LABEL_OPENATLASOP_STATUSMSG", atlasName);

	// Kept for processOpenAtlasError. A null filePath makes new String throw before any request is
	// sent.
	m_currAtlasPath = new String(filePath);

    ServerSession s = theFrame.getServer();
	try 
	{
		AtlasHandlerInterface ai = (AtlasHandlerInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");
		ai.openAtlas(atlasName, filePath, this);
    } 
    catch(Exception e) {
		ServerSession.processException(this, 2, 
					"AtlasCommand.openAtlas (Remote Exception): " +
					"Unable to open atlas.", e);
		ok = false;
    }

    return(ok);
}

/**
 * Saves the frame's atlas. A newly created atlas goes through saveAtlasAs. Otherwise the client
 * app saves its map copy into the atlas directory, the server is asked to save, the log is copied
 * and the evaluation status is checked. Once the request has been sent, the result is that of
 * checkTimeBombStatus, which is true.
 */
protected boolean 
saveAtlas(Point p)
{		
    boolean result;
    int stat;

    
    // Get the atlas currently held by the frame and return to the
    // user if there is none
    
    Atlas atlas = theFrame.saveAtlas();

    if(atlas != null)
    {
		String atlasName = atlas.getName();

		if(atlas.isNewlyCreated())
		{
		    result = saveAtlasAs(p);
		    return(result);
		}
		// If client app is loaded, tell it to save a copy of its map model also.
    	String filepath = splitAtlasFilePath(atlas.getFilePath());
        if (m_clientAppIf != null) {
            String mapName = atlas.getName();
            stat = m_clientAppIf.saveMap(filepath, mapName);
	        if  (stat != 0) {
                theFrame.handleClientAppIfErr(Command.getResourceString(this,
								     m_resources,
    							             "IDS_LABEL_SAVEATLASOP",
								     true),
						              m_clientAppIf.getErrorMsg(stat),p);
		        return(false);
		    }
        }

		// Recorded for the save reply, which uses it for the title and for any pending close.
		m_currAtlasName = atlasName;

	ServerSession s = theFrame.getServer();
		AtlasHandlerInterface ai = (AtlasHandlerInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");
	if(ai == null)
		return false;
	
	signalAtlasOpStart("IDS_LABEL_SAVEATLASOP_STATUSMSG",atlas.getName());

		try 
		{
	    	ai.saveAtlas(atlas, this);
		} 
		catch(Exception ee) 
		{
	    	ServerSession.processException(this, 2, 
					"AtlasCommand.saveAtlas (Remote Exception): " +
						"Unable to save atlas (unable to call method).", ee);
		}

        // Runs right after the request is sent, not after the save reply.
        updateDiscoLog(atlas);

	    return(checkTimeBombStatus(p)); 
    }
    else
	    return(false);
}

/**
 * Asks the server for the evaluation status and waits for the answer. If it has expired and the
 * dialog is not skipped, it shows the register dialog and asks again. If the status is still
 * expired, it turns commands off, force-closes any open atlas without a prompt and makes the next
 * create do nothing. It returns true in every case.
 */
protected boolean checkTimeBombStatus ( Point p)
{
	TimeBombInterface ti;
	m_bGotTimeBombInfo=false;
    ServerSession s = m_parentFrame.getServer();
	try
	{
		ti = (TimeBombInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand");
		ti.getTimeBombInfo(this);
	}
	catch(Exception e) 
	{
	    ServerSession.processException(this, 2, 
					"launchTlenetCommand.init (Remote Exception): " +
					"Unable to get option handler.", e);
	}
	// Sleeps in 10 ms steps until processServerEvent has stored a TimeBombEvent.
	while(m_bGotTimeBombInfo == false) 
	{
	    try 
	    {
			Thread.sleep(10);
	    }
	    catch (Exception e) {}
	}
	if (m_bHasEvalExpired )
	{
		if (!m_bSkipEvalDlg )
		{
			HelpRegisterNowCommand cmd=new HelpRegisterNowCommand(m_parentFrame.getFactory(),m_parentFrame);
			cmd.setType(2);
			// Blocks until the dialog is done, so the status queried next reflects any
			// registration made in it.
			cmd.blockingExecute(p);
			m_bGotTimeBombInfo=false;
			try
			{
				ti = (TimeBombInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand");
				ti.getTimeBombInfo(this);
			}
			catch(Exception e) 
			{
			    ServerSession.processException(this, 2, 
							"launchTlenetCommand.init (Remote Exception): " +
							"Unable to get option handler.", e);
			}
			while(m_bGotTimeBombInfo == false) 
			{
		    	try 
		    	{
					Thread.sleep(10);
		    	}
		    	catch (Exception e) {}
			}
			if (m_bHasEvalExpired )
			{
				m_bTimeBombDeativate=true;
				m_parentFrame.timeBombDeactivateCommands();
				if ( theFrame.getOpenAtlasName() != null)
				{
					// The forced close skips the save prompt in closeAtlas.
					m_bSkipCloseConfirm=true;
					closeAtlas(p);
				}
				m_bSkipOpenNew=true;
			}
		}
		else
			// special case of importing a database
			m_bSkipEvalDlg=false;
	}
	return true;
}

/**
 * Copies the temporary discovery log named by LaunchDiscoSummaryCommand.getErrLog to a file beside
 * the atlas, with the same base name and the log extension, and replaces any file already there.
 */
protected void updateDiscoLog(Atlas a) {
    String path = a.getFilePath();
    // Keeps everything up to and including the last dot, so "/maps/net.db" gives "/maps/net." and
    // then "/maps/net.log". With no dot, lastIndexOf is -1, short_path is empty and the target
    // becomes "log" in the working directory.
    String short_path = path.substring(0,path.lastIndexOf('.') + 1);
    String newpath = short_path + AtlasCommand.LOG_EXTENSION;
    /* The disco log file resides in its own special location 
     * and not necessarily at the previous logpath 
     */
    String logpath = LaunchDiscoSummaryCommand.getErrLog();
    
    // Nothing is copied when there is no temporary log or when it is already the target.
    if((logpath == null) || logpath.equals("") || newpath.equals(logpath))
    	return;

    File oldfile = new File(logpath);
    File newfile = new File(newpath);

    /* If a newfile with same name as newpath already exists, delete it so we can move old one 
     * to new path
     */
    if (newfile.exists()){
        try {
            newfile.delete();
        }
        catch(SecurityException e){}
    }
    /* Scheme is to read the old logfile(disco temp log) and write out a new one as a bt toolbar log
     *
     */
    BufferedReader reader = null;
    String filestring = "";

    try {
        reader = new BufferedReader(new FileReader(logpath));
        boolean done = false;
        while(!done){
            String line = reader.readLine();
            if(line == null){
                done = true;
                continue;
            }
            // Lines are joined again with CRLF, whatever line endings they had before.
            filestring += line + "\r\n";
        }
    }
    catch(IOException e){
        if(DGDebugger.isDiagOn)
	    DGDebugger.log(this,DGDebugger.ERROR, "Failed to read log file during save." + e);
        // After a read failure the target stays absent, since any earlier file was already
        // deleted.
        return;
    }
    finally {
        if(reader != null){
            try {
                reader.close();
            }
            catch(IOException e){}
        }
    }
    PrintWriter pw = null;
    try{
        // FileOutputStream creates newpath or truncates it.
        pw = new PrintWriter(new FileOutputStream(newpath));
        pw.print(filestring);
        pw.flush();
        pw.close();
    }
    catch(IOException e){
        if(DGDebugger.isDiagOn)
	    DGDebugger.log(this,DGDebugger.ERROR, "Failed to write log file during save." + e);
        /* Try to delete the new file so we don't screw up.*/
        try{
            // Removes whatever part of the file a failed write left behind.
            newfile.delete();
        }
        catch(SecurityException ee){}
    }

}

/**
 * Has the client app start a new map, then asks the server to create an atlas named NEW_ATLASNAME,
 * which processServerEvent opens. It returns true once the request has been attempted, even if the
 * call threw. It returns false on a client app error or when the server has no handler.
 */
protected boolean
createAtlas(Point p)
{
    boolean result;
    int stat;

    if (m_clientAppIf != null) {
        stat = m_clientAppIf.newMap();
	    if  (stat != 0) {
	        theFrame.handleClientAppIfErr(Command.getResourceString(this,
						  m_resources,
    						          "IDS_LABEL_CREATEATLASOP",
						          true),
						            m_clientAppIf.getErrorMsg(stat), p);
	        return(false);
	    }
    }

    result = false;
    
    ServerSession s = theFrame.getServer();
    
	AtlasHandlerInterface ai = (AtlasHandlerInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");

	if(ai != null) {
	signalAtlasOpStart("IDS_LABEL_CREATEATLASOP_STATUSMSG", null);

		try {
	    	ai.createAtlas(NEW_ATLASNAME, this);
		} 
		catch(Exception e) {
	    	ServerSession.processException(this, 2, 
					"AtlasCommand.createAtlas (Remote Exception): " +
						"Unable to create atlas (unable to call method).", e);
		}

		result = true;
	}
	
    return(result);
}

/**
 * Deactivating also disables the command, but reactivating does not enable it again.
 */
public void setActive(boolean bActive)
{
	m_bIsActive = bActive;
	if (! bActive)
		setEnabled(false);
}

public boolean isActive()
{
	return m_bIsActive;
}

}
