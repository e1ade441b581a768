package com.garroza.mahjong;

/**
 * refresh controls
 * 
 */
class RefreshRunnable implements Runnable {
	final SessionActivity screen;
	
	RefreshRunnable(SessionActivity screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		// Wraps refreshScreen so it can be posted to a handler.
		screen.refreshScreen();
	}
}
