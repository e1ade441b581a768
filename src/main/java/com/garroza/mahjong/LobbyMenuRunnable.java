/*
 * Runs on the activity handler after a menu touch. It plays the click sound, then opens the menu
 * with toggleMenu(true).
 */
package com.garroza.mahjong;

import app.ui.GameState;

class LobbyMenuRunnable implements Runnable {
	final LobbyMenuListener listener;
	
	LobbyMenuRunnable(LobbyMenuListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		GameState.playClickSound();
		listener.owner.activity5.toggleMenu(true);
	}
}
