/*
 * Advances the ListenHint stage under its lock, reposting itself every 50 ms while active.
 */
package com.garroza.mj16hd.table;

class TickRunnable implements Runnable {
	final ListenHint table;
	
	TickRunnable(ListenHint table) { this.table = table; }

	@Override
	public void run() {
		synchronized (table.lock) {
			table.advanceStage();
		}
		if(table.active) {table.handler.postDelayed(this, 50);}
	}
	
}
