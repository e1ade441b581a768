/*
 * Calls GameState.notifier.signal(true) off the UI thread, skipping the call when no notifier is
 * set; no result is delivered.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.ui.GameState;

class NotifyTask extends AsyncTask<Void, Void, Void> {
	final Xa_lb room;
	
	NotifyTask(Xa_lb room){
		this.room = room;
	}
	protected Void runInBackground(Void... params) {
		if(GameState.notifier != null)
			GameState.notifier.signal(true);
		return null;
	}
	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}
}
