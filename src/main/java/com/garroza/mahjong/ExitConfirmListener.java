/*
 * On confirming exit, plays the click sound, releases the room's resources and then switches to
 * the Xa_s activity.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final Xa_lb room;
	
	ExitConfirmListener(Xa_lb room){
		this.room = room;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		room.releaseResources();
		room.switchActivity(Xa_s.class);
	}		
}
