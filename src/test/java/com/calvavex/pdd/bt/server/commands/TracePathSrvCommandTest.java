/*
 * Checks the trace-path command on a small map in a fresh database: two nodes joined through a
 * cloud by two links, plus one unlinked node. The class setup starts the in-process server once
 * and keeps its current database in db. node() adds named nodes, and trace() requests the paths
 * and waits for the single answering event.
 */
package com.calvavex.pdd.bt.server.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.util.datarep.DRCloudInfo;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class TracePathSrvCommandTest {

    static class Handler implements ServerEventHandler {
        TracePathEvent event;

        /**
         * One event answers each request, so the handler keeps just that event and wakes await.
         */
        public synchronized void handleServerEvent(ServerEvent e) {
            event = (TracePathEvent) e;
            notifyAll();
        }

        /**
         * Returns null if no event comes within five seconds; the caller's next dereference then
         * fails the test.
         */
        synchronized TracePathEvent await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (event == null && System.currentTimeMillis() < end)
                wait(100);
            return event;
        }
    }

    static DBDatabaseAccessInterface db;

    @BeforeClass
    public static void startServer() {
        ServerSessionTest.startServer();
        db = MapUtils.getCurrDB();
    }

    static DRNodeID node(String name) {
        DRNodeInfo info = new DRNodeInfo();
        info.setName(name);
        return (DRNodeID) db.createMapItem(info);
    }

    static TracePathEvent trace(DRNodeID from, DRNodeID to) throws Exception {
        Handler h = new Handler();
        ((TracePathInterface) CRController.getController().getServerCmdObj(TracePathInterface.IMPL_NAME)).getTracePaths(from, to, h);
        return h.await();
    }

    /** Tools > Trace path: the path runs over links and through clouds; unconnected nodes have none. */
    @Test
    public void pathRunsOverLinksAndClouds() throws Exception {
        // The database is created inside the test rather than in the class setup, which only binds
        // db.
        db.newDatabase("tracepath");
        DRNodeID a = node("a");
        DRNodeID b = node("b");
        DRNodeID alone = node("alone");
        DRCloudInfo cloudInfo = new DRCloudInfo();
        cloudInfo.setName("cloud");
        DRMapItemID cloud = db.createMapItem(cloudInfo);
        DRLinkID l1 = db.linkItems(a, null, cloud, null, false);
        DRLinkID l2 = db.linkItems(cloud, null, b, null, false);

        TracePathEvent ev = trace(a, b);
        assertTrue(ev.m_result.opSuccessful());
        assertEquals(1, ev.getTracePaths().size());
        // A path lists items and links alternately from start to end, and the cloud counts as an
        // item between the two links.
        assertEquals(Arrays.asList(a, l1, cloud, l2, b), ev.getTracePaths().elementAt(0));

        ev = trace(a, alone);
        assertTrue(ev.m_result.opSuccessful());
        // Unconnected nodes give a successful result with an empty vector, not a failure.
        assertEquals(new Vector(), ev.getTracePaths());
    }
}
