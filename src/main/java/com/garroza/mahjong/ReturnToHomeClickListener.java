package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

/**
 *  switch to the messenger activity
 * 
 */
class ReturnToHomeClickListener implements DialogInterface.OnClickListener {
	final GameActivity2 owner;
	
	ReturnToHomeClickListener(GameActivity2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every button does the same: play the click sound, then open the messenger screen.
		GameState.playSound();
		owner.switchActivity(MessengerActivity.class);
	}
}
