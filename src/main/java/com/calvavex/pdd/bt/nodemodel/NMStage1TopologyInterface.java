package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommandQueue;

/* The following class:
   NMStage1TopologyInterface
   is the first topology stage; it gets the port connection details.
*/
public interface NMStage1TopologyInterface extends NMTopologyInterface 
{
  /**
   * Must match the fully qualified interface name; update it on a rename or move.
   */
  public final static String NAME = "com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface";
   /**
    * Returns nothing, so results come back through _target's handler and not as a return value.
    */
   public void getPortConnectionDetails(NMStage1TopologyEventInterface _target, final Object _tData,
           CMCommandQueue _q);      
}
