/*
 * Loads the game off the UI thread, then arms the view's scheduled work. The background step times
 * initGame under the view lock and saves the duration in lastSendTime and in preferences; any
 * exception sets GameState.loadFailed and sends 8051. The post step logs the time, sends 8053,
 * then either schedules the loaded message and a fade-in (offline) or starts the pending runnable
 * (online), and posts resumeRunnable after 100 ms.
 */
package com.garroza.mj16hd.table;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.AlphaTween;

class LoadTask extends AsyncTask<Void, Integer, Void> {

	final MahjongView owner;

	LoadTask(MahjongView outer) {
		owner = outer;
	}

	protected Void loadInBackground(Void... arg0) {
		try {
			// lastSendTime first holds the start time and is overwritten with the elapsed
			// milliseconds once initGame returns.
			owner.lastSendTime = System.currentTimeMillis();
			synchronized (owner.lock) {
				owner.initGame();
			}
			owner.lastSendTime = System.currentTimeMillis() - owner.lastSendTime;
			// Save loading time
			SharedPreferences info = owner.activity.getSharedPreferences(
					GameState.prefsName,
					Context.MODE_PRIVATE);
			// A failed preference write is only printed in debug builds and does not count as a
			// load failure.
			if (info != null)
				try {
					SharedPreferences.Editor ed = info.edit();
					ed.putLong("loading_games", owner.lastSendTime);
					ed.commit();
				}
				catch (Exception e1) {
					if (AppUtils.debug)
						e1.printStackTrace();
				}
		} catch (Exception e) {
			GameState.loadFailed = true;
			AppUtils.sendMessage(owner.messenger, 8051, 0, 0);
			if (AppUtils.debug)
				e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs after a failed load too, since loadInBackground catches every exception and returns
	 * normally.
	 */
	protected void finishLoading(Void res) {
		AppUtils.logError("ITWMJ",
				String.format("Loading Spend Time: %dms", owner.lastSendTime));
		owner.autoOnPause = true;
		AppUtils.sendMessage(owner.messenger, 8053, 0, 0);
		if (GameState.offlineMode) {
			// Offline, the loaded message follows after 500 ms, and unless the intro was shown the
			// scene starts at alpha 0 and tweens toward 255.
			owner.handler.postDelayed(new SendLoadedMessage(this), 500);
			if (!GameState.introShown) {
				owner.sceneLayer.setAlpha(0, true);
				owner.sceneLayer.addBehavior(new AlphaTween(
						255, 500, true));
			}
		} else
			owner.handler.postDelayed(owner.pendingRunnable,
					GameState.tickInterval / 2);
		owner.handler.postDelayed(owner.resumeRunnable, 100);
		owner.startTime = System.currentTimeMillis();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);
	}

}
