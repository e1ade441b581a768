package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

/**
 *  switch to the messenger activity
 * 
 */
class ReturnToHomeAltClickListener implements DialogInterface.OnClickListener {
	final GameActivity2 owner;
	
	ReturnToHomeAltClickListener(GameActivity2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playSound();
		// Every button does the same: play the click sound, then open the messenger screen.
		owner.switchActivity(MessengerActivity.class);
	}
}
