/*
 * Callback contract for receiving one discovered subnet, its nodes and its multinet info, along
 * with the delivering multiplexer.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Vector;

public interface DBDiscoSinkInterface
{
    public void acceptSubnetData(
        CFSinkMultiplexer mux, DRSubnetInfo discoveredSubnet,
        Vector discoveredNodes, DRMultinetInfo multinetInfo);
}
