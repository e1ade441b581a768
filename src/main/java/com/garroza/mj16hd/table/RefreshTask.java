/*
 * Runnable that calls the view's logSpeed while holding the view lock.
 */
package com.garroza.mj16hd.table;

class RefreshTask implements Runnable {

	final OnRefreshListener owner;
	
	RefreshTask(OnRefreshListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			owner.owner.logSpeed();
		}
	}
}
