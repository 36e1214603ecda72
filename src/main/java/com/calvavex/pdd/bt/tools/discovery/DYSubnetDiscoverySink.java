package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Vector;

/**
* An interface for objects that receive subnet discovery data.
*/
 
public interface DYSubnetDiscoverySink  {
     
        /** 
         * Accepts data about a discovered subnet.
         * @param csm - The multiplexer that is sending the data.
         * @param subnet - The subnet info.
         * @param noRouters - the router data for the subnet
         * @param multiNet - the multinet that the subnet belongs to
         */
        void acceptSubnetDiscoveryData(CFSinkMultiplexer     csm,
                                       DRSubnetInfo          subnet,
                                       Vector                noRouters,
                                       DRMultinetInfo        multiNet);
       
}
