/*
 * Plays the click sound and sends the touched widget's own tag as the message code. The lobby's
 * back button carries 901.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.Touchable;
import app.ui2.TouchListener;

/**
 * handle back button click
 * 
 */
class LobbyBackListener implements TouchListener {
	final LobbyView owner;
	
	LobbyBackListener(LobbyView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTouched(Touchable widget) {
		GameState.playClickSound();
		owner.sendMessage(widget.getTag());
	}
}
