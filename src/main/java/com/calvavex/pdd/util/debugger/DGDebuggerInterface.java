package com.calvavex.pdd.util.debugger;

import com.calvavex.pdd.util.compfactory.CFComponent;

import java.io.IOException;

/**
 * Contract for the debugger component that the component factory hands out under NAME.
 */
public interface	DGDebuggerInterface extends	CFComponent
{

// Constants and preset values -----------

public static	final	String	NAME				= "com.calvavex.pdd.util.debugger.DGDebugger";

/**
 * Lower numbers are more severe. DGDebugger compares these values against its trace level, so
 * their order must be kept.
 */
public static final int INFO    = 4;  /* Informational */
public static final int WARNING = 3;  /* Warning */
public static final int ERROR   = 2;  /* Error */
public static final int FATAL   = 1;  /* Fatal Error */

/**
 * Open a file for logging.  If there is a file open already for loggin, closes it.
 */
public void openLog( String fileName ) throws IOException;

/**
 * Test if log is open for logging
 * Returns true if it is
 */
public boolean isLogOpen();


/**
 * Log the information to wherever, depending on implementation.
 * Returns nothing.
 */
public void logInfo(Object destObj, int level, String msg) throws IOException;

/**
 * Determine if it is debug mode or not.  Can be a cheap check for a stub.
 */
public boolean getIsDebugOn();

	/**
	* getComponent()
	* return the component wrapper for this component
	*/
	public CFComponent getComponent( );

	/**
	* zeroRef()
	* get rid of the component factory references
	*/
	public void zeroRef( );

    /**
     *	getIsDiagOn()
     *		returns diagnostic mode on/off
     */
    public boolean getIsDiagOn();


}
