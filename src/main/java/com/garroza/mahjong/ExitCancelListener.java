/*
 * Cancel-button handler for the exit dialog that MenuHandler builds. It only plays the click sound
 * and lets the dialog close.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final MenuHandler handler;
	ExitCancelListener(MenuHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
	}
}
