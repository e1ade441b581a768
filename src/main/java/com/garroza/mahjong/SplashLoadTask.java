/*
 * Runs startup work in the background: it initialises GameState, loads the device id and posts
 * device info through ServerApi. On the UI thread it then calls initResources and sets
 * splash.started, the flag SplashTimerTask waits on.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.response.ConfigXmlHandler;
import app.response.ServerApi;
import app.ui.GameState;
import app.imageloader.AppUtils;

class SplashLoadTask extends AsyncTask<Void, Void, ConfigXmlHandler> {
	
	final Xa_spl splash;
	
	SplashLoadTask(Xa_spl splash) {
		this.splash = splash;
	}
	
	protected ConfigXmlHandler loadInBackground(Void... data)
	{
		ConfigXmlHandler handler = null;
		
		try {
			GameState.initialize(this.splash);
			GameState.deviceId = GameState.loadDeviceId(this.splash, false);
			
			handler = ServerApi.postDeviceInfo();
		} 
		catch (Exception e) {
			if (AppUtils.debug)
				e.printStackTrace();
		}
		
		return handler;
	}
	
	/**
	 * The returned handler is ignored, and started is set even when the background step caught an
	 * exception.
	 */
	protected void onLoaded(ConfigXmlHandler handler)
	{
		GameState.initResources(splash);
		splash.started = true;
	}
	
	@Override
	protected ConfigXmlHandler doInBackground(Void... data) 
	{
		return loadInBackground(data);
	}

	@Override
	protected void onPostExecute(ConfigXmlHandler result) 
	{
		onLoaded(result);
	}

}
