/*
 * Handler-side half of the menu button touch: it plays the click sound, then calls
 * toggleMenu(true) on the payment activity.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MenuClickTask implements Runnable {

	final MenuClickListener parent;

	MenuClickTask(MenuClickListener parent_) {
		parent = parent_;
	}

	@Override
	public void run() {		
		GameState.playClickSound();
		parent.owner.activity6.toggleMenu(true);
	}
		
}
