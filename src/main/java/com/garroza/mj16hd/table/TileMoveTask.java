package com.garroza.mj16hd.table;

/**
 * Runs advanceTileMove under the view lock.
 */
class TileMoveTask implements Runnable {

	final MahjongView owner;
	
	TileMoveTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.advanceTileMove();
		}
	}
}
