/*
 * Plays the click sound and forwards the touched button's tag as the message code, so each payment
 * button's tag (1001–1004) becomes the message.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class PaymentMenuButtonListener implements TouchListener {
	final PaymentMenuRenderer renderer;

	PaymentMenuButtonListener(PaymentMenuRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onTouched(Touchable x) {
		GameState.playClickSound();
		renderer.sendMessage(x.getTag());
	}
}
