/*
 * Plays the click sound and forwards the touched sprite's tag as the message code, so one class
 * serves all twelve item buttons tagged 1001–1012.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class MyCardButtonListener implements TouchListener {
	final MyCardPaymentRenderer renderer;

	MyCardButtonListener(MyCardPaymentRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onTouched(Touchable x) {
		GameState.playClickSound();
		renderer.sendMessage(x.getTag());
	}
}
