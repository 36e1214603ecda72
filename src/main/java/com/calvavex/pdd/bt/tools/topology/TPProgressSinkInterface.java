package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;

import java.util.Vector;

/**
 * Receives the progress of a topology run. Registered with the component factory under
 * TPTopologyToolInterface.PROGRESS_SINK and called through TPProgressSinkMux.
 */
public interface TPProgressSinkInterface {
    public void multinetTopologyStarting(CFSinkMultiplexer sinks, DRMultinetInfo multinet, Vector multinets);

    /**
     * isLast is true when no further multinet follows.
     */
    public void multinetTopologyFinished(CFSinkMultiplexer sinks, DRMultinetInfo multinet, boolean isLast);

    /**
     * result is TPTopologyToolInterface.COMPLETE_FINISHED or COMPLETE_CANCELLED.
     */
    public void topologyComplete(CFSinkMultiplexer sinks, int result);

    public void percentComplete(CFSinkMultiplexer sinks, DRMultinetInfo multinet, int percent, int stage, int maxStage);

    public void topoNodeLimit(CFSinkMultiplexer sinks, int limit);
}
