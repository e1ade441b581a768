/*
 * Calls showLoginError on Xa_svr; LoginTask2 posts it 300 ms after a failed connect.
 */
package com.garroza.mahjong;

class ServerRetryRunnable implements Runnable {
	
	final Xa_svr server;
	
	ServerRetryRunnable(Xa_svr server) {
		this.server = server;
	}

	@Override
	public void run() {
		this.server.showLoginError();
	}
}
