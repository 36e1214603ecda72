package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

/* The following class:
   NMStage2TopologyInterface
   is the second topology stage; it gets the MACs seen on ports.
*/
public interface NMStage2TopologyInterface extends NMTopologyInterface 
{
   /**
    * Must match the fully qualified interface name; update it on a rename or move.
    */
   public final static String NAME = "com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface";
   /**
    * _macList is a sorted list of MACs. Results come back through _target's handler, since the
    * method returns nothing.
    */
   public void getMACsOnPorts(DRPortInfo[] _portList, DRSortedList _macList, NMStage2TopologyEventInterface _target, final Object _tData,
           CMCommandQueue _q);      

}
