/*
 * Background task that only calls ServerApi.logout, keeping that server call off the UI thread. It
 * returns nothing.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.response.ServerApi;

class LoadResourcesTask extends AsyncTask<Void, Void, Void> {
	final Xa_w activity;
	
	LoadResourcesTask(Xa_w activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		ServerApi.logout();
		
		return null;
	}
}
