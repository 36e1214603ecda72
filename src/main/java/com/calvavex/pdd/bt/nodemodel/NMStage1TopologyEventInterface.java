package com.calvavex.pdd.bt.nodemodel;

/* The following class:
   NMStage1TopologyEventInterface
   defines the events of the first topology stage.
*/
public interface NMStage1TopologyEventInterface
        extends NMElementEventInterface
{
   /**
    * Receives the result event of a getPortConnectionDetails request.
    */
   public void handleGetPortConnectionDetailsEvent (NMGetPortConnectionDetailsEvent _e);
}
