/*
 * Dialog button handler whose click only plays the shared click sound, leaving dismissal to the
 * dialog itself.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final Xa_s activity;
	DismissDialogClickListener(Xa_s activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
	}
}
