package com.garroza.mahjong;

import app.ui.GameState;

/**
 * Handler-side half of the submit touch: click sound, then toggleMenu(true).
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
