/*
 * Remote callback interface whose only method, inform, receives an Event.
 */
package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.sd.rmi.Remote;
import com.calvavex.pdd.sd.rmi.RemoteException;

public interface EventSubscriber extends Remote {
   public void inform(Event e)
      throws RemoteException;
}
