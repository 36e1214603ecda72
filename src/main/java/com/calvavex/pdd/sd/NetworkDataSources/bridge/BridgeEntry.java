package com.calvavex.pdd.sd.NetworkDataSources.bridge;

import com.calvavex.pdd.sd.NetworkDataSources.Counter;
import com.calvavex.pdd.sd.NetworkDataSources.MIBColumnDesc;

/**
 Interface defining the specific ColumnDesc instances for the BridgeEntry.
*/

public interface BridgeEntry {
	
	/**
	 * Each descriptor is one shared instance. Rows look up their values by these instances, and
	 * Bridge adds one Counter for each of them.
	 */
	static public final MIBColumnDesc LearnedEntryDiscards = 
		new MIBColumnDesc ("dot1dTpLearnedEntryDiscards");
	static public final MIBColumnDesc TopologyChanges = 
		new MIBColumnDesc ("dot1dStpTopChanges");
	
    /**
     * @return the current value for the TopologyChanges column desc
    */
    public Counter getTopologyChanges();
    
    /**
     * @return the current value for the LearnedEntryDiscards column desc
    */
    public Counter getLearnedEntryDiscards();
    
}
