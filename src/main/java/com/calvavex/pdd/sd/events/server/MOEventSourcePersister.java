/*
 * Persister operations for monitored-object event sources: list the monitored objects recorded and
 * deprecate the events that match a source ID.
 */
package com.calvavex.pdd.sd.events.server;

import com.calvavex.pdd.events.middleware.EventSourceID;
import com.calvavex.pdd.events.server.EventPersisterException;

public interface
  MOEventSourcePersister {

    
  public Object[]
    getMonitoredObjects()
    throws EventPersisterException;


  public void
    deprecate(EventSourceID esid)
    throws EventPersisterException;


}
