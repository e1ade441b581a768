/*
 * Self-rescheduling heartbeat: calls tickHeartbeat, then reposts itself every half tickInterval
 * until the view is exiting.
 */
package com.garroza.mj16hd.table;

import app.ui.GameState;

class PeriodicRefresh implements Runnable {

	final MahjongView owner;

	PeriodicRefresh(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.tickHeartbeat();
		if (!owner.exiting) owner.handler.postDelayed(this, GameState.tickInterval / 2);
	}
}
