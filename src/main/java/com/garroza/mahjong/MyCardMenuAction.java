/*
 * Posted by MyCardMenuListener; it plays the click sound and then opens the menu through
 * activity7.toggleMenu(true).
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MyCardMenuAction implements Runnable {
	final MyCardMenuListener listener;

	MyCardMenuAction(MyCardMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameState.playClickSound();
		listener.renderer.activity7.toggleMenu(true);
	}
}
