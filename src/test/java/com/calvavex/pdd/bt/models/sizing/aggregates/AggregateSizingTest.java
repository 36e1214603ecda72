/*
 * Checks that AggregateSizing still answers its client when its list of sub-interfaces holds a
 * null entry. Client is public and static so that the stage-1 topology test can reuse it. It
 * stores whichever resize or port-connection-details event it is handed and wakes a test thread
 * blocked in await.
 */
package com.calvavex.pdd.bt.models.sizing.aggregates;

import static org.junit.Assert.assertNotNull;

import com.calvavex.pdd.bt.nodemodel.NMGetPortConnectionDetailsEvent;
import com.calvavex.pdd.bt.nodemodel.NMResizeEvent;
import com.calvavex.pdd.bt.nodemodel.NMSizingEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class AggregateSizingTest {

    /** The client of an aggregate: takes its answer, a resize or a port connection details event. */
    public static class Client implements NMSizingEventInterface, NMStage1TopologyEventInterface {
        /**
         * Written in answer and read in await, both synchronized on this client, so the waiting
         * thread sees the stored event.
         */
        Object event;

        public void handleResizeEvent(NMResizeEvent e) {
            answer(e);
        }

        public void handleGetPortConnectionDetailsEvent(NMGetPortConnectionDetailsEvent e) {
            answer(e);
        }

        synchronized void answer(Object e) {
            event = e;
            notifyAll();
        }

        /**
         * Returns the event, or null when none came within 5000 ms, so a client that is never
         * answered fails assertNotNull instead of hanging the run.
         */
        public synchronized Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            // Short timed waits recheck both the event and the deadline on each pass.
            while (event == null && System.currentTimeMillis() < end)
                wait(50);
            return event;
        }
    }

    @Test
    public void aNullSubInterfaceEntryStillAnswersTheClient() throws Exception {
        AggregateSizing aggregate = new AggregateSizing() {
            protected Enumeration getSubIfs() {
                Vector subIfs = new Vector();
                // The only sub-interface is null, so the aggregate has nothing it can ask.
                subIfs.addElement(null);
                return subIfs.elements();
            }
        };
        Client client = new Client();
        // The answer is awaited rather than read at once, since it may be delivered through the
        // queue.
        aggregate.resize(client, null, new CMCommandQueue("test"));
        assertNotNull(client.await());
    }
}
