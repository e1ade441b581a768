/*
 * Calls fetchOfferStatus on the activity; TapjoyViewListener schedules it 2000 ms after the offer
 * view closes.
 */
package com.garroza.mahjong;

class TapjoyDelayedRetry implements Runnable {

	final TapjoyViewListener listener;

	TapjoyDelayedRetry(TapjoyViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.fetchOfferStatus();
	}

}
