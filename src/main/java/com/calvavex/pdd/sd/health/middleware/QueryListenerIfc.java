package com.calvavex.pdd.sd.health.middleware;

/**
 * Provides an interface by which queries from the agent can be recieved
 */
public interface QueryListenerIfc {

   /**
    * HealthServerIfc.disableMonitoring(Object, int, QueryListenerIfc) takes a listener of this
    * type.
    */
   public void receiveQuery(Object modelObject, QueryInfo info);
}
