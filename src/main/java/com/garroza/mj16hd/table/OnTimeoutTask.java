package com.garroza.mj16hd.table;

import app.imageloader.AppUtils;
import app.ui.GameState;

/**
 * Sends 8055, the activity's options dialog with the current speed, while holding the view lock.
 */
class OnTimeoutTask implements Runnable {

	final OnTimeoutListener owner;

	OnTimeoutTask(OnTimeoutListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			AppUtils.sendMessage(owner.owner.messenger, 8055, GameState.gameSpeed, 0);
		}
	}
}
