/*
 * Menu-button touch handler that does no work inside the touch callback and instead posts a
 * MyCardMenuAction to activity7's handler.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class MyCardMenuListener implements TouchListener {
	final MyCardPaymentRenderer renderer;

	MyCardMenuListener(MyCardPaymentRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onTouched(Touchable x) {
		renderer.activity7.handler.post(new MyCardMenuAction(this));
	}
}
