/*
 * Runnable that advances the view's reset step while holding its lock.
 */
package com.garroza.mj16hd.table;

class ResetTask implements Runnable {

	final MahjongView owner;

	ResetTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.advanceReset();
		}
	}
}
