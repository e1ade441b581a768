package com.garroza.mahjong;

/**
 * refresh controls
 * 
 */
class RefreshRunnable implements Runnable {
	final Xa_o screen;
	
	RefreshRunnable(Xa_o screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		// Wraps processMessages so it can be posted to a handler.
		screen.processMessages();
	}
}
