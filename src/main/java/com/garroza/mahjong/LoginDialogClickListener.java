/*
 * Dialog button handler that plays the click sound and picks the purchase screen. It opens Xa_pgwl
 * only when payment is enabled and the offerwall is neither enabled nor skipped, and Xa_py
 * otherwise. This matches message 1002 in MenuHandler.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final Xa_s activity;
	LoginDialogClickListener(Xa_s activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		if(GameState.paymentEnabled && !GameState.offerwallEnabled && !GameState.offerwallSkipped) {
			activity.switchActivity(Xa_pgwl.class);
		}
		else activity.switchActivity(Xa_py.class);
	}
}
