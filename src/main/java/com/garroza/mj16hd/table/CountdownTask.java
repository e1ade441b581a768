/*
 * Runnable that calls the view's decrementPending each time it runs, without taking the view lock.
 */
package com.garroza.mj16hd.table;

class CountdownTask implements Runnable {

	final MahjongView owner;
	
	CountdownTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.decrementPending();
	}
}
