/*
 * Repeats the null sub-interface case of the sizing test for
 * AggregateStage1Topology.getPortConnectionDetails. It reuses that test's Client to wait up to
 * five seconds for the port-connection-details answer.
 */
package com.calvavex.pdd.bt.models.topology.aggregates;

import static org.junit.Assert.assertNotNull;

import com.calvavex.pdd.bt.models.sizing.aggregates.AggregateSizingTest;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class AggregateStage1TopologyTest {

    @Test
    public void aNullSubInterfaceEntryStillAnswersTheClient() throws Exception {
        AggregateStage1Topology aggregate = new AggregateStage1Topology() {
            protected Enumeration getSubIfs() {
                Vector subIfs = new Vector();
                // The single null entry is the only sub-interface the aggregate can reach.
                subIfs.addElement(null);
                return subIfs.elements();
            }
        };
        AggregateSizingTest.Client client = new AggregateSizingTest.Client();
        aggregate.getPortConnectionDetails(client, null, new CMCommandQueue("test"));
        // Any answer passes; the test only checks that the client is not left waiting.
        assertNotNull(client.await());
    }
}
