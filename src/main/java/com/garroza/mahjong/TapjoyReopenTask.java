/*
 * Runnable that TapjoyViewListener2 posts with a 2000 ms delay after the offer view closes. It
 * restarts the activity's load task.
 */
package com.garroza.mahjong;

class TapjoyReopenTask implements Runnable {
	final TapjoyViewListener2 listener;

	/**
	 * Constructor
	 * @param listener TapjoyViewListener2 object
	 */
	TapjoyReopenTask(TapjoyViewListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.startLoadTask();
	}
}
