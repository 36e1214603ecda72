/*
 * Singleton service that creates a new MOEventServiceSessionImpl on each getSession call. A
 * persister failure during session setup becomes a RemoteException with the same message.
 */
package com.calvavex.pdd.sd.events.server;

import com.calvavex.pdd.events.server.EventPersisterException;
import com.calvavex.pdd.sd.events.middleware.MOEventService;

public class
  MOEventServiceImpl
	implements MOEventService {

  
  /**
   * Created eagerly when the class loads; getInstance always returns this one object.
   */
  private static MOEventService s_instance = new MOEventServiceImpl();
  
    
  public com.calvavex.pdd.sd.events.middleware.MOEventServiceSession
  	getSession()
	throws com.calvavex.pdd.sd.rmi.RemoteException {

  	try {
      return(new MOEventServiceSessionImpl());
  	}
  	catch (EventPersisterException epe) {
  	  throw new com.calvavex.pdd.sd.rmi.RemoteException(epe.getMessage());
  	}
  }
    
    
  public static MOEventService
	getInstance() {
  	  
  	return(s_instance);
  }  
  
  
  
}
