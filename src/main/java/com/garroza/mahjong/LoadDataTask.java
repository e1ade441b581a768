/*
 * Loads the game config into GameState and posts device info to the server off the main thread,
 * then saves the config on the main thread.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.os.AsyncTask;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.ConfigXmlHandler;
import app.response.ServerApi;

class LoadDataTask extends AsyncTask<Void, String, ConfigXmlHandler> {
	final Xa_s activity;
	private final Context context;
	
	LoadDataTask(Xa_s activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Load game configuration
	 * @param params Parameters
	 * @return ConfigXmlHandler object
	 */
	@Override
	protected ConfigXmlHandler doInBackground(Void... params) {
		ConfigXmlHandler result = null;
		try {
			// If loadConfig throws, postDeviceInfo is skipped and the result stays null.
			// Exceptions are printed only in debug builds.
			GameState.configResult = GameState.loadConfig(activity, false);
			result = ServerApi.postDeviceInfo();
		}
		catch(Exception ex) {
			if(AppUtils.debug) ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(ConfigXmlHandler result) {
		// showResult ignores the server response. saveConfig therefore runs whether the
		// device-info post succeeded, failed or never ran.
		showResult(result);
	}

	/**
	 * Save config data
	 * @param result ConfigXmlHandler object
	 */
	protected void showResult(ConfigXmlHandler result) {
		// save config
		GameState.saveConfig(context);
	}
}
