/*
 * Fetches the point balance from the server in the background. If it differs from the decoded
 * GameState.pointBalance, the task stores the new value, shows a toast with the change and the new
 * total, and refreshes the payment menu's info panel.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import java.util.Locale;

import app.imageloader.AppUtils;
import app.response.CoinInfoHandler;
import app.response.ServerApi;
import app.ui.GameState;

class TapjoyPointsTask extends AsyncTask<Void, Void, CoinInfoHandler> {
	final Xa_py activity;

	TapjoyPointsTask(Xa_py activity) {
		this.activity = activity;
	}

	@Override
	protected CoinInfoHandler doInBackground(Void ... params) {
		// Any exception leaves the result null, so onPostExecute does nothing.
		CoinInfoHandler result = null;
		try {
			// request server 
			result = ServerApi.fetchList();
		} catch (Exception e) {
			if (AppUtils.debug) { e.printStackTrace(); }
		}
		return result;
	}

	@Override
	protected void onPostExecute(CoinInfoHandler result) {
		if (result != null) {
			long point = GameState.decodePoints(GameState.pointBalance);
			if (point != (long) result.point) {
				// Difference from the stored balance: a stored 120 and a server value of 150 give
				// 30, and the difference is negative when the server value is lower.
				long shock = (long) result.point - point;
				// we get points, update balance, and notice user
				GameState.pointBalance = GameState.encodePoints((long) result.point); 

				// notice user
				GameState.showToast(activity, String.format(Locale.US, activity.getString(R.string.tapjoy_point), shock, result.point) );

				// update views
				((PaymentMenuRenderer)activity.inputHandler).recycleInfo();
			}
		}
	}
}
