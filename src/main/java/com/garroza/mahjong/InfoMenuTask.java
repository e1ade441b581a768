/*
 * Runnable posted by InfoMenuListener that plays the click sound and opens the parent activity's
 * menu.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class InfoMenuTask implements Runnable {
	final InfoMenuListener listener;

	InfoMenuTask(InfoMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameState.playClickSound();
		listener.screen.parent.toggleMenu(true);
	}
}
