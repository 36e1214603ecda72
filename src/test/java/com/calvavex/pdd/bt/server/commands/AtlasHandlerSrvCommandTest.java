/*
 * Drives the atlas command object, fetched from the controller, through create, save, close, open,
 * update and add-device. Each call replies asynchronously with an AtlasHandlerEvent carrying the
 * operation type, the result, the atlas and, for updates, extra data. Every call gets a fresh
 * Handler, because a Handler keeps its last event and a reused one would return the earlier reply
 * at once. The server is started once before the tests.
 */
package com.calvavex.pdd.bt.server.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.util.datarep.DRSubmapID;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class AtlasHandlerSrvCommandTest {

    /**
     * Stores the event it receives, replacing any earlier one, and wakes waiters.
     */
    static class Handler implements ServerEventHandler {
        AtlasHandlerEvent event;

        public synchronized void handleServerEvent(ServerEvent e) {
            event = (AtlasHandlerEvent) e;
            notifyAll();
        }

        /**
         * Waits up to 5 seconds. On timeout it returns null, and the caller's next field access
         * then throws.
         */
        synchronized AtlasHandlerEvent await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (event == null && System.currentTimeMillis() < end)
                wait(100);
            return event;
        }
    }

    @BeforeClass
    public static void startServer() {
        ServerSessionTest.startServer();
    }

    /**
     * Looks the command object up by IMPL_NAME on each call rather than caching it.
     */
    static AtlasHandlerInterface handler() throws Exception {
        return (AtlasHandlerInterface) CRController.getController().getServerCmdObj(AtlasHandlerInterface.IMPL_NAME);
    }

    /** File > New, Save, Close and Open of the saved file. */
    @Test
    public void createSaveCloseOpen() throws Exception {
        Handler h = new Handler();
        handler().createAtlas("Untitled", h);
        AtlasHandlerEvent created = h.await();
        assertEquals(AtlasHandlerInterface.ATLAS_CREATE, created.m_opType);
        assertTrue(created.m_result.opSuccessful());
        assertTrue(created.m_atlas.isNewlyCreated());

        // The save needs a real path. A temporary file gives one and is removed when the JVM
        // exits.
        File file = File.createTempFile("atlas", ".map");
        file.deleteOnExit();
        created.m_atlas.setFilePath(file.getPath());
        h = new Handler();
        handler().saveAtlas(created.m_atlas, h);
        assertEquals(AtlasHandlerInterface.ATLAS_SAVE, h.await().m_opType);
        // h.event is read directly here because await has already returned it.
        assertTrue(h.event.m_result.opSuccessful());

        h = new Handler();
        handler().closeAtlas("Untitled", h);
        assertEquals(AtlasHandlerInterface.ATLAS_CLOSE, h.await().m_opType);

        h = new Handler();
        // The saved file is opened under a different name. The event then carries that name with
        // the same file path.
        handler().openAtlas("saved", file.getPath(), h);
        AtlasHandlerEvent opened = h.await();
        assertEquals(AtlasHandlerInterface.ATLAS_OPEN, opened.m_opType);
        assertTrue(opened.m_result.opSuccessful());
        assertEquals("saved", opened.m_atlas.getName());
        assertEquals(file.getPath(), opened.m_atlas.getFilePath());
        GMap map = (GMap) opened.m_atlas.getMaps().elementAt(0);
        assertNotNull(map.getName());

        // an update rebuilds the map under the open map's name and says whether to redraw all
        h = new Handler();
        // The reply keeps the name of the open map and the atlas file path, and its m_opData is
        // TRUE.
        handler().updateAtlas(opened.m_atlas, null, null, true, h);
        AtlasHandlerEvent updated = h.await();
        assertEquals(AtlasHandlerInterface.ATLAS_UPDATE, updated.m_opType);
        assertEquals(Boolean.TRUE, updated.m_opData);
        assertEquals(map.getName(), ((GMap) updated.m_atlas.getMaps().elementAt(0)).getName());
        assertEquals(file.getPath(), updated.m_atlas.getFilePath());
    }

    /** Edit > Add Device twice: each reply holds only the new device, which the client adds to the shown map. */
    @Test
    public void addDeviceRepliesWithTheNewDeviceOnly() throws Exception {
        new OptionsSecurityHandler(); // the security options the client's start reads, as the device look-up needs them
        Handler h = new Handler();
        handler().createAtlas("Untitled", h);
        Atlas atlas = h.await().m_atlas;
        GMap shown = (GMap) atlas.getMaps().elementAt(0);
        for (String name : new String[] { "first", "second" }) {
            h = new Handler();
            // Each add replies ATLAS_UPDATE with m_opData FALSE and a map holding only the new
            // node. The test merges that node into its own map, so after two rounds the shown map
            // holds 2 nodes.
            handler().addNodeToAtlas(atlas, (DRSubmapID) shown.getUserData(), name, "0.2", "public", "public", 0, 0, 100, 100, h);
            AtlasHandlerEvent added = h.await();
            assertEquals(AtlasHandlerInterface.ATLAS_UPDATE, added.m_opType);
            assertEquals(Boolean.FALSE, added.m_opData);
            GMap reply = (GMap) added.m_atlas.getMaps().elementAt(0);
            assertEquals(1, reply.getNumNodes());
            assertEquals(name, reply.getNode(0).getName());
            shown.addNode2(reply.getNode(0));
        }
        assertEquals(2, shown.getNumNodes());
    }

    @Test
    public void openOfAMissingFileFails() throws Exception {
        Handler h = new Handler();
        // The parent directory does not exist, so the open must report failure instead of building
        // an atlas.
        handler().openAtlas("missing", new File("no-such-dir", "none.map").getPath(), h);
        AtlasHandlerEvent ev = h.await();
        assertEquals(AtlasHandlerInterface.ATLAS_OPEN, ev.m_opType);
        assertFalse(ev.m_result.opSuccessful());
    }
}
