/*
 * Touch handler for the info view's back button. It plays the click sound and forwards the touched
 * widget's tag, 901, through the view's sendMessage.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;
import app.ui.GameState;

class InfoBackListener implements TouchListener {
	final WebContentMessageView screen;
	InfoBackListener(WebContentMessageView screen) {
		this.screen = screen;
	}

	@Override
	public void onTouched(Touchable source) {
		GameState.playClickSound();
		screen.sendMessage(source.getTag());
	}
}
