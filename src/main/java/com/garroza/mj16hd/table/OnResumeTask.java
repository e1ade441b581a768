/*
 * Runnable that calls the view's disableAuto while holding the view lock.
 */
package com.garroza.mj16hd.table;

class OnResumeTask implements Runnable {

	final OnResumeListener owner;

	OnResumeTask(OnResumeListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			owner.owner.disableAuto();
		}
	}
}
