/*
 * Advances the owner's countdown once under the owner's lock, then reposts itself one second later
 * only while the owner stays active.
 */
package com.garroza.mj16hd.table;

class SecondTicker implements Runnable {
	final ResultScreen owner;

	SecondTicker(ResultScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.tickCountdown();
		}
		if (owner.active) {
			owner.handler.postDelayed(this, 1000);
		}
	}

}
