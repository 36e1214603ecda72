package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.alerts.VariableProvider;
import com.calvavex.pdd.bt.idserver.IDItemDetails;
import com.calvavex.pdd.events.middleware.EventService;
import com.calvavex.pdd.events.server.EventPersistanceFactory;
import com.calvavex.pdd.events.server.EventServiceImpl;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.LinkData;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.config.settings.VolatileSettings;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectListenerIfc;
import com.calvavex.pdd.sd.health.middleware.HealthClientIfc;
import com.calvavex.pdd.sd.health.middleware.HealthItemDetails;
import com.calvavex.pdd.sd.health.middleware.HealthServerIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthStatesIfc;
import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.middleware.QueryListenerIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class maintains a
 * cache of monitored objects and orchestrates enablement of health monitoring for them.
 *
 */
public class MonitoredObjectManager implements HealthServerIfc
                                             , HealthStatesIfc
                                             , SDConstantsIfc
											 , HealthSourceStateIfc
											 , CFFinishedInterface    {


/**
 * Keyed by DRItemID, holding MonitoredObjectIfc values. findLinkEnds locks the table itself, while
 * getDependants, cacheMO, allStopMonitoring and closeMap lock the manager.
 */
private Hashtable m_hCache;
MonitoredObjectFactory m_moFactory 
                             = new MonitoredObjectFactory();
/**
 * Every command built here, including the link enables issued from a callback, is queued on this
 * single queue.
 */
private CMCommandQueue m_queue;
private Vector m_vClients;
private EventService m_eventServer;
private NodeModelChangeSink m_nodeModelSink;
private NetworkChangeSink m_networkChangeSink;
private Vector m_vAdvancedFramesBeforeDiscoOn;
private  Vector m_vAdvancedFramesBeforeDiscoOff;
/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc#fireAlerts(com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc, com.calvavex.pdd.alerts.VariableProvider)
 */
public void fireAlerts(MonitoredItemIfc device
                     , VariableProvider provider)	{
             SDToolkit.getHealthClient().fireAlerts(device, provider);
}   // end fireAlerts

	
	
/**
 * This method finds MonitoredObjects which are the ends of a specified link.
 * @param id DRLinkID of the specified link
 * @return Vector of MonitoredObjectIfc which are the ends of the link
 */
public Vector findLinkEnds
	( DRLinkID id )	{
	// Only ManagedDeviceIfc entries are tested; an empty Vector comes back when no cached device
	// ends the link.
	Vector v = new Vector();
	
	synchronized( m_hCache )	{
		MonitoredObjectIfc m = null;
		for (Enumeration e = m_hCache.elements(); e.hasMoreElements(); )	{
			m = (MonitoredObjectIfc) e.nextElement();
			if ( (m instanceof ManagedDeviceIfc)
               &&(((ManagedDeviceIfc) m).isEndOfLink(id)) )
				v.addElement( m );
		}	// end of for ()
		return v;
	}	// end of synchronized....
}	// end of findLinkEnds


/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#setRefreshRate(com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc, int)
 */
public void setRefreshRate
                ( ClientHealthObjectIfc moi
                , int rate ){
    moi.setRefreshRate( rate );
}   // end setRefreshRate

    
/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc#getClient()
 */
public HealthClientIfc getClient() {
    // The earliest registered client wins; null when none are registered.
    if ( m_vClients.size() > 0 )
        return (HealthClientIfc)m_vClients.firstElement();
    else
        return null;
}   // end getClient

    

/* (non-Javadoc)
 * @see com.calvavex.pdd.util.compfactory.CFFinishedInterface#handleFinished(java.lang.String)
 */
public void handleFinished(String s) {
    
}

/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#getHealths(com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc[], com.calvavex.pdd.sd.health.middleware.HealthTolerance)
 */
public HealthValue[] getHealths
        ( ClientHealthObjectIfc[] items
        , HealthTolerance tolerance ){
    BaseHealthObjectIfc hoi = null;
  	// The result has one slot per item in the same order, so a null item gets a HealthValue(0,
  	// false) placeholder instead of leaving a gap. Non-null items must be BaseHealthObjectIfc or
  	// the cast throws.
  	HealthValue[] values = new HealthValue[ items.length ];
   	for ( int i = 0; i < values.length; i++ ){
		hoi = (BaseHealthObjectIfc)items[i];
   		if (hoi != null)
   			values[i] = hoi.getHealth( tolerance );
   		else
   			values[i] = new HealthValue(0
                                   		, false);
   	}   // end for (.....)
    return values;
}   // end getHealths
    
 
    
/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#clientShutdown()
 */
public void clientShutdown() {
    
}

/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#openMap(java.lang.String, java.lang.String, boolean)
 */
public void openMap(String path
                , String mapName
                , boolean demo) {
    // openMapStartMonitoring opens the factory again itself, so it can also be called without
    // openMap.
    m_moFactory.openFactory();
	if (m_eventServer != null)	{
		m_eventServer.openDatabase( path
                                  , mapName);
	}   // end if (m_eventServer......)
    openMapStartMonitoring();

}   // end openMap

/*
	* This method restarts the health bars of the loaded map and starts
	* monitoring the items that have monitoring enabled.  The
	* map must already be loaded
	*/
public void openMapStartMonitoring()	{
	// Ensure factory is all set up
	m_moFactory.openFactory();

	// search model for items needing monitoring

	// Get a list of monitorable DRItemIds  
	Vector vIds = SDToolkit.getDB().getSDMonitorableIDs();

	Vector vHealthBars = new Vector();
	Vector vUnits = new Vector();
	VolatileSettings vs = null;
	DRItemID id = null;
	for (Enumeration e = vIds.elements(); e.hasMoreElements(); )	{
         id = (DRItemID) e.nextElement();
         
         // Ids with no VolatileSettings blob are skipped entirely.
         vs = (VolatileSettings)SDToolkit.getDB().getBlob(id);
		 if (vs != null)	{
			// An item that already has a health bar is only restarted, even when
			// MONITORING_ENABLED is non-zero, so it is never started twice.
			if (HealthClientManager.getInstance().hasHealthBar(id))	{
					vHealthBars.addElement(id);
            } else if (vs.getInteger("MONITORING_ENABLED") != 0)	{
				vUnits.addElement(id);
			} // end else if (vs......)
		}	// end if (vs != null)
	}	// end for (.......)
    
	// re-start HealthBar manager
	HealthClientManager hbm = HealthClientManager.getInstance();
	
	for (Enumeration e = vHealthBars.elements(); e.hasMoreElements(); )	{
		hbm.restartHealthBar(e.nextElement());
    }	// end for (.......)

	hbm.startMonitoring(vUnits, 2);
	
}	// end openMapStartMonitoring






	/* (non-Javadoc)
	 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#saveMap(java.lang.String, java.lang.String)
	 */
	public boolean saveMap(String path, String mapName)	{
		// With no event server there is nothing to save, and the call still reports success.
		if (m_eventServer != null)	{
			return m_eventServer.saveDatabase(path, mapName);
		}
		return true;
	}	// end saveMap



/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#deregisterClient(com.calvavex.pdd.sd.health.middleware.HealthClientIfc)
 */
public void deregisterClient(HealthClientIfc hci)    {
     // Removes only the first occurrence; registerClient accepts duplicates, so each registration
     // needs its own deregister.
     m_vClients.removeElement( hci );
}   // end deregisterClient


	/*
	 * This method returns a Vector containing the cached objects which depend on the given object.
	 */
	public synchronized Vector getDependants(MonitoredObjectIfc mo)	{
		Vector v = new Vector();
		
		MonitoredObjectIfc m = null;
		for (Enumeration e = m_hCache.elements(); e.hasMoreElements(); )	{
			m = (MonitoredObjectIfc) e.nextElement();
			if (m.isDependentOn(mo))	{
				v.addElement(m);
			}	// end if (m.isDependentOn(mo))
		}	// end for (Enumeration e = m_hCache.elements(); e.hasMoreElements(); )
		
		return v;
	
	}	// end getDependants	
	
	
	/* (non-Javadoc)
	 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#getEventServer()
	 */
	public EventService getEventServer()	{
		return m_eventServer;
	}	// end getEventServer


	/* (non-Javadoc)
	 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#newMap()
	 */
	public void newMap()	{
		m_moFactory.openFactory();
		if (m_eventServer != null)	{
			m_eventServer.newDatabase();
		}	// end if (m_eventServer != null)
	}	// end newMap

	/**
	 * A second put for the same id replaces the earlier object.
	 */
	public synchronized void cacheMO
								( DRItemID id
								, MonitoredObjectIfc mo )	{
		m_hCache.put( id
                    , mo );
	}	// end cacheMO
	
	
	/**
	 * Resolved once on first construction and then reused by later instances.
	 */
	private static Class m_eventSourceClass;
	private static Class m_MAPEventPersistClass;
	
	private static Class loadClass(String className)	{
        try {
			return Class.forName(className);
        }   // end try   
        catch (ClassNotFoundException ex) {
			// This is an Error, so the catch (Exception) in the constructor does not stop it; it
			// leaves the constructor.
			throw new NoClassDefFoundError(ex.getMessage());
        }
	}	// end loadClass
	


/**
 * moi must be a DRItemID. The work is queued and true is returned at once; the outcome reaches
 * caller through monitoringStarted on the Swing thread.
 */
public boolean enableMonitoring
                ( Object moi 
				, int rate
            	, int includeLinks     	// 0 all, 1 core only, 2 none
              	, HealthClientIfc caller
				, CMCommandQueue callbackQ ){
 	DRItemID id = (DRItemID)moi;

    new DoEnableMonitoring
    		( id
    		, rate
            , includeLinks
            , caller
			, m_queue
            , callbackQ ).execute();
    return true;
}   // end enableMonitoring

/**
 * Rate 0 keeps the object's own rate, links code 2 enables no links, and with no caller nobody is
 * notified.
 */
public boolean enableMonitoring
                ( Object moi
                , CMCommandQueue callbackQ ) {
                    return enableMonitoring
                                ( moi
                                , 0
                                , 2
                                , null
                                , callbackQ );
}   // end enableMonitoring


/**
 * Carries the requesting id and listener through the asynchronous create and enable callbacks.
 */
private class ContextData	{
	private DRItemID m_id;
	private HealthClientIfc m_listener;
	
	public DRItemID getID() {
		return m_id;
	}	// end getID
    
    public ContextData
            ( HealthClientIfc dcli
            , DRItemID id )	{
        m_id = id;
        m_listener = dcli;
	}	// end ContextData

    public HealthClientIfc getListener() {
        return m_listener;
    }	// end getListener
	
}	// end ContextData
				
private class DoEnableMonitoring
		extends CMCommand
        implements MOFactoryListenerIfc
				, CFFinishedInterface
				, HealthStatesIfc	{
private DRItemID m_id;
private int m_refreshRate;
private HealthClientIfc m_listener;

private int m_monitorLinks;									

private CMCommandQueue m_responseQueue;
    
public DoEnableMonitoring
                ( DRItemID id
                , int refRate
                , int includeLinks
                , HealthClientIfc listener
                , CMCommandQueue q
				, CMCommandQueue responseQueue )	{
	super( q );
	m_monitorLinks = includeLinks;
    m_id = id;
    m_refreshRate = refRate;
    m_listener = listener;
	m_responseQueue = responseQueue;
}	// end DoEnableMonitoring

public void handleFinished(String mess) {
    
}

public void runCommand() {
	MonitoredObjectIfc m = findMOInCache(m_id);
	
	ContextData cd = new ContextData
							( m_listener
						    , m_id );
	
	if (m != null)	{	// the object has already been cached
		if (m.isEnabled())	{

			// links of an already monitored object are not enabled again
			if (m_monitorLinks == 1)	{
				m_monitorLinks = 2;
			}	// end if (m_monitorLinks ...)
				
			// Rate 0 starts the object without overriding its current refresh rate.
			if (m_refreshRate == 0)	{
    			m.startMonitoring();
			} else	{
                m.startMonitoring( m_refreshRate );
			}   // end else
            enableMonitoringFinished
					( m
					, cd
					, new TaskResult() );
		} else	{
			// A cached but disabled object goes through the same path as a freshly created one.
			monitoredObjectCreated(m, cd, new TaskResult());
		}	// end else
	} else	{
        // Status 0 is reported before creation; a failed creation later reports -1 for the same
        // id.
        SDToolkit.createMux( this).notifyStatusChange
                                                ( m_id
                                                , 0 );
        
        // This command is the listener, so monitoredObjectCreated below receives cd back as its
        // context.
        DoCreateMonitoredObject dcmo
                                = new DoCreateMonitoredObject
                                                ( m_id
                                                , this
												, cd
												, m_queue );
        dcmo.execute();

	}	// end else
}	// end runCommand



public void monitoredObjectCreated
				( MonitoredObjectIfc moi
				, Object context
				, TaskResult tr)	{
	ContextData cd = (ContextData)context;
	if (!tr.isSuccessful())	{
        SDToolkit.createMux( this ).notifyStatusChange
										( m_id
										, -1 );
	} else	{
		
		// Locks the object so the isEnabled check and setEnabledConfig(2) happen as one step;
		// allStopMonitoring locks the same object.
		synchronized( moi )	{
		
		    boolean alreadyMon = moi.isEnabled();
		
		    if (!alreadyMon)	{
                // 2 is the value isMonitoring tests for; disableMonitoring sets 0.
                moi.setEnabledConfig(2);
    
    			DoStartMonitoringCommand dstc
                                = new DoStartMonitoringCommand
    															( moi
    												 			    , m_refreshRate );
    
    			dstc.execute();
    		}	// end if (!alreadyMon)
    
            // links are monitored at the object's current refresh rate
    		int existing = moi.getRefreshRate();
    		// Example: a request with rate 0 on an object running at 30 makes its links start at
    		// 30 as well.
    		m_refreshRate = existing;
    		
            if (!alreadyMon)	{
    
                if (moi instanceof MonitoredItemIfc) {
    				((MonitoredItemIfc)moi).setLastHealthState
    														( 0 );
    			}
            }   // end if (!alreadyMon)
			
		    // Monitor the links of this object (all, or core only).
            // They may already have been monitored.
            if (((m_monitorLinks == 0)
	   						|| (m_monitorLinks == 1)) && (moi instanceof MonitoredDeviceIfc))	{
				    
			    MonitoredDeviceIfc mdi = (MonitoredDeviceIfc) moi;
			    Vector l = mdi.getLinks();
			    LinkData ld = null;
                
				    // In core-only mode (1), non-core links are skipped.
				    boolean oc = (m_monitorLinks == 1) ? true
													           : false;
				    Enumeration e1 = l.elements();
				    while (e1.hasMoreElements())	{
					    ld = (LinkData) e1.nextElement();
					    if ((!ld.isCore())
                     		&&(oc))	{
					 	    continue;
                        }
				 	    // Links are enabled with links code 2, so enabling stops one level down.
				 	    // They have no listener or callback queue.
				 	    enableMonitoring( ld.getID()
                                        , m_refreshRate
								   	    , 2
								   	    , null
								   	    , null);
			
			    }	// end while (e1.hasMoreElements())
    
		    }   // end if ....
            
        }   // end synchronized ()
	}	// end else
    
	// Also reached on failure, so the listener always hears back.
	enableMonitoringFinished
						(moi
						, cd
						, tr );
    
}	// end monitoredObjectCreated




private void enableMonitoringFinished
			( MonitoredObjectIfc moi
			, ContextData cd
			, TaskResult tr)	{
    
	HealthItemDetails hid = null;
	if (tr.isSuccessful())	{
		hid = moi.getHealthItemDetails();
	} else	{
		// On failure the object may be unusable, so the details are built from the item's name
		// alone.
		hid = new HealthItemDetails(IDItemDetails.getName(cd.getID()));	
	}	// end else
	
		// The listener is always called on the Swing event thread, never on the command queue.
		SwingUtilities.invokeLater
					( new DoMonitoringEnabled
							( cd
							, moi
							, hid
							, tr ));
}	// end enableMonitoringFinished

}	// end DoEnableMonitoring




	private class DoMonitoringEnabled	
				implements Runnable	{

	private DRItemID m_id;
            private HealthClientIfc m_listener;
			private HealthItemDetails m_details;
			private TaskResult m_result;
			private ClientHealthObjectIfc m_healthObject;
	
	public DoMonitoringEnabled
				( ContextData cd			
				, ClientHealthObjectIfc moi
				, HealthItemDetails hid
				, TaskResult tr )	{
		m_listener = cd.getListener();
		m_id = cd.getID();
		m_healthObject = moi;		
		
		m_details = hid;
		m_result = tr;
	
		if (tr.isSuccessful())	{
			MonitoredObjectIfc mo = (MonitoredObjectIfc)m_healthObject;
		}	// end if (m_result.isSuccessful())
	}	// end DoMonitoringEnabled
	
	public void run() {
		// Link enables and the short enableMonitoring overload pass no listener, so nothing is
		// reported for them.
		if (m_listener != null)	{
			m_listener.monitoringStarted
								( m_id
								, m_healthObject
								, m_details
								, m_result );
		}	// end if (m_listener != null)
	
	}	// end run
	
	}	// end DoMonitoringEnabled



/**
 * Each object is stopped and its advanced frame closed under that object's lock. The cache is
 * emptied only when cache is true, as discoveryStarting requests.
 */
public synchronized void allStopMonitoring
					( int monCode
					, boolean cache )	{
	m_moFactory.closeFactory();
	HealthClientManager hCM = HealthClientManager.getInstance();
	
	MonitoredObjectIfc m = null;
	for (Enumeration e = m_hCache.elements(); e.hasMoreElements() ; )	{
		m = (MonitoredObjectIfc) e.nextElement();
		synchronized( m )	{
			
			m.stopMonitoring(monCode);
			
			hCM.closeAdvancedFrame( m.getID() );    
				
		}	// end synchronized ...
	}	// end for (Enumeration e = m_hCache.elements(); e.hasMoreElements() ; )
	
	if (cache)
		m_hCache.clear();

}	// end allStopMonitoring




public boolean getMonitoredObject
					( Object moi
					, MOFactoryListenerIfc listener )	{
	
	 // Uses the manager's own queue and passes no context to the listener.
	 return getMonitoredObject( moi
                              , null		// sends no context	
                              , m_queue
							  , listener );	
	
}


	
/**
 * Always returns true; success or failure arrives only through listener.
 */
public boolean getMonitoredObject
					( Object moi
					, Object context
					, CMCommandQueue caller
					, MOFactoryListenerIfc listener)	{
	
	DRItemID id = (DRItemID) moi;
	
	DoCreateMonitoredObject dcmo = new DoCreateMonitoredObject
    									( id		
	        							, listener
                                        , context
										, caller );
	dcmo.execute();
	
	return true;

}	// end getMonitoredObject





private class DoCreateMonitoredObject
				extends CMCommand
				implements MOFactoryListenerIfc	{
private DRItemID m_id;
private MOFactoryListenerIfc m_listener;

private Object m_context;
	
public DoCreateMonitoredObject
                ( DRItemID id
                , MOFactoryListenerIfc listener
                , Object context
				, CMCommandQueue q )	{
                
            super( q );
        
            m_id = id;
            m_listener = listener;
            m_context = context;
		}
public void runCommand()	{
	
	MonitoredObjectIfc moi = null;
	
	moi = findMOInCache(m_id);

	// A cached unavailable placeholder counts as missing, so creation is tried again.
	if (moi instanceof UnavailableMonitoredObject)
		moi = null;	
		
	if (moi == null)	{
		// The moi needs to be retrieved now
		m_moFactory.createMonitoredObject
                                ( m_id
								, this
								, m_queue
								, m_context);
	} else	{
		monitoredObjectCreated( moi
                              , m_context
							  , new TaskResult());
	}	// end else
	
}	// end runCommand



public void monitoredObjectCreated
				( MonitoredObjectIfc moi
				, Object context
				, TaskResult tr )	{

	if (tr.isSuccessful())	{
		// Only successful results are cached, but the listener is told in both cases.
		cacheMO(m_id, moi);
    }   // end if (tr.isSuccessful())
    m_listener.monitoredObjectCreated
                     ( moi
                     , context
                     , tr );
}	// end monitoredObjectCreated
	
}	// end DoCreateMonitoredObject


private class DoCreateClientHealthObject extends CMCommand implements MOFactoryListenerIfc {

private DRItemID m_id;
private ClientHealthObjectListenerIfc m_listener;



public DoCreateClientHealthObject(DRItemID id, ClientHealthObjectListenerIfc dchol, CMCommandQueue caller) {
	super(caller);
	m_id = id;
	m_listener = dchol;
}



/* (non-Javadoc)
 * @see com.calvavex.pdd.util.command.CMCommand#runCommand()
 */
public void runCommand() {
	// The inner create runs on the manager's queue, not on the caller queue given to this command.
	new DoCreateMonitoredObject(m_id, this, null, m_queue).execute();
}

/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.device.server.objects.MOFactoryListenerIfc#monitoredObjectCreated(com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc, java.lang.Object, com.calvavex.pdd.exception.TaskResult)
 */
public void monitoredObjectCreated(MonitoredObjectIfc moi, Object cntxt, TaskResult result) {
	if(m_listener != null)
		m_listener.clientHealthObjectAvailable(m_id, moi, result);
}
}

public boolean getClientHealthObject
							( Object id
							, ClientHealthObjectListenerIfc listener )	{


	new DoCreateClientHealthObject( (DRItemID)id
                                  , listener
                                  , m_queue ).execute();
	
	return true;
}   // end getClientHealthObject




/**
 * True as soon as any id is a node; an empty Vector gives false.
 */
public boolean checkForLinks(Vector v) {
    Enumeration e = null;
	for (e = v.elements(); e.hasMoreElements(); )	{
		if (checkForLinks((DRItemID) e.nextElement()))
		  	return true;
	}	// end for (.......)
    return false;
}   // end checkForLinks



/**
 * Checks to see if the supplied DRItemID is eligible
 * to have links monitored.
 * @param id DRItemID to test
 * @return boolean true if monitorable otherwise false
 */   
public boolean checkForLinks(DRItemID id) {
    return IDItemDetails.isNode(id);
}




/*
 * Call this method if you want to disable monitoring.
 * With levels 0, the links of a managed device which can
 * be stopped are stopped as well.
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#disableMonitoring(java.lang.Object, int, com.calvavex.pdd.sd.health.middleware.QueryListenerIfc)
 */
public void disableMonitoring
                    ( Object moi
                    , int levels
                    , QueryListenerIfc listener)	{
    
    
    // id must be a DRItemID. Uncached ids are ignored silently.
    DRItemID id = (DRItemID) moi;
    
	MonitoredObjectIfc m = findMOInCache(id);
	if ( m != null)	{
		
		// Only level 0 also stops the device's links; other levels leave them running.
		if (levels == 0)	{
			if (m instanceof ManagedDeviceIfc)	{
				ManagedDeviceIfc mdi = (ManagedDeviceIfc) m;
				Vector v = mdi.getLinks();
				DRItemID did = null;
				Vector vc = new Vector();
				BaseMonitoredLinkIfc l = null;
				LinkData ld = null;
				for (Enumeration ee = v.elements(); ee.hasMoreElements(); )	{
					ld = (LinkData) ee.nextElement();
					did = ld.getID();
					// Cached link entries must be BaseMonitoredLinkIfc or the cast throws.
					l = (BaseMonitoredLinkIfc) findMOInCache(did);
					if (l != null)	{
						// A link is stopped only when it agrees it can stop for this device.
						if (l.canStopMonitoring(mdi)) {
							vc.addElement(did);
                        }   // end if (l.canStopMonitoring(....
                    }   // end if (l != null)
				}	// end for (Enumeration ....
                
				// Called even when vc is empty.
				SDToolkit.getHealthClient().stopMonitoring(vc);
			}	// end if (m instanceof ManagedDeviceIfc)
		}	// if (levels == 0)

		// Set before the stop command runs, so isMonitoring reports false immediately.
		m.setEnabledConfig(0);

		DoStopMonitoringCommand dsmc = new DoStopMonitoringCommand(m, 0);
		dsmc.execute();
	} // end if (m != null)
	
}	// end disableMonitoring





/*
 * Call this method if you want to disable monitoring
 * of the given item only (levels 1).
**/
public void disableMonitoring
                    ( Object id )	{
    // Level 1 stops only this item and gives no listener.
    disableMonitoring( id 
                     , 1
                     , null );
}	// end disableMonitoring



    
public MonitoredObjectFactory getFactory() {
    return m_moFactory;
}	// end getFactory


/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#getItemName(java.lang.Object)
 */
public String getItemName(Object id) {
	return IDItemDetails.getName( (DRItemID) id );	
}	// end getItemName


public synchronized void discoveryStarting()	{
	// stop monitoring
	allStopMonitoring
		( 0
		, true );
    
}	// end discoveryStarting








public boolean isMonitoring(Object id)	{
	MonitoredObjectIfc m = findMOInCache((DRItemID) id);
	
	// Uncached ids and objects with any enabled config other than 2 count as not monitored.
	return ((m != null) && (m.getEnabledConfig() == 2));
   	
}	// end isMonitoring






public synchronized void serverShutdown()	{
	HealthClientIfc hci = null;
	for (Enumeration e = m_vClients.elements(); e.hasMoreElements(); )	{
		hci = (HealthClientIfc) e.nextElement();
		// Every registered client is told, in registration order.
		hci.serverShutdown();
	}	// end for (.......)
}	// serverShutdown





public synchronized void closeMap()	{
	m_moFactory.closeFactory();
	if (m_eventServer != null)	{
		m_eventServer.closeDatabase();
	}	// end if (m_eventServer != null)
	MonitoredObjectIfc m = null;
	// Re-entrant: the method already holds this lock.
	synchronized( this )	{
		
		for (Enumeration e = m_hCache.elements(); e.hasMoreElements(); )	{
			m = (MonitoredObjectIfc) e.nextElement();
			// Objects are stopped with code 0 and the cache is emptied unconditionally, unlike
			// allStopMonitoring.
			m.stopMonitoring(SHUTDOWN);
		}   // end for (.......)
        m_hCache.clear();
        
	} //end synchronized
} // end close map





/**
 * Not synchronized; relies on Hashtable's own locking. Returns null for an unknown id.
 */
public MonitoredObjectIfc findMOInCache(DRItemID xid)	{

	return (MonitoredObjectIfc) m_hCache.get(xid);
}	// end findMOInCache



public synchronized void removeMOFromCache(DRItemID id)	{
	m_hCache.remove(id);
}	// end removeMOFromCache



public MonitoredObjectManager()	{
    // Initial capacity only; the table grows as objects are cached.
    m_hCache = new Hashtable(20);
    m_vClients = new Vector();    
    m_queue = new CMCommandQueue("MonitoredObjectManager");
    m_vAdvancedFramesBeforeDiscoOn = new Vector();
    m_vAdvancedFramesBeforeDiscoOff = new Vector();
    
        // Node model listener
        m_nodeModelSink = NodeModelChangeSink.getInstance();
    
        // network model listener
        m_networkChangeSink = NetworkChangeSink.getInstance();
        
        try {
			// Persister registration failing with an Exception is only logged, and the event
			// service below is still obtained.
			EventPersistanceFactory.addEventSourcePersister(
																m_eventSourceClass != null ? m_eventSourceClass : (m_eventSourceClass = loadClass("com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource"))
																,
																m_MAPEventPersistClass != null ? m_MAPEventPersistClass
																							   : (m_MAPEventPersistClass = loadClass("com.calvavex.pdd.sd.events.server.MSAccessMOEventSourcePersister")) );
        }	// end try
        catch (Exception E) {
				Debug.log(this, Debug.ERROR, "EventPersisterInvalid");
        }
		m_eventServer = EventServiceImpl.instance();	
    
}	// end MonitoredObjectManager


/* (non-Javadoc)
 * @see com.calvavex.pdd.sd.health.middleware.HealthServerIfc#registerClient(com.calvavex.pdd.sd.health.middleware.HealthClientIfc)
 */
public void registerClient ( HealthClientIfc hci ){
  	// No duplicate check; getClient returns whichever was added first.
  	m_vClients.addElement ( hci );
}
	

}	// end MonitoredObjectManager
