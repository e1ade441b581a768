/*
 * Runnable that advances the view's deal step while holding the view lock.
 */
package com.garroza.mj16hd.table;

class OnHideTask implements Runnable {

	final MahjongView owner;
	
	OnHideTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.advanceDeal();
		}
	}
}
