/*
 * Runnable that calls the view's flushPendingCard, without taking the view lock.
 */
package com.garroza.mj16hd.table;

class PendingCardTask implements Runnable {

	final MahjongView owner;
	
	PendingCardTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.flushPendingCard();
	}
}
