/*
 * Touch handler for the six purchase buttons: it plays the click sound and sends the button's tag,
 * 1001 to 1006, as the message code.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.Touchable;
import app.ui2.TouchListener;

class PurchaseClickListener implements TouchListener {
	final PaymentView owner;
	PurchaseClickListener(PaymentView v_) {
		owner = v_;
	}
	
	@Override
	public void onTouched(Touchable e_) {
		GameState.playClickSound();
		owner.sendMessage(e_.getTag());
	}
	 	 
}
