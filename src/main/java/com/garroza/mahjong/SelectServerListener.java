/*
 * Touch handler for the server button on SelectScreen. It plays the click sound and forwards the
 * widget's tag, 1001, through the screen's sendMessage.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;
import app.ui.GameState;

class SelectServerListener implements TouchListener {
	final SelectScreen screen;
	SelectServerListener(SelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onTouched(Touchable source) {
		GameState.playClickSound();
		screen.sendMessage(source.getTag());
	}
}
