/*
 * Runs when posted to the server handler: it plays the click sound, then calls toggleMenu(true).
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MenuClickRunnable implements Runnable {
	
	final MenuClickListener2 listener;
	
	MenuClickRunnable(MenuClickListener2 host)
	{
		this.listener = host;
	}

	@Override
	public void run() {
		GameState.playClickSound();
		this.listener.listView.server.toggleMenu(true);
	}
}
