package com.calvavex.pdd.util.debugger;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

import java.io.IOException;

/**
 * Factory wrapper that forwards every call to the wrapped debugger. m_component must be a
 * DGDebugger, or each cast throws ClassCastException.
 */
public class DGDebuggerWrapper extends CFComponentWrapper implements DGDebuggerInterface
{

/**
 * Open a file for logging.  If there is a file open already for loggin, closes it.
 */
public void openLog( String fileName ) throws IOException
{
  ((DGDebugger)m_component).openLog( fileName );
}

/**
 * Test if log is open for logging
 * Returns true if it is
 */
public boolean isLogOpen()
{
  return ((DGDebugger)m_component).isLogOpen();
}


// Constructor --------------------
/**
 * DGDebuggerWrapper()
 *
 */
 
DGDebuggerWrapper (CFRef ref, CFComponent component) 
{
  // Package-private, so wrappers are built from inside this package, as DGDebugger.getComponent
  // does.
  super(ref, component);
}

/**
 * Log the information to wherever, depending on implementation.
 * Returns nothing.
 */
public void logInfo(Object destObj, int level, String msg) throws IOException
{
  ((DGDebugger)m_component).logInfo( destObj, level, msg );
}

/**
 * Determine if it is debug mode or not.  Can be a cheap check for a stub.
 */
public boolean getIsDebugOn()
{
  return ((DGDebugger)m_component).getIsDebugOn();
}

	/*
	* getComponent()
	* return the component wrapper for this component
	*/
	public CFComponent getComponent( )
	{
    // Returns a fresh wrapper made by the wrapped debugger, not this wrapper.
    return ((DGDebugger)m_component).getComponent();
	}

    /**
     *	getIsDiagOn()
     *		returns diagnostic mode on/off
     */
    public boolean getIsDiagOn()
    {
        return ((DGDebugger)m_component).getIsDiagOn();
    }
    
    public void shutdown( )
    {
        ((DGDebugger)m_component).shutdown();
    }


}
