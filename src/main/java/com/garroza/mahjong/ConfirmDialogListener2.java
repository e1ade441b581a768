/*
 * Plays the click sound on any dialog button press and does nothing else, whichever button was
 * used.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
	final Xa_w activity;
	
	ConfirmDialogListener2(Xa_w activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		app.ui.GameState.playClickSound();
	}
}
