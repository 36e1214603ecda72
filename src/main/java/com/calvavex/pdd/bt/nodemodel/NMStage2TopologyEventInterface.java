package com.calvavex.pdd.bt.nodemodel;

/* The following class:
   NMStage2TopologyEventInterface
   defines the events of the second topology stage.
*/
public interface NMStage2TopologyEventInterface
        extends NMElementEventInterface
{
   /**
    * Receives the result event of a getMACsOnPorts request.
    */
   public void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent _e);

}
