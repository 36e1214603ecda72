/*
 * Checks the find-node command end to end. A class setup starts the in-process server and fills a
 * fresh database with three named nodes. Each search goes through the controller's command object
 * with all-wildcard second and third patterns. A Handler gathers one event per match until a final
 * END event arrives.
 */
package com.calvavex.pdd.bt.server.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class FindNodeSrvCommandTest {

    static class Handler implements ServerEventHandler {
        Vector names = new Vector();
        boolean ended;

        /**
         * Synchronized so that names and ended are written under the lock that await waits on;
         * notifyAll wakes await after every event, not only the last.
         */
        public synchronized void handleServerEvent(ServerEvent e) {
            FindNodeEvent ev = (FindNodeEvent) e;
            if (ev.getType() == FindNodeEvent.END)
                ended = true;
            else
                names.addElement(ev.getNodeinfo().getName());
            notifyAll();
        }

        synchronized Vector await() throws InterruptedException {
            // Each wait(100) rechecks both the flag and the deadline, so a lost END event costs at
            // most five seconds. On timeout, whatever names were collected are returned, and the
            // test fails on its assertion instead of hanging.
            long end = System.currentTimeMillis() + 5000;
            while (!ended && System.currentTimeMillis() < end)
                wait(100);
            return names;
        }
    }

    @BeforeClass
    public static void startServer() {
        ServerSessionTest.startServer();
        DBDatabaseAccessInterface db = MapUtils.getCurrDB();
        db.newDatabase("findnode");
        // "sw.2" and "swx2" differ only at the dot, so a search that read the dot as any character
        // would return both.
        for (String name : new String[] { "sw.2", "swx2", "router" }) {
            DRNodeInfo info = new DRNodeInfo();
            info.setName(name);
            db.createMapItem(info);
        }
    }

    static Vector find(String name) throws Exception {
        Handler h = new Handler();
        ((FindNodeInterface) CRController.getController().getServerCmdObj(FindNodeInterface.IMPL_NAME))
            .findMatchingNodes(name, "*.*.*.*", "*-*-*-*-*-*", false, h);
        return h.await();
    }

    /** Edit > Find Device by name: a dot is literal, '*' and '?' are wildcards, nodes without addresses match. */
    @Test
    public void findsNodesByNamePattern() throws Exception {
        assertEquals("[sw.2]", find("sw.2").toString());
        // "SW?2" matches both names, so '?' stands for any one character, the dot included, and
        // the match ignores case.
        assertEquals("[sw.2, swx2]", find("SW?2").toString());
        assertEquals("[router]", find("r*").toString());
    }

    /** A name fragment that is no valid expression (a{2,1}) matches nothing, and the search still ends. */
    @Test
    public void badNameFragmentStillEndsTheSearch() throws Exception {
        Handler h = new Handler();
        ((FindNodeInterface) CRController.getController().getServerCmdObj(FindNodeInterface.IMPL_NAME))
            .findMatchingNodes("a{2,1}", "*.*.*.*", "*-*-*-*-*-*", false, h);
        assertEquals("[]", h.await().toString());
        // ended is true only if END came within five seconds, which separates an ended empty
        // search from a timeout that also returns "[]".
        assertTrue(h.ended);
    }
}
