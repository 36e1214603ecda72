package com.calvavex.pdd.sd.rmi;

/**
 * RemoteException - this should be very similar to java.rmi.RemoteException.
 *
 */

public class RemoteException extends Exception
{
    /**
     * Checked exception, so callers of remote methods must catch or declare it.
     */
    public RemoteException(String strMessage)
    { super(strMessage); }

    public RemoteException()
    { super(); }
}
