/*
 * Handles a dialog button press by playing the click sound and doing nothing else.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final Xa_gsgl host;
	DialogDismissListener(Xa_gsgl activity){
		this.host = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		GameState.playClickSound();
	}
}
