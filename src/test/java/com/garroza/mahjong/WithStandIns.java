package com.garroza.mahjong;

import org.junit.After;
import org.junit.Before;

import server.StandInServers;

/**
 * Tests against the stand-in servers: HTTP on the port the app's address setting names, the game
 * server on a free port (the server list gives it). A test that keeps state of its own overrides
 * these, saving before and restoring after the calls to super.
 */
public abstract class WithStandIns {
	StandInServers servers;

	/** Starts the stand-in servers. */
	@Before
	public void startServers() throws Exception {
		servers = new StandInServers(StandInServers.HTTP_PORT, 0);
		servers.start();
	}

	/** Closes every screen TestSteps opened, so no thread outlives the test, then stops the servers. */
	@After
	public void stopServers() {
		TestSteps.closeAll();
		servers.stop();
	}
}
