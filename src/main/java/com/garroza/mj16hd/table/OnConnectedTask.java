/*
 * Runnable that sends message 8056 with zero arguments to the view's messenger while holding the
 * view lock.
 */
package com.garroza.mj16hd.table;

import app.imageloader.AppUtils;

class OnConnectedTask implements Runnable {

	final OnConnectedListener owner;

	OnConnectedTask(OnConnectedListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			AppUtils.sendMessage(owner.owner.messenger,
					8056, 0, 0);
		}
	}
}
