package com.calvavex.pdd.bt.models.topology.defaults;

import com.calvavex.pdd.bt.nodemodel.NMDefaultTopology;
import com.calvavex.pdd.bt.nodemodel.NMGetPortConnectionDetailsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * This class shows a default Stage 1 Topology retrieval implementation.
 */
 
public class DefaultStage1Topology extends NMDefaultTopology
                                   implements NMStage1TopologyInterface {
    
    /**
     * The default implementation simply takes the input and uses
     * it to execute an event to retrieve the information.
     */
    public void getPortConnectionDetails(NMStage1TopologyEventInterface theEvent,
									Object userObject,
									CMCommandQueue queue){
        // No request is built here. The caller's queue, event and user object go straight to the
        // event, and the remaining arguments are null, null and 0.
        NMGetPortConnectionDetailsEvent genericev =
                        new NMGetPortConnectionDetailsEvent(
                        	queue,
							theEvent,
							userObject,
							null, null, 0);
        genericev.execute();
    }

}
