/*
 * Answers a JavaScript confirm dialog: a click on whichever button this listener is attached to
 * plays the click sound and calls confirm on the held JsResult, so the page gets a positive
 * answer.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;
import android.webkit.JsResult;

import app.ui.GameState;

class JsConfirmListener implements DialogInterface.OnClickListener {
	final ConfirmDialogChromeClient owner;

	private final JsResult result;

	JsConfirmListener(ConfirmDialogChromeClient host, final JsResult r) {
		this.owner = host;
		this.result = r;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameState.playClickSound();
		result.confirm();
	}
};
