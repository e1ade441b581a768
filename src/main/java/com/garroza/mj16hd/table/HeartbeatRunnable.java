/*
 * Advances the active arrow animation while holding the renderer lock, then reposts itself every
 * 300 ms until it is removed from the handler.
 */
package com.garroza.mj16hd.table;

class HeartbeatRunnable implements Runnable {

	final TableSender owner;

	HeartbeatRunnable(TableSender xiView) {
		owner = xiView;
	}

	@Override
	public void run() {
		
		synchronized (owner.lock) {
			owner.stepArrows();
		}

		owner.handler.postDelayed(this, 300);

	}	
	
}
