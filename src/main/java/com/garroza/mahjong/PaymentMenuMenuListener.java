/*
 * Menu-button touch handler that posts a PaymentMenuMenuAction to activity8's handler rather than
 * acting inside the touch callback.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class PaymentMenuMenuListener implements TouchListener {
	final PaymentMenuRenderer renderer;

	PaymentMenuMenuListener(PaymentMenuRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onTouched(Touchable x) {
		renderer.activity8.handler.post(new PaymentMenuMenuAction(this));
	}
}
