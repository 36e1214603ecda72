/*
 * Remote entry point that hands out a session for listing monitored objects.
 */
package com.calvavex.pdd.sd.events.middleware;

/**
 * MOEventService
 *
 */
public interface MOEventService extends com.calvavex.pdd.sd.rmi.Remote {

  public MOEventServiceSession getSession() throws com.calvavex.pdd.sd.rmi.RemoteException;

}
