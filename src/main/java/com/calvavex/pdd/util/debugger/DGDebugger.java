package com.calvavex.pdd.util.debugger;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.ms.wfc.win32.Windows;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Debug component that logs to one file at a time. It filters messages by class-name prefix,
 * echoes them to the console by level, and reads its settings from the Debugger resource bundle
 * when constructed.
 */
public class DGDebugger implements DGDebuggerInterface
{
// Constants and preset values -----------

private static final String PROP_FILE = "com/calvavex/pdd/util/debugger/debug.props"; // Properties filename

// Member variables -----------------

public CFRef		m_ref = new CFRef();
/**
 * Counts constructed debuggers. The static log() does nothing while it is zero, and finalize
 * decrements it.
 */
static	int s_inst=0;				      // # of instances of Debugger (other than wrappers...)
/**
 * Constant false, so getIsDebugOn always returns false.
 */
public	static final boolean isDebugOn=false;
/**
 * Static, so each new instance overwrites this value for all callers.
 */
public	static boolean isDiagOn;		// Diagnostic mode, read from the resource bundle
public	static boolean isMessageBoxOn;	// Message Box mode, read from the resource bundle
	private FileWriter  m_log;
	private int m_traceLevel;
	private int m_numDebug;
	/**
	 * Class-name prefixes read from incDebug1..incDebugN. logInfo writes only sources that start
	 * with one of them, unless m_numDebug is -1.
	 */
	private Vector m_incDebug;
	protected ResourceBundle	m_rb;

/**
 * Trace output of an object
 */
public static void trace(Object destObj, int level, String msg)
{
  String curObjName = "null";

  // A String destObj is used as the source name itself. Any other non-null object gives its class
  // name, and null leaves "null".
  if ( curObjName.getClass().isInstance( destObj ) ) {
      curObjName = (String) destObj;
  } else {
	if (destObj != null)
	   	curObjName = destObj.getClass().getName();
  }

  String levelName="";
  // Levels outside FATAL..INFO leave the level name empty but are still printed.
  switch (level) {
    case FATAL:
	levelName = "Fatal";
      break;
    case ERROR:
	levelName = "Error";
      break;
    case WARNING:
	levelName = "Warning";
      break;
    case INFO:
	levelName = "Info";
      break;
  }
  String output = "-DG- Trace Output - " + levelName + " : " + msg + " : " + curObjName;
  System.out.println(output);
}

/**
 * Open a file for logging.  If there is a file open already for logging, writes a message to it, flushes out the data, and closes it
 */
public void openLog( String fileName ) throws IOException
{
  // Reopening first ends the current file with a closing line, so at most one file is held open.
  if (m_log != null ) {
    Calendar now = Calendar.getInstance();    
    m_log.write("Log ended : " + now.getTime() + "\r\n");
    m_log.close();
    m_log = null;
  }
  m_log = new FileWriter(fileName);
  Calendar now = Calendar.getInstance();    
  m_log.write("Log started : " + now.getTime() + "\r\n");
  // Flushed so the start line reaches the file even if nothing else is logged.
  m_log.flush();
}

/**
 * Test if log is open for logging
 * Returns true if it is
 */
public boolean isLogOpen()
{
  if (m_log == null) {
    return(false);
  } else {
    return(true);
  }
}

/**
 * Log something in static context
 * gets the actual debugger and calls logInfo
 */
public static void log(Object destObj, int level, String msg)
{
  // Static callers go through the factory's registered debugger. While no instance has been
  // constructed, the message is dropped.
  if (s_inst != 0) {
    // Get the debugger from the factory
    DGDebuggerInterface log = 
      (DGDebuggerInterface) CFComponentFactory.getComponentFactory().getComponent(DGDebuggerInterface.NAME, false);
    if (log != null) {
      try {
        // Write failures are swallowed so that logging never throws into the caller.
        log.logInfo(destObj, level, msg);
      } catch ( IOException e) {
        // do nothing
      }
      log = null;
    }
  }
}

/**
 *	Default Constructor
 */
public DGDebugger()
{
  // getString throws MissingResourceException for an absent key, so numDebug, traceLevel, isDiagOn
  // and isMessageBoxOn must all be present in the bundle.
  s_inst++;

  // Initialize variables
  m_incDebug = new Vector();

  // Read properties file
  m_rb = ResourceBundle.getBundle( "com.calvavex.pdd.util.debugger.Debugger" );

	// Get the list of specific classes we want to debug
	String numDebugStr = m_rb.getString( "numDebug" );
	if (numDebugStr != null) {
      // A non-numeric value throws NumberFormatException out of the constructor. A value of -1
      // means every source is logged.
      m_numDebug = (Integer.valueOf( numDebugStr )).intValue();
	} else {
      m_numDebug = 0;
	}

	// Put the incDebug list into a vector
	for (int i=1; i<=m_numDebug; i++) {
      // Keys are numbered from 1, so a numDebug of 3 reads incDebug1, incDebug2 and incDebug3.
      m_incDebug.addElement( m_rb.getString( "incDebug" + Integer.toString( i ) ) );
	}
	String traceLevelStr = m_rb.getString( "traceLevel" );
	if (traceLevelStr != null) {
      // Levels numbered at or below this are also echoed to the console. For example, 2 echoes
      // FATAL (1) and ERROR (2).
      m_traceLevel = (Integer.valueOf( traceLevelStr )).intValue();
	} else {
      m_traceLevel = 0;
	}
	String diagFlag = m_rb.getString( "isDiagOn" );
	if (diagFlag == null) {
      diagFlag = "";
	}
	// Only an exact "yes" or "y" turns the mode on; "Yes" or "true" leave it off.
	if (diagFlag.equals( "yes" ) || diagFlag.equals( "y" ))
      isDiagOn = true;
	else
      isDiagOn = false;

	// Message Box enable
	String msgBoxSetting = m_rb.getString( "isMessageBoxOn" );
	if (msgBoxSetting == null) {
      msgBoxSetting = "";
	}
	if (msgBoxSetting.equals( "yes" ) || msgBoxSetting.equals( "y" )) 
      isMessageBoxOn = true;
	else
      isMessageBoxOn = false;
}

/**
 * Log the information
 *
 */
public void logInfo(Object destObj, int level, String msg) throws IOException
{
  // if no log is open, return
  if (m_log == null) return;

  // m_numDebug==-1, everything gets sent
  // otherwise only classes whose names start with an "incDebug" entry get sent

  // Get the source classname
  String curObjName = "null";
  if ( curObjName.getClass().isInstance( destObj ) ) {
      curObjName = (String) destObj;
  } else {
	if (destObj != null)
	   	curObjName = destObj.getClass().getName();
  }  

  boolean match = false;
  // This is a prefix match on the full name, so an entry "com.calvavex.pdd.util" covers every class
  // under that package.
  if (m_numDebug != -1) {
    for (int i=0; i<m_incDebug.size(); i++) {
      if (m_incDebug.elementAt(i) != null) {
        if (curObjName.startsWith((String)m_incDebug.elementAt(i))) {
	       match=true;
        }
      }
    }
  } else {
    match=true;
  }

  // If isn't in our list, just return
  if (match==false) return;

  String levelName="";
  switch (level) {
    case FATAL:
			levelName = "Fatal";
      break;
    case ERROR:
			levelName = "Error";
      break;
    case WARNING:
			levelName = "Warning";
      break;
    case INFO:
			levelName = "Info";
      break;
  }

  // Every matching message goes to the file whatever its level; the trace level limits only the
  // console echo.
  m_log.write(levelName + " : " + msg + " : " + curObjName + "\r\n");
  if (level <= m_traceLevel) {
			String output  = "-DG- " + levelName + " : " + msg + " : " + curObjName;
			System.out.println(output);
  }
  // Flushed after each message so the file stays current while the program runs.
  m_log.flush();
}


/**
 *  getIsDebugOn()
 *	returns false.
 */
public boolean getIsDebugOn()
{
  return(isDebugOn);
}

/**
 * Shows a message box when message box mode is on.
 */
public static void MessageBox( Object destObj, int level, String msg )
{
  // if mode non active, just return
  if (isMessageBoxOn==false) return;

  String curObjName = "null";
  if ( curObjName.getClass().isInstance( destObj ) ) {
    curObjName = (String) destObj;
  } else {
    if (destObj != null)
      curObjName = destObj.getClass().getName();
  }

  String levelName="";
  switch (level) {
    case FATAL:
      levelName = "Fatal";
      break;
    case ERROR:
      levelName = "Error";
      break;
    case WARNING:
      levelName = "Warning";
      break;
    case INFO:
      levelName = "Info";
      break;
  }
  String output = levelName + "\n" + curObjName + "\n" + msg + "\n";

  // Get application name
  ResourceBundle rb = ResourceBundle.getBundle( "com/calvavex/pdd/bt/client/dialogs/Dialog" ); 
  String	appName	= rb.getString( "IDS_LABEL_APPNAME" );

  // FindWindow returns 0 when no window has the application title from the dialogs bundle.
  int hwnd = Windows.FindWindow(null,appName);
  Windows.MessageBox(hwnd,output,levelName,0);
}

