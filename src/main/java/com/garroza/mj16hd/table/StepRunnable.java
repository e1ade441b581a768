/*
 * Calls sendStart on its ListenHint whenever it is run.
 */
package com.garroza.mj16hd.table;

class StepRunnable implements Runnable {
	final ListenHint table;
	
	StepRunnable(ListenHint table) { this.table = table; }

	@Override
	public void run() {
		table.sendStart();
	}
	
}
