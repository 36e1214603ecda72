package com.calvavex.pdd.sd.health.client.platform;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;

import java.util.ResourceBundle;

/**
 * The SDClientAppInterface class defines the interface
 * which is used by BVC to know that 1) a new client instance has been created,
 * and 2) that one is being closed.
 */
public class SDClientAppInterface
	implements SDClientAppInterfaceIfc
{
    /**
     * Set by setClientCommandObjectContext and null until then. Both getters return these fields
     * as they are.
     */
    private BVCFrame		m_parentFrame;
    private BVCFactory 		m_factory;
    /**
     * Error codes returned by startClientApp and saveMap, and 0 means success. getErrorMsg maps
     * each code to a resource string.
     */
    static final int CAI_BADSTART 	= 1;
    static final int CAI_SAVEFAILED = 2;
    
    /**
     * Stores the frame and factory this client was opened with.
     */
    public void setClientCommandObjectContext( BVCFrame frame, BVCFactory factory )
    {	
    	m_parentFrame	= frame; 
    	m_factory 		= factory;
    }
    
    /**
    *
    * This is invoked when the user wants to close this client only.
    * It is the opposite of opening a map.
    */
    public void closeMap() 
    {
    	System.out.println( "closeMap() called" );
    	// Closing is passed to the shared manager with no status, so no error code can come from
    	// here.
    	HealthClientManager.getInstance().closeMap();
    	
    }

    /**
    *
    * This is invoked when the user wants to open a map.
    * It is the opposite of closeMap()
    * The return value indicates the status of the request.
    * @param mapName the name of the map.
    * @param directory the filepath to the directory where the map is stored.
    * @param isDemo true if there is nothing to load or if this is a demo.
    */
    public int openMap(
    	String directory,
    	String mapName,
    	boolean isDemo ) 
    {
    	System.out.println(
    		"openMap() called: path " + directory + ", name " + mapName +
    		", demo " + isDemo );
    	HealthClientManager.getInstance().openMap(
    		directory, mapName, isDemo );
    	// The manager's result is not checked, so this always returns 0.
    	return 0;
    }

    /**
    * This is invoked when the user makes a call to save the map.
    * The return value indicates the status of the request.
    * @param mapName the name of the map.
    * @param directory the filepath to the directory where the map is stored.
    */
    public int saveMap(
    	String directory,
    	String mapName ) 
    {
    	System.out.println(
    		"saveMap() called: path " + directory + ", name " + mapName );
    	// A false result from the manager is the only failure reported. Its text comes from
    	// getErrorMsg with CAI_SAVEFAILED.
    	if ( !HealthClientManager.getInstance().saveMap( directory, mapName) )
    	{
	    	return CAI_SAVEFAILED;
    	} 
    	
    	return 0;
    }

	/**
	 * Always returns 0, whatever state the map is in.
	 */
	public int canCloseMap()
	{
		return 0;
	}

    public BVCFactory getClientCommandObjectContextFactory()
    {
	    return m_factory;
    }

    /**
    * This is invoked when the ClientApp is started.
    */
    public int startClientApp()
    {
        HealthClientManager mgr;

        // On a first start no manager may exist yet, so one is constructed here. Later starts
        // reuse the existing instance.
        mgr	= HealthClientManager.getInstance();
        if ( mgr == null )
        {
	        System.out.println( "Creating a new instance of the HealthClient" );
	        mgr	= new HealthClientManager();
        }

        if ( mgr != null )
        {
	        return 0;
        }
        
        return CAI_BADSTART;
    }

	/**
	 * This is invoked when a stop of the ClientApp is requested; 
	 * to allow the client to do any cleanup it needs to before being killed.
	 */	    
    public int stopClientApp()
    {
    	System.out.println( "stopClient() called" );
        return 0;
    }

    /**
    * This is invoked when the user wants to create a new map.
    * It is the opposite of opening an existing map.
    */
    public int newMap() 
    {
    	System.out.println( "newMap() called" );
    	HealthClientManager.getInstance().newMap();
    	return 0;
    }

   	/**
    * Returns the error message associated with the ClientApp error code 
    * passed to this method.
    * @param errorCode	Error code associated with some specific error in ClientApp.
    * @return errorMsg	Message string to be displayed in panels when this error occurs.
    */
    public String getErrorMsg(int errorCode)
    {
		TaskResult taskResult;
		ResourceBundle resBundle;
	
		taskResult = new TaskResult();
		// Bundle that holds the BADSTART and SAVEFAILED message texts.
		String fileName = "com/calvavex/pdd/sd/health/client/platform/sDClientAppInterface"; 
		resBundle = ResUtil.getBundle(fileName, taskResult);

	    switch ( errorCode )
	    {
			case CAI_BADSTART:
				return ResUtil.get(resBundle, "BADSTART");
			case CAI_SAVEFAILED:
				return ResUtil.get(resBundle, "SAVEFAILED");
			// Any code other than the two defined here gives null, so callers must handle a
			// missing message.
			default:
	        	return null;
	    }
	}

	/**
	* The getClientCommandObjectContextFrame function
	* Allows the UI properties to be resolved correctly
	* Returns the frame that the client map was opened into
	*/
	public BVCFrame getClientCommandObjectContextFrame()
	{
		return m_parentFrame;
	}

}
