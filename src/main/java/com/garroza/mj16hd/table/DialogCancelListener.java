/*
 * Dialog click listener whose only effect, for any button, is playing the shared click sound.
 */
package com.garroza.mj16hd.table;

import android.content.DialogInterface;

import app.ui.GameState;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final MahjongView owner;
	
	DialogCancelListener(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		GameState.playClickSound();
	}
}
