/*
 * Confirm-button handler for the exit dialog that MenuHandler builds. It plays the click sound,
 * then asks the stored activity to switch to the Xa_w screen.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class ExitConfirmListener2 implements DialogInterface.OnClickListener {
	final MenuHandler handler;
	ExitConfirmListener2(MenuHandler handler, Xa_s activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		// switch screen
		activity.switchActivity(Xa_w.class);
	}
	private final Xa_s activity;
}
