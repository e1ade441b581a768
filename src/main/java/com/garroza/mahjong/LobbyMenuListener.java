/*
 * Defers a menu-button touch by posting a LobbyMenuRunnable to the activity's handler, so the work
 * runs on that handler's thread.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

/**
 *  handle menu button click
 * 
 */
class LobbyMenuListener implements TouchListener {
	final LobbyView owner;
	
	LobbyMenuListener(LobbyView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTouched(Touchable widget) {
		owner.activity5.handler.post(new LobbyMenuRunnable(this));
	}
}
