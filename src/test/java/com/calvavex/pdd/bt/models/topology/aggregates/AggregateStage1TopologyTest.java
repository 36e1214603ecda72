package com.calvavex.pdd.bt.models.topology.aggregates;

import static org.junit.Assert.assertNotNull;

import com.calvavex.pdd.bt.nodemodel.NMGetPortConnectionDetailsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class AggregateStage1TopologyTest {

    static class Client implements NMStage1TopologyEventInterface {
        NMGetPortConnectionDetailsEvent event;

        public synchronized void handleGetPortConnectionDetailsEvent(NMGetPortConnectionDetailsEvent e) {
            event = e;
            notifyAll();
        }

        synchronized NMGetPortConnectionDetailsEvent await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (event == null && System.currentTimeMillis() < end)
                wait(50);
            return event;
        }
    }

    @Test
    public void aNullSubInterfaceEntryStillAnswersTheClient() throws Exception {
        AggregateStage1Topology aggregate = new AggregateStage1Topology() {
            protected Enumeration getSubIfs() {
                Vector subIfs = new Vector();
                subIfs.addElement(null);
                return subIfs.elements();
            }
        };
        Client client = new Client();
        aggregate.getPortConnectionDetails(client, null, new CMCommandQueue("test"));
        assertNotNull(client.await());
    }
}
