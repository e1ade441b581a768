/*
 * Decrements the timer's count and reposts itself every second, even while decrementTimer skips,
 * until cancelCallbacks removes it.
 */
package com.garroza.mj16hd.table;

class TimerTickTask implements Runnable {

	final CountdownTimer owner;
	
	TimerTickTask(CountdownTimer outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.decrementTimer();
		owner.handler.postDelayed(this, 1000l);
	}
}
