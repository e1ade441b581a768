/*
 * Rebuilds the shared SoundPool and loop sound on a background thread, then posts device info to
 * the server. Back on the UI thread, it calls afterSoundLoaded. Any exception stops the background
 * work where it occurred and yields a null result, which onPostExecute ignores.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import app.response.ConfigXmlHandler;
import app.response.ServerApi;
import app.imageloader.AppUtils;

// ------------------------------------------------------
// 初始化SoundPool
// ------------------------------------------------------
class SoundLoadTask extends AsyncTask<Void, Void, ConfigXmlHandler> {
	final Xa_w activity;
	private final Context context;
	
	SoundLoadTask(Xa_w activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	protected ConfigXmlHandler initSoundPool(Void... params) {
		ConfigXmlHandler result = null;
		try {			
			// The old pool is released before it is replaced, so its loaded sounds are freed. The
			// new pool plays at most 4 streams at once on the music stream.
			if (app.ui.GameState.soundPool != null) {
				app.ui.GameState.soundPool.release();
			}
			app.ui.GameState.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			
			app.ui.GameState.loopSound = app.ui.GameState.loadLoopSound(activity, false);
			
			result = ServerApi.postDeviceInfo();
			
		} catch (Exception e) {
			if (AppUtils.debug) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	protected void onSoundReady(ConfigXmlHandler v) {
		app.ui.GameState.afterSoundLoaded(context);
	}

	@Override
	protected ConfigXmlHandler doInBackground(Void... params) {
		return initSoundPool();
	}

	@Override
	protected void onPostExecute(ConfigXmlHandler result) {
		onSoundReady(result);
	}
}
