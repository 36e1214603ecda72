/*
 * Callbacks that report discovery progress: a subnet starting, percent and stage progress, a
 * subnet finishing, the node limit being passed, each discovered node and overall completion;
 * every method takes the sink multiplexer as its first argument.
 */
package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

public interface DYDiscoveryProgressSink {
    public abstract void subnetDiscoveryStarting(CFSinkMultiplexer sinks, DRSubnetInfo subnetinfo, DYSubnetList subnetlist);

    public abstract void percentComplete(CFSinkMultiplexer sinks, DRSubnetInfo subnetinfo, int percent, int stage, int maxStage);

    public abstract void subnetDiscoveryFinished(CFSinkMultiplexer sinks, DRSubnetInfo subnetinfo, boolean flag);

    public abstract void discoNodeLimit(CFSinkMultiplexer sinks, int i);

    public abstract void discoveryComplete(CFSinkMultiplexer sinks, int i);

    public abstract void discoveredNode(CFSinkMultiplexer sinks, DRSubnetInfo subnetinfo, DRNodeInfo nodeinfo, String s);
}
