/*
 * Done callback that drops the view's menuPanel reference under the view lock once the menu
 * finishes.
 */
package com.garroza.mj16hd.table;

import app.ui2.OnDoneListener;

class OnCloseListener implements OnDoneListener {

	final MahjongView owner;

	OnCloseListener(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void onDone() {
		synchronized (owner.lock) {
			if (owner.menuPanel != null) {
				owner.menuPanel = null;
			}
		}
	}
}
