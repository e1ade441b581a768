/*
 * Touch handler for the payment screen's back button: it plays the click sound, then sends message
 * 901 through the owning PaymentView.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.Touchable;
import app.ui2.TouchListener;

class BackClickListener implements TouchListener {
	final PaymentView owner;
	BackClickListener(PaymentView v_) {
		owner = v_;
	}
	
	@Override
	public void onTouched(Touchable e_) {		
		GameState.playClickSound();
		owner.sendMessage(901);
    }
}
