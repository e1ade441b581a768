/*
 * Handles a touch on the table view's back button. It plays the click sound and then sends code
 * 901 through the owning view.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.Touchable;
import app.ui2.TouchListener;

/**
 * handle back button click
 * 
 */
class BackButtonListener3 implements TouchListener {
	final TableView owner;
	
	BackButtonListener3(TableView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTouched(Touchable widget) {
		GameState.playClickSound();
		owner.sendMessage(901);
	}

}
