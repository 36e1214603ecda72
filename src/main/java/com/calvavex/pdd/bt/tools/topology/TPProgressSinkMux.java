/*
 * Fans each topology progress notification out to every sink in the inherited m_sinks list,
 * passing itself as the source. The methods are package-private, so only topology code in this
 * package raises these events, and each call reaches the sinks synchronously, in list order.
 */
package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;

import java.util.Vector;

/**
 * Forwards topology progress events to the registered progress sinks.
 */
public class TPProgressSinkMux extends CFSinkMultiplexer {

    TPProgressSinkMux(CFComponentFactory factory, CMCommandQueue queue, CFFinishedInterface requester) {
        super(factory, TPTopologyToolInterface.PROGRESS_SINK, queue, requester);
    }

    void multinetTopologyStarting(DRMultinetInfo multinet, Vector multinets) {
        // Every element of m_sinks must implement TPProgressSinkInterface, or the cast throws
        // ClassCastException and the sinks after it are not told.
        for (int i = 0; i < m_sinks.size(); i++) {
            ((TPProgressSinkInterface)m_sinks.elementAt(i)).multinetTopologyStarting(this, multinet, multinets);
        }
    }

    void multinetTopologyFinished(DRMultinetInfo multinet, boolean isLast) {
        for (int i = 0; i < m_sinks.size(); i++) {
            ((TPProgressSinkInterface)m_sinks.elementAt(i)).multinetTopologyFinished(this, multinet, isLast);
        }
    }

    void topologyComplete(int result) {
        for (int i = 0; i < m_sinks.size(); i++) {
            ((TPProgressSinkInterface)m_sinks.elementAt(i)).topologyComplete(this, result);
        }
    }

    void percentComplete(DRMultinetInfo multinet, int percent, int stage, int maxStage) {
        // TPRemotePoller passes (sent - outstanding) * 100 / sent, so 1 of 3 polls answered gives
        // 33 percent of stage stageNum out of maxStage.
        for (int i = 0; i < m_sinks.size(); i++) {
            ((TPProgressSinkInterface)m_sinks.elementAt(i)).percentComplete(this, multinet, percent, stage, maxStage);
        }
    }

    void topoNodeLimit(int limit) {
        for (int i = 0; i < m_sinks.size(); i++) {
            ((TPProgressSinkInterface)m_sinks.elementAt(i)).topoNodeLimit(this, limit);
        }
    }
}
