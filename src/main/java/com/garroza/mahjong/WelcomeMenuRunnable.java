/*
 * Posted by WelcomeMenuListener. When run, it plays the click sound and opens the menu on the
 * welcome activity.
 */
package com.garroza.mahjong;

class WelcomeMenuRunnable implements Runnable {
	final WelcomeMenuListener listener;
	
	WelcomeMenuRunnable(WelcomeMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		app.ui.GameState.playClickSound();
		listener.screen.activity12.toggleMenu(true);
	}
}
