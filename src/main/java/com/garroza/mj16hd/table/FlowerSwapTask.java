/*
 * Runnable that advances the view's flower swap step while holding the view lock.
 */
package com.garroza.mj16hd.table;

class FlowerSwapTask implements Runnable {

	final MahjongView owner;
	
	FlowerSwapTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.advanceFlowerSwap();
		}
	}
}
