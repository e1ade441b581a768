/*
 * Touch listener carrying a fixed flag; each touch posts a FlagTask with that flag, which sets the
 * view's auto mode to its inverse.
 */
package com.garroza.mj16hd.table;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class OnFlagListener implements TouchListener {

	final MahjongView owner;
	private final boolean enabled;
	
	OnFlagListener(MahjongView outer, boolean payload) {
		owner = outer;
		enabled = payload;
	}

	@Override
	public void onTouched(Touchable arg0) {
		owner.handler.post(new FlagTask(this, enabled));
	}
}