	/**
	* getComponent()
	* return the component wrapper for this component
	*/
	public CFComponent getComponent( )
	{
		 // Each call returns a new wrapper that shares this instance's m_ref.
		 return(new DGDebuggerWrapper(m_ref,this));
	}

	/**
	* zeroRef()
	* get rid of the component factory references
	*/
	public void zeroRef( )
	{
		CFComponentFactory.getComponentFactory().dereferenceComponent(DGDebuggerInterface.NAME, this);
	}

	/**
	*  finalize()
	*
	*  called by system at garbage collection, can be used for cleanup
	*/
protected void finalize() throws Throwable
{
  // The count drops only when the collector finalizes an instance, not when callers stop using it.
  s_inst--;
  // Ends the open log with a closing line, as openLog does.
  if (m_log != null) {
    Calendar now = Calendar.getInstance();    
    m_log.write("Log ended : " + now.getTime() + "\r\n");
    m_log.close();
  }
}

    /**
     *	getIsDiagOn()
     *		returns diagnostic mode on/off
     */
    public boolean getIsDiagOn()
    {
        return(isDiagOn);
    }
	/**
	* shutdown()
	* called by framework to shutdown this component.
	*/
	public void shutdown( )
	{
		if (m_log != null) {
			try {
				Calendar now = Calendar.getInstance();
				m_log.write("Log ended : " + now.getTime() + "\r\n");
				m_log.close();
			} catch (IOException e) {
				// do nothing
			}
			m_log = null;
		}
	}
}
