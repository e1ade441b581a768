/*
 * Runs on the activity handler after a menu touch. It plays the click sound, then opens the menu
 * with toggleMenu(true).
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MenuButtonRunnable implements Runnable {
	final MenuButtonListener4 listener;
	
	MenuButtonRunnable(MenuButtonListener4 listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		GameState.playClickSound();
		listener.owner.activity4.toggleMenu(true);
	}
}
