/*
 * Dialog button handler whose only action is the shared click sound.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final Xa_lb room;
	
	NoOpDialogListener(Xa_lb room){
		this.room = room;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		GameState.playClickSound();
	}
}
