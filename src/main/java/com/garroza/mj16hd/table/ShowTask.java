/*
 * Runnable that advances the view's settlement step while holding the view lock.
 */
package com.garroza.mj16hd.table;

class ShowTask implements Runnable {

	final MahjongView owner;
	
	ShowTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.advanceSettlement();
		}
	}
}
