package com.calvavex.pdd.bt.models.topology.defaults;

import com.calvavex.pdd.bt.nodemodel.NMDefaultTopology;
import com.calvavex.pdd.bt.nodemodel.NMGetMacsOnPortsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

/**
 * This class shows a default Stage 2 Topology retrieval implementation.
 */
 
public class DefaultStage2Topology extends NMDefaultTopology
                                   implements NMStage2TopologyInterface {
    
    /**
     * The default implementation simply takes the input and uses
     * it to execute an event to retrieve the information.
     */
    public void getMACsOnPorts(DRPortInfo [] connectionDetails,
							   DRSortedList macAddresses,
							   NMStage2TopologyEventInterface theEvent,
							   Object userObject,
							   CMCommandQueue queue){
        // The event is built from the queue, callback and user object only; connectionDetails and
        // macAddresses are not passed on, and the remaining arguments are null and 0.
        NMGetMacsOnPortsEvent genericev = new NMGetMacsOnPortsEvent(
                        	queue,
							theEvent,
							userObject,
							null,
							0);
        genericev.execute();
    }

}
