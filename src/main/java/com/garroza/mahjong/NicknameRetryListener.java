package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

/**
 * OK button of the length error dialog; reopens the nickname dialog so the user can try again.
 */
class NicknameRetryListener implements DialogInterface.OnClickListener {
	final NicknameSubmitListener parent;
	NicknameRetryListener(NicknameSubmitListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		// show dialog again
		parent.activity.showNicknameDialog();
	}
}
