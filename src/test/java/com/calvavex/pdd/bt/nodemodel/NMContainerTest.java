/*
 * Builds NMContainer node models from a DRNodeInfo whose management info carries a sysObjectID and
 * a sysDescr, then waits for the model's callback to report its state. The server is started once,
 * before any test. node() assembles the node info, and Ready records the model and state passed to
 * modelReady so the test thread can block on it. A supported switch yields aggregate and
 * device-specific interfaces under its bindings. An unmatched sysObjectID, or a sysDescr with no
 * element directory, ends in ERR_NOT_SUPPORTED.
 */
package com.calvavex.pdd.bt.nodemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.models.sizing.aggregates.AggregateSizing;
import com.calvavex.pdd.bt.models.sizing.switch1000.NMSwitch1000Sizing;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds node models through the element factories from the inventories
 * under src/main/resources, for device stand-ins given by their sysObjectID
 * and sysDescr (no network access: the values come from the node info).
 */
public class NMContainerTest {

    /**
     * Receives the model's completion callback. A state of -1 means the callback has not come yet.
     */
    static class Ready implements NMModelCBInterface {
        NMModel model;
        int state = -1;

        /**
         * Synchronized and followed by notifyAll, so a thread waiting in await wakes as soon as
         * the state is set.
         */
        public synchronized void modelReady(NMModel m, int s) {
            model = m;
            state = s;
            notifyAll();
        }

        /**
         * Waits up to 10 seconds in 100 ms slices. If the callback never arrives it returns -1,
         * which then fails the caller's assertEquals against a real state.
         */
        synchronized int await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (state == -1 && System.currentTimeMillis() < end)
                wait(100);
            return state;
        }
    }

    @BeforeClass
    public static void startController() {
        // Starts the server once for the whole class, before any container is built.
        ServerSessionTest.startServer();
    }

    private static DRNodeInfo node(String sysOid, String sysDescr) {
        DRNodeInfo nodeInfo = new DRNodeInfo();
        Vector addresses = new Vector();
        DRIpAddressInfo ipInfo = new DRIpAddressInfo();
        DRIpAddress ip = new DRIpAddress();
        ip.setValue("127.0.0.1");
        ipInfo.setIpAddress(ip);
        addresses.addElement(ipInfo);
        nodeInfo.setIpAddresses(addresses);
        DRMgmtInfo mgmt = new DRMgmtInfo();
        mgmt.setSnmpRead("public");
        mgmt.setSysOid(sysOid);
        mgmt.setSysDesc(sysDescr);
        nodeInfo.setMgmtInfo(mgmt);
        return nodeInfo;
    }

    @Test
    public void knownDeviceGetsItsElementsAndIsReady() throws Exception {
        Ready cb = new Ready();
        NMContainer model = new NMContainer(null, node("1.3.6.1.4.1.43.10.27.1.1", "3Com SuperStack II Switch 1000"), false, cb);
        assertEquals(NMModel.MODEL_READY, cb.await());
        // The callback passes back the same container instance that the constructor returned.
        assertTrue(cb.model == model);

        // the aggregate answers for every binding and aggregates the device's sizing element
        NMInterface sizing = model.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null, false);
        assertTrue(sizing instanceof AggregateSizing);
        assertTrue(model.getStdElementMap().getElement("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "1") instanceof NMSwitch1000Sizing);
        assertNotNull(model.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", "1", false));
        // Binding "*" is accepted as well as the explicit binding "1".
        assertNotNull(model.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface", "*"));
        assertNotNull(model.getInterface("com.calvavex.pdd.bt.nodemodel.NMRemotePollInterface", "1"));
        // For binding "1" the elements are read from the switch1000 directory of the default
        // element sub-factory.
        assertEquals("com/calvavex/pdd/bt/models/NMDefaultElementSubFactory/switch1000", model.getElementBaseDir("1"));
    }

    @Test
    public void unknownDeviceIsReportedUnsupported() throws Exception {
        Ready cb = new Ready();
        NMContainer model = new NMContainer(null, node("1.3.6.1.4.1.8072.3.2.10", "Loopback test agent"), false, cb);
        assertEquals(NMModel.ERR_NOT_SUPPORTED, cb.await());
        // An unsupported model offers no sizing interface at all, not even the aggregate.
        assertNull(model.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null, false));
    }

    @Test
    public void sysDescrWithoutElementDirectoryIsReportedUnsupported() throws Exception {
        Ready cb = new Ready();
        new NMContainer(null, node("1.3.6.1.4.1.43.1.99", "some other device"), false, cb);
        assertEquals(NMModel.ERR_NOT_SUPPORTED, cb.await());
    }
}
