package com.garroza.mahjong;

import app.ui.GameState;

/**
 * Handler-side half of the menu button's touch on OpenSessionView: click sound, then toggleMenu.
 */
class SubmitClickTask implements Runnable {

	final SubmitClickListener parent;
	SubmitClickTask(SubmitClickListener parent_) {
		parent = parent_;
	}

	@Override
	public void run() {		
		GameState.playClickSound();
		parent.owner.screen.toggleMenu(true);
	}
	
}
