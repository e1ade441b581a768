/*
 * Runnable that advances the view's round start step while holding the view lock.
 */
package com.garroza.mj16hd.table;

class RoundStartTask implements Runnable {

	final MahjongView owner;
	
	RoundStartTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.advanceRoundStart();
		}
	}
}
