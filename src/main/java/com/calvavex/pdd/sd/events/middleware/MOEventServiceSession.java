package com.calvavex.pdd.sd.events.middleware;

/**
 * MOEventServiceSession
 *
 */
public interface MOEventServiceSession extends com.calvavex.pdd.sd.rmi.Remote {
  /**
   * getMonitoredObjects
   *
   * @return an array of monitored objects
   */
  public Object[] getMonitoredObjects() throws com.calvavex.pdd.sd.rmi.RemoteException;

}
