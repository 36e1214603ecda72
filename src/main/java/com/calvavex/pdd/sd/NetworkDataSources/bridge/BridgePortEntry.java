package com.calvavex.pdd.sd.NetworkDataSources.bridge;

import com.calvavex.pdd.sd.NetworkDataSources.Counter;
import com.calvavex.pdd.sd.NetworkDataSources.MIBColumnDesc;

/**
 Interface defining the specific ColumnDesc instances for the BridgePortEntry.
*/

public interface BridgePortEntry {
	
	//	column descs used in the bridge port row
	static public final MIBColumnDesc IfIndex = new MIBColumnDesc ("dot1dBasePortIfIndex");
	/**
	 * These names are the dot1dBasePort objects from RFC 1493. Rows look up their values by these
	 * shared instances.
	 */
	static public final MIBColumnDesc DelayExceededDiscards = new MIBColumnDesc ("dot1dBasePortDelayExceededDiscards");
	static public final MIBColumnDesc MtuExceededDiscards = new MIBColumnDesc ("dot1dBasePortMtuExceededDiscards");
    
    /**
     * @return the current value for the MtuExceededDiscards column desc
    */
    public Counter getMtuExceededDiscards();
    
    /**
     * @return the current value for the DelayExceededDiscards column desc
    */
    public Counter getDelayExceededDiscards();
	
	/**
	 * Returns the plain number rather than a Counter, because IfIndex is held as a MIBInteger in
	 * the template row.
	 */
	public long getIfIndex();
	
}
