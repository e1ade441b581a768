package com.garroza.mahjong;

/**
 * leave the session and switch activity
 * 
 */
class FinishRunnable implements Runnable {
	final SessionActivity screen;
	
	FinishRunnable(SessionActivity screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		// Leaves the session first, then switches to the main game screen.
		screen.leaveSession();
		screen.switchActivity(MainGameActivity.class);
	}
}
