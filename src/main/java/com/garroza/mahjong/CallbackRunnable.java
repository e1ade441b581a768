/*
 * Runnable whose only work is calling setupWebView on the given activity.
 */
package com.garroza.mahjong;

class CallbackRunnable implements Runnable {
	final Xa_w activity;
	
	CallbackRunnable(Xa_w activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setupWebView();
	}
}
