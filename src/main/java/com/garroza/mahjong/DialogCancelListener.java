/*
 * Dialog button handler whose only action is to play the shared click sound.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final Xa_gsgl host;
	
	DialogCancelListener(Xa_gsgl activity){
		this.host = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		GameState.playClickSound();
	}
}
