/*
 * Touch listener that posts an UpdateTask to the view handler, which calls confirmExit under the
 * view lock.
 */
package com.garroza.mj16hd.table;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class OnUpdateListener implements TouchListener {

	final MahjongView owner;
	
	OnUpdateListener(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void onTouched(Touchable arg0) {
		owner.handler.post(new UpdateTask(this));
	}
}
