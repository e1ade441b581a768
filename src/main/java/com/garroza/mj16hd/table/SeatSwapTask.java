/*
 * Runnable that advances the view's seat swap step while holding the view lock.
 */
package com.garroza.mj16hd.table;

class SeatSwapTask implements Runnable {

	final MahjongView owner;

	SeatSwapTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.advanceSeatSwap();
		}
	}
}
