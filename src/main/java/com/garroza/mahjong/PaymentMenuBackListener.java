package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class PaymentMenuBackListener implements TouchListener {
	final PaymentMenuRenderer renderer;

	PaymentMenuBackListener(PaymentMenuRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onTouch(Touchable x) {
		GameState.playSound();
		renderer.sendMessage(901);
	}
}
