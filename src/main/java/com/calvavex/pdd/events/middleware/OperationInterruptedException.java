package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.sd.rmi.RemoteException;

/**
 * This extends RemoteException, so any handler that catches RemoteException also catches it.
 */
public class OperationInterruptedException
    extends RemoteException
{
    /**
     * Default constructor.
     */
    public OperationInterruptedException() {}
    
    /**
     * Initializes OperationInterruptedException with given message.
     *
     * @param p_message message for this exception
     */
    public OperationInterruptedException(String p_message)
    {
        super(p_message);
    }
}
