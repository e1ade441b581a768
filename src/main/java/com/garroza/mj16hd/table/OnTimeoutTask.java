package com.garroza.mj16hd.table;

import app.imageloader.AppUtils;

/**
 * Sends 8054 while holding the view lock.
 */
class OnTimeoutTask implements Runnable {

	final OnTimeoutListener owner;

	OnTimeoutTask(OnTimeoutListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			AppUtils.sendMessage(owner.owner.messenger, 8054, 0, 0);
		}
	}
}
