/*
 * Button handler for a page's JavaScript dialog. It plays the click sound, then cancels the
 * JsResult, so a JavaScript confirm sees false.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {
	final ConfirmDialogChromeClient owner;
	private final JsResult result;
	
	JsCancelListener(ConfirmDialogChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		app.ui.GameState.playClickSound();
		result.cancel();
	}
}
