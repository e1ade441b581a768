/*
 * Runs updateFrame under the view lock every 100 ms and stops reposting once the view is exiting;
 * the repost happens outside the lock.
 */
package com.garroza.mj16hd.table;

class PollTask implements Runnable {

	final MahjongView owner;
	
	PollTask(MahjongView outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			owner.updateFrame();
		}
		if (!owner.exiting)
			owner.handler.postDelayed(this, 100);
	}
}
