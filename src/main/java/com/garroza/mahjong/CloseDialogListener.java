/*
 * Plays the click sound and clears the room's busy flag when the dialog button is pressed.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final Xa_lb room;
	
	CloseDialogListener(Xa_lb room){
		this.room = room;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		GameState.playClickSound();
		room.busy = false;
	}
}
