/*
 * Touch listener that posts an OnDisconnectedTask to the view handler, so the menu opens from the
 * handler thread.
 */
package com.garroza.mj16hd.table;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class OnDisconnectedListener implements TouchListener {

	final MahjongView owner;

	OnDisconnectedListener(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void onTouched(Touchable arg0) {
		owner.handler.post(new OnDisconnectedTask(this));
	}
}
