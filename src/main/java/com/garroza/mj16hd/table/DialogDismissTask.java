/*
 * Runnable that turns auto play off on the listener's view while holding that view's lock.
 */
package com.garroza.mj16hd.table;

class DialogDismissTask implements Runnable {

	final ReconnectDialogListener owner;
	
	DialogDismissTask(ReconnectDialogListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			owner.owner.setAutoPlay(false);
		}
	}
}
