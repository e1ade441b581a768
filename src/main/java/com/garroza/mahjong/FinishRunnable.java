package com.garroza.mahjong;

/**
 * leave the session and switch activity
 * 
 */
class FinishRunnable implements Runnable {
	final Xa_o screen;
	
	FinishRunnable(Xa_o screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		// Leaves the session first, then switches to the main game screen.
		screen.cancelOpen();
		screen.switchActivity(Xa_w.class);
	}
}
