/*
 * Exercises ServerSession in stand-alone mode, where an empty host means the controller runs in
 * this process, and with a named host. The first test connects, fetches a command object by class
 * name, and sends a request whose answer reaches the handler later. It then disconnects, while a
 * Watcher counts the Observable notifications. startServer is public and static so other command
 * tests can start the same in-process server in their class setup.
 */
package com.calvavex.pdd.bt.server.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.server.commands.AtlasListEvent;
import com.calvavex.pdd.bt.server.commands.GetAtlasListInterface;

import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class ServerSessionTest {

    public static class Handler implements ServerEventHandler {
        ServerEvent event;
        String thread;

        /**
         * Records the delivering thread's name so the test can show the answer came from the
         * server's queue, not the caller's thread.
         */
        public synchronized void handleServerEvent(ServerEvent e) {
            thread = Thread.currentThread().getName();
            event = e;
            notifyAll();
        }

        /**
         * Rechecks every 100 ms for up to five seconds and returns null on timeout.
         */
        public synchronized ServerEvent await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (event == null && System.currentTimeMillis() < end)
                wait(100);
            return event;
        }
    }

    static class Watcher implements Observer {
        int updates;

        public void update(Observable o, Object arg) {
            updates++;
        }
    }

    /** The client's stand-alone start: the server runs in this process, at an empty host. */
    public static boolean startServer() {
        App app = App.Instance(Toolkit.getDefaultToolkit());
        app.setUseWFC(false);
        // The empty host selects the in-process server; port 6789 matches the sessions the tests
        // create.
        app.setServerInfo("", 6789, -1);
        return CRController.getController().startup();
    }

    /** The stand-alone start: controller in this process, session with an empty host. */
    @Test
    public void requestRunsOnServerQueueAndAnswersTheHandler() throws Exception {
        startServer();

        ServerSession session = new ServerSession("", 6789, -1);
        Watcher watcher = new Watcher();
        session.addObserver(watcher);
        session.connect();
        assertTrue(session.getLatestStatus(), session.isConnected());
        // Connect notifies exactly once. After disconnect the count must be 2, so disconnect also
        // notifies once.
        assertEquals(1, watcher.updates);

        GetAtlasListInterface cmd = (GetAtlasListInterface) session.getServerCmdObj(GetAtlasListInterface.IMPL_NAME);
        Handler handler = new Handler();
        // The immediate result only shows the request was accepted; the atlas names arrive later
        // through the handler.
        assertTrue(cmd.getAtlasList(handler).opSuccessful());

        ServerEvent event = handler.await();
        assertTrue(event instanceof AtlasListEvent);
        assertTrue(event.m_result.opSuccessful());
        // The answering event ran on the thread named "BT System Queue", so it was delivered from
        // the server's queue.
        assertEquals("BT System Queue", handler.thread);
        assertNotNull(((AtlasListEvent) event).m_atlasNames);

        // only server command classes are handed out
        assertNull(session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasListEvent"));
        assertNull(session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.NoSuchSrvCommand"));

        session.disconnect();
        assertFalse(session.isConnected());
        // After disconnect no command object is handed out, even for a valid name.
        assertNull(session.getServerCmdObj(GetAtlasListInterface.IMPL_NAME));
        assertEquals(2, watcher.updates);
    }

    /** A named host needs the remote-object provider; without it the session reports the failure. */
    @Test
    public void remoteHostWithoutProviderStaysDisconnected() {
        ServerSession session = new ServerSession("remotehost", 6789, -1);
        Watcher watcher = new Watcher();
        session.addObserver(watcher);
        session.connect();
        assertFalse(session.isConnected());
        // A failed connect still notifies once, and the status text names the host.
        assertEquals(1, watcher.updates);
        assertTrue(session.getLatestStatus().indexOf("remotehost") >= 0);
        assertNull(session.getServerCmdObj(GetAtlasListInterface.IMPL_NAME));
    }
}
