/*
 * Runnable that opens the view's menu through showMenu while holding the view lock.
 */
package com.garroza.mj16hd.table;

class OnDisconnectedTask implements Runnable {

	final OnDisconnectedListener owner;

	OnDisconnectedTask(OnDisconnectedListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			owner.owner.showMenu();
		}
	}
}
