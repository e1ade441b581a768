package com.garroza.mahjong;

import com.tapjoy.TJViewListener;

import app.ui.GameState;

class TapjoyViewListener2 implements TJViewListener {
	// Parent activity
	final Xa_s activity;

	/**
	 * Constructor
	 * @param activity Xa_s object
	 */
	TapjoyViewListener2(Xa_s activity) {
		this.activity = activity;
	}
	
	/**
	 * After the Tapjoy view closes, clears the request flag, shows a delay notice and restarts the
	 * load task 2000 ms later.
	 */
	@Override
	public void onViewDidClose(int type) {
		// clear placement request flag
		activity.placementRequested = false;
		// show delay message
		GameState.showToast(activity, activity.getString(R.string.tajoy_delay));
		// run the load task again after a delay
		activity.handler.postDelayed(new TapjoyReopenTask(TapjoyViewListener2.this), 2000);
	}
	
	@Override
	public void onViewDidOpen(int type) {
	}
	
	@Override
	public void onViewWillClose(int type) {
	}
	
	@Override
	public void onViewWillOpen(int type) {
	}
}
