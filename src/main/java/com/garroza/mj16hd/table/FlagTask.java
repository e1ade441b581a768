/*
 * Runnable that sets the view's auto mode to the inverse of its stored flag, under the view lock,
 * so true turns it off.
 */
package com.garroza.mj16hd.table;

class FlagTask implements Runnable {

	final OnFlagListener owner;
	private final boolean enabled;
	
	FlagTask(OnFlagListener outer, boolean payload) {
		owner = outer;
		enabled = payload;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			owner.owner.setAutoMode(!enabled);
		}
	}
}
