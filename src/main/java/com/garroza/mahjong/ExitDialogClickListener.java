/*
 * Dialog button handler that plays the click sound and sends message id 1007 with zero arguments
 * through the activity's messenger. MenuHandler routes the same id to the offerwall request.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;
import app.imageloader.AppUtils;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final Xa_s activity;
	ExitDialogClickListener(Xa_s activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		AppUtils.sendMessage(activity.messenger, 1007, 0, 0);
	}
}
