/*
 * Updates the owner's clock text while holding the owner's lock, then reposts itself on the
 * owner's handler five seconds later.
 */
package com.garroza.mj16hd.table;

class ClockTicker implements Runnable {
	final WallpaperLayer owner;
	
	ClockTicker(WallpaperLayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized(owner.lock) {
			owner.updateClock();
		}
		owner.handler.postDelayed(this, 5000);
	}
	
}
