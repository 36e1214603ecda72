package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.sd.rmi.Remote;
import com.calvavex.pdd.sd.rmi.RemoteException;

/**
 * EventIterator
 * An abstraction of a Cursor in the Database. Implementation need not
 * be cursor though.
 */
public interface EventIterator extends Remote
{

   /**
    * @param n must be > 0
    * @return true if has more
    */
   public boolean next_n( int n, Event[] events) throws RemoteException;
}
