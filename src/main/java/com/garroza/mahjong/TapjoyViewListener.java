/*
 * When the offer view closes, clears the activity's offerRequested flag, shows a delay toast, and
 * schedules TapjoyDelayedRetry for 2000 ms later; the other callbacks do nothing.
 */
package com.garroza.mahjong;

import com.tapjoy.TJViewListener;

import app.ui.GameState;

class TapjoyViewListener implements TJViewListener {
	final Xa_py activity;

	TapjoyViewListener(Xa_py activity) {
		this.activity = activity;
	}

	@Override
	public void onViewDidClose(int arg0) {
		activity.offerRequested = false;
		GameState.showToast(activity, activity.getString(R.string.tajoy_delay));
		activity.handler.postDelayed(new TapjoyDelayedRetry(this), 2000);
	}

	@Override
	public void onViewDidOpen(int arg0) {
	}

	@Override
	public void onViewWillClose(int arg0) {
	}

	@Override
	public void onViewWillOpen(int arg0) {
	}
}
