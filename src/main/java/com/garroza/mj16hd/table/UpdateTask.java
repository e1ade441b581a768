/*
 * Runnable that calls the view's confirmExit while holding the view lock.
 */
package com.garroza.mj16hd.table;

class UpdateTask implements Runnable {

	final OnUpdateListener owner;
	
	UpdateTask(OnUpdateListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			owner.owner.confirmExit();
		}
	}
}
