/*
 * When a session is constructed, it obtains the MonitoredObjectEventSource persister from
 * EventPersistanceFactory. getMonitoredObjects then delegates to that persister and rethrows
 * persister errors as RemoteException with the same message.
 */
package com.calvavex.pdd.sd.events.server;

import com.calvavex.pdd.sd.events.middleware.MOEventServiceSession;

public class
  MOEventServiceSessionImpl
	implements MOEventServiceSession {

  
  /**
   * Shared by all sessions: the first constructor call loads the class and later sessions reuse
   * it.
   */
  private static Class monitoredObjectEventSourceClass = null;
  private MOEventSourcePersister m_persister;
  
  	
  public Object[]
	getMonitoredObjects()
  	throws com.calvavex.pdd.sd.rmi.RemoteException {
 	
  	try {
      return(m_persister.getMonitoredObjects());
  	}
  	catch (com.calvavex.pdd.events.server.EventPersisterException epe) {
  	  throw new com.calvavex.pdd.sd.rmi.RemoteException(epe.getMessage());
  	}
  }
  	  
  
  /**
   * Package-private, so sessions are created through MOEventServiceImpl.getSession; a persister
   * failure here stops the session from being built.
   */
  MOEventServiceSessionImpl()
  	throws com.calvavex.pdd.events.server.EventPersisterException {
  		
  	Class clazz;
    if ((clazz = monitoredObjectEventSourceClass) == null) {
      clazz = loadClass("com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource");
      monitoredObjectEventSourceClass = clazz;
    }
    
    m_persister = (MOEventSourcePersister) com.calvavex.pdd.events.server.EventPersistanceFactory
                    		   	              .getEventSourcePersister(clazz);
  }

          
  
  /**
   *  Utility method for loading classes that require it
   *
   */
  private static Class
  	loadClass(String s) {

  	// A missing class becomes NoClassDefFoundError, an unchecked Error, rather than an exception
  	// the constructor must declare.
  	try {
      return Class.forName(s);
  	} catch(ClassNotFoundException e) {
  	  throw new NoClassDefFoundError(e.getMessage());
  	}
  }

  
  
}
