package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

/**
 * reset the session and switch activity when confirmed
 * 
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final SessionActivity screen;
	
	ConfirmDialogListener(SessionActivity screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playSound();
		
		// After the click sound, session state is reset before switching to the lobby.
		screen.resetSession();
		screen.switchActivity(LobbyActivity.class);
	}		
}
