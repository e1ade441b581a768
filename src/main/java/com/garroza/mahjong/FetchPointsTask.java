/*
 * Fetches the player's coin info from the server off the main thread, then stores the returned
 * point total and refreshes the selection screen on the main thread. Any exception is printed only
 * in debug builds and yields null, which leaves the saved balance untouched.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.CoinInfoHandler;
import app.response.ServerApi;

class FetchPointsTask extends AsyncTask<Void, Void, CoinInfoHandler> {
	final Xa_s activity;

	FetchPointsTask(Xa_s activity) {
		this.activity = activity;
	}

	@Override
	protected CoinInfoHandler doInBackground(Void... params) {
		CoinInfoHandler result = null;
		try {
			result = ServerApi.fetchList();
		}
		catch(Exception ex) {
			if(AppUtils.debug) ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(CoinInfoHandler result) {
		// applyPoints acts only on result code "100". It then casts the activity's inputHandler to
		// SelectScreen, so this task must finish while that screen is the input handler.
		applyPoints(result);
	}

	/**
	 * Apply points
	 * @param result - CoinInfoHandler object
	 */
	protected void applyPoints(CoinInfoHandler result) {
		// apply points
		if(result != null && "100".equals(result.resultCode)) {
			// save points
			GameState.pointBalance = GameState.encodePoints((long)result.point);
			// reload widgets
			((SelectScreen)activity.inputHandler).refresh();
		}
	}
}
