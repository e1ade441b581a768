/*
 * Dialog button handler that plays the click sound and starts the update download through the
 * activity's downloadUpdate.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class OkDialogListener2 implements DialogInterface.OnClickListener {
	final Xa_w activity;
	
	OkDialogListener2(Xa_w activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		app.ui.GameState.playClickSound();
		activity.downloadUpdate();
	}
}
