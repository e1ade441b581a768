package com.garroza.mj16hd.table;

class GameLoopTask implements Runnable {
	final CountdownTimer owner;

	GameLoopTask(CountdownTimer cdt) {
		owner = cdt;
	}

	@Override
	public void run() {
		// Holds the renderLock lock so the countdown update does not interleave with other code
		// that locks it.
		synchronized (owner.renderLock) {
			owner.updateCountdown();
		}
	}
}
