/*
 * When the dialog is cancelled, the screen goes back to its lobby through enterLobby, with no
 * click sound.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

/**
 * handle progress canceled
 * 
 */
class CancelDialogListener4 implements DialogInterface.OnCancelListener {
	final Xa_o screen;
	
	CancelDialogListener4(Xa_o screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		screen.enterLobby();
	}
}
