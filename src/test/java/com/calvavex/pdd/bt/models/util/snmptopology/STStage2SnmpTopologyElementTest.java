/*
 * Exercises the throttled MAC lookup of STStage2SnmpTopologyElement with a test element that
 * answers each SNMP request at once. Element counts the requests it gets, can mark one of them as
 * failed, and puts every MAC it is handed on port 0. The size of port 0's list therefore shows how
 * many MACs were taken from successful requests. Client collects every event, and after the first
 * one it waits a little longer so that a duplicate report would also be counted.
 */
package com.calvavex.pdd.bt.models.util.snmptopology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetMacsOnPortsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Vector;

import org.junit.Test;

/**
 * The MAC list is looked up in requests of the throttle size, and the
 * lookup is reported once, after the last request.
 */
public class STStage2SnmpTopologyElementTest {

    /** Answers each request at once (request number failRequest in error); every MAC goes on port 0. */
    static class Element extends STStage2SnmpTopologyElement implements NMStage2TopologyInterface {
        Vector requests = new Vector();
        /**
         * -1 never equals a request count, so by default no request fails.
         */
        int failRequest = -1;

        Element(int throttle) {
            // The throttle is how many MACs go into one SNMP request.
            setStage2SnmpGetThrottle(throttle);
        }

        protected NWRequest createStage2TopologyReq(DRSortedList macChunk) {
            // requests.size() is the number of requests already sent, so failRequest counts from
            // 0.
            if (requests.size() != failRequest)
                return new NWRequest("default", new DRNodeInfo());
            return new NWRequest("default", new DRNodeInfo()) {
                public boolean getRequestIsInError() {
                    return true;
                }
            };
        }

        protected void populatePortMacInfoArray(DRPortMacInfo[] portMacInfo, DRMacAddress mac, NWRequest request, DRPortInfo[] portList) {
            // Ignores the request and the port list, so the MACs reported are exactly those the
            // element passed on.
            portMacInfo[0].add(mac);
        }

        public void getDataAsync(NWRequest req, NWSnmpEventInterface cb, Object cbData) {
            requests.addElement(req);
            // The answer is delivered before getDataAsync returns, on the caller's thread.
            cb.handleSnmpEvent(new NWSnmpEvent(cb, null, req, cbData));
        }
    }

    static class Client implements NMStage2TopologyEventInterface {
        Vector events = new Vector();

        public synchronized void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent e) {
            events.addElement(e);
            notifyAll();
        }

        synchronized NMGetMacsOnPortsEvent await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (events.isEmpty() && System.currentTimeMillis() < end)
                wait(50);
            // The extra 100 ms gives a second report time to arrive, so that events.size() would
            // show it.
            Thread.sleep(100); // a second event would arrive by now
            return events.isEmpty() ? null : (NMGetMacsOnPortsEvent) events.elementAt(0);
        }
    }

    private static DRSortedList macs(int n) {
        DRSortedList list = new DRSortedList();
        for (int i = 0; i < n; i++) {
            DRMacAddress mac = new DRMacAddress();
            // Only the last digit changes, so the addresses stay distinct for up to ten MACs.
            mac.setValue("00-00-00-00-00-0" + i);
            list.addElement(mac);
        }
        return list;
    }

    private static NMGetMacsOnPortsEvent lookup(Element element, int numMacs, Client client) throws Exception {
        element.getMACsOnPorts(new DRPortInfo[] { new DRPortInfo() }, macs(numMacs), client, null, new CMCommandQueue("test"));
        return client.await();
    }

    @Test
    public void macsGoOutInThrottledRequestsAndAreReportedOnce() throws Exception {
        Element element = new Element(2);
        Client client = new Client();
        NMGetMacsOnPortsEvent event = lookup(element, 5, client);
        assertNotNull(event);
        assertEquals(1, client.events.size());
        // Five MACs at two per request: 2 + 2 + 1 = 3 requests.
        assertEquals(3, element.requests.size());
        assertEquals(NMGetMacsOnPortsEvent.NO_ERROR, event.getResult());
        assertEquals(5, event.getPortMacList()[0].getMacAddresses().size());
    }

    @Test
    public void aFailedRequestFailsTheLookup() throws Exception {
        Element element = new Element(2);
        // Request 1 is the second of the three, holding MACs 3 and 4.
        element.failRequest = 1;
        Client client = new Client();
        NMGetMacsOnPortsEvent event = lookup(element, 5, client);
        assertEquals(1, client.events.size());
        assertEquals(NMGetMacsOnPortsEvent.ERROR_UNKNOWN, event.getResult());
        // 5 - 2 = 3: the MACs of the failed request are missing, the others are still reported.
        assertEquals(3, event.getPortMacList()[0].getMacAddresses().size());
    }

    @Test
    public void anEmptyListIsReportedAtOnce() throws Exception {
        Element element = new Element(2);
        Client client = new Client();
        assertNotNull(lookup(element, 0, client));
        // With no MACs no request is sent at all, yet the client still gets an event.
        assertEquals(0, element.requests.size());
    }
}
