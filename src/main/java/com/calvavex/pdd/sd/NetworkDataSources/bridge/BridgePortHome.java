package com.calvavex.pdd.sd.NetworkDataSources.bridge;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceHomeCallback;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 The interface which must be implemented by all implementations of the BridgePortHome.
*/
public interface BridgePortHome extends HomeIfc {
	
    /**
     * Locates a bridge port source; the callback is notified with the result.
     * @param nodeInfo - non-null DRNodeInfo instance
     * @param portInfo - non-null DRPortInfo instance
     * @param cb - non-null NetworkDataSourceHomeCallback instance
     */
    public void find (
        DRNodeInfo nodeInfo, DRPortInfo portInfo, NetworkDataSourceHomeCallback cb
    );
    
}
