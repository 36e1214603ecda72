/*
 * RemoteException subtype signalling a missing Event, with or without a message.
 */
package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.sd.rmi.RemoteException;

public class EventDoesNotExistException extends RemoteException
{
   public EventDoesNotExistException()
   {
      super();
   }

   public EventDoesNotExistException(String s)
   {
      super(s);
   }
}
