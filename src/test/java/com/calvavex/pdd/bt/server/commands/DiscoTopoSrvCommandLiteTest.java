package com.calvavex.pdd.bt.server.commands;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;

import java.util.Vector;

import org.junit.Test;

/**
 * "Discover links" sent as the client sends it, on a server started as under -lite: with no
 * health client. Each run must finish and leave the server able to run the next one.
 */
public class DiscoTopoSrvCommandLiteTest {
	@Test
	public void runsAgainWithNoHealthClient() throws Exception {
		assertTrue(ServerSessionTest.startServer());
		ServerSession session = new ServerSession("", 6789, -1);
		session.connect();
		DiscoTopoSrvCommandTest.Handler atlas = new DiscoTopoSrvCommandTest.Handler();
		((AtlasHandlerInterface) session.getServerCmdObj(AtlasHandlerInterface.IMPL_NAME)).createAtlas("Untitled", atlas);
		assertNotNull(atlas.await());

		for (int run = 1; run <= 2; run++) {
			DiscoTopoSrvCommandTest.Handler topo = new DiscoTopoSrvCommandTest.Handler();
			DiscoTopoInterface cmd = (DiscoTopoInterface) session.getServerCmdObj(DiscoTopoInterface.IMPL_NAME);
			cmd.start(false, false, false, 0, null, true, new Vector(), false, null, null, false, null, null, topo);
			assertNotNull("run " + run + " did not finish", topo.await());
		}
	}
}
