/*
 * Runnable that calls processMessages on Xa_svr when it is run.
 */
package com.garroza.mahjong;

class ServerRefreshRunnable implements Runnable {
	
	final Xa_svr server;
	
	ServerRefreshRunnable(Xa_svr server) {
		this.server = server;
	}
	
	@Override
	public void run() {
		this.server.processMessages();
	}
}
