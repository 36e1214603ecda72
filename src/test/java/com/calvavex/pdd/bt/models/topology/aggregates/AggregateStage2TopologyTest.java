/*
 * Drives AggregateStage2Topology with one scripted sub-interface, to check that a late answer for
 * a cancelled request does not upset the request queued behind it. The sub-interface only records
 * the round data passed to each getMACsOnPorts call. The test then feeds answers back by calling
 * handleGetMacsOnPortsEvent itself, choosing their order and their data, and Client waits for the
 * one answer the second caller should get.
 */
package com.calvavex.pdd.bt.models.topology.aggregates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetMacsOnPortsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class AggregateStage2TopologyTest {

    /** A client that keeps the answer it gets. */
    static class Client implements NMStage2TopologyEventInterface {
        /**
         * Set by the aggregate's answer and read by await, both under this client's lock.
         */
        NMGetMacsOnPortsEvent event;

        public synchronized void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent e) {
            event = e;
            notifyAll();
        }

        synchronized NMGetMacsOnPortsEvent await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (event == null && System.currentTimeMillis() < end)
                wait(50);
            return event;
        }
    }

    @Test
    public void aLateAnswerToACancelledRequestLeavesTheNextOneQueued() throws Exception {
        // one sub-if that keeps the round data of each request and answers only when told
        final Vector rounds = new Vector();
        final NMStage2TopologyInterface subIf = new NMStage2TopologyInterface() {
            public void getMACsOnPorts(DRPortInfo[] ports, DRSortedList macs, NMStage2TopologyEventInterface target,
                    Object data, CMCommandQueue q) {
                // The aggregate's own round data is kept so that the test can hand it back in the
                // answer events, where it ties each answer to its round.
                rounds.addElement(data);
            }
            public DRPortInfo[] getConnectedPorts() { return null; }
            public void cancel(NMElementEventInterface e) { }
            public boolean isDefault() { return false; }
        };
        AggregateStage2Topology aggregate = new AggregateStage2Topology() {
            protected Enumeration getSubIfs() {
                Vector subIfs = new Vector();
                subIfs.addElement(subIf);
                return subIfs.elements();
            }
        };
        CMCommandQueue queue = new CMCommandQueue("test");
        Client first = new Client();
        Client second = new Client();
        aggregate.getMACsOnPorts(new DRPortInfo[0], new DRSortedList(), first, null, queue);
        // A second request on the same queue, for a different client, while the first is still
        // unanswered.
        aggregate.getMACsOnPorts(new DRPortInfo[0], new DRSortedList(), second, null, queue);
        aggregate.cancel(first);
        // Both rounds had already reached the sub-interface before the cancel, and cancelling does
        // not remove them from the record.
        assertEquals(2, rounds.size());

        // the answer of the cancelled round comes late, then the answer of the second request
        aggregate.handleGetMacsOnPortsEvent(new NMGetMacsOnPortsEvent(queue, aggregate, rounds.elementAt(0), new DRPortMacInfo[0], 0));
        aggregate.handleGetMacsOnPortsEvent(new NMGetMacsOnPortsEvent(queue, aggregate, rounds.elementAt(1), new DRPortMacInfo[0], 0));
        // The second client must still get its answer after the stale one.
        assertNotNull(second.await());
        // Still two rounds: the late answer must not make the aggregate send a further one.
        assertEquals(2, rounds.size());
    }
}
