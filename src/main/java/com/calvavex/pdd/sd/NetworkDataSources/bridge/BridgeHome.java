package com.calvavex.pdd.sd.NetworkDataSources.bridge;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceHomeCallback;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 The interface which must be implemented by all implementations of the BridgeHome.
*/
public interface BridgeHome extends HomeIfc {
	
    /**
     * @param nodeInfo - non-null DRNodeInfo instance of node for which bridge source is requested
     * @param cb - non-null NetworkDataSourceHomeCallback instance
    */
    public void find (
        DRNodeInfo nodeInfo, NetworkDataSourceHomeCallback cb
    );
    
}
