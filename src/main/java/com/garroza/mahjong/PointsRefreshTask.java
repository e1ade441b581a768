package com.garroza.mahjong;

import android.os.AsyncTask;

import java.util.Locale;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.CoinInfoHandler;
import app.response.ServerApi;

/**
 * Fetches the balance. When it differs from the stored value, it saves it, toasts the change and
 * refreshes the select screen.
 */
class PointsRefreshTask extends AsyncTask<Void, Void, CoinInfoHandler> {
	final Xa_s activity;

	PointsRefreshTask(Xa_s activity) {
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
		applyPoints(result);
	}

	/**
	 * Apply points
	 * @param result - CoinInfoHandler object
	 */
	protected void applyPoints(CoinInfoHandler result) {
		// apply points
		if(result != null) {
			// pointBalance is written through encodePoints, so it is read back through
			// decodePoints before comparing.
			long oldValue = GameState.decodePoints(GameState.pointBalance);
			// Unlike FetchPointsTask, no result code is checked; any non-null result is compared.
			if(oldValue != result.point) {
				// save points
				GameState.pointBalance = GameState.encodePoints((long)result.point);
				// Shows the change and the new total: old 120 and new 150 give 30 and 150. A drop
				// shows a negative change.
				GameState.showToast(activity, String.format(Locale.US, activity.getString(R.string.tapjoy_point), result.point - oldValue, result.point));
				// reload widgets
				((SelectScreen)activity.inputHandler).refresh();
			}
		}
	}
}
