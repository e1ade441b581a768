/*
 * Calls GameState.sessionRefresher.refresh(true) on a background thread when a refresher is set.
 * Otherwise it does nothing, and there is no step after the background work.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.ui.GameState;

/**
 * refresh the session in the background
 * 
 */
class NotifyTask2 extends AsyncTask<Void, Void, Void> {
	final Xa_o screen;
	
	NotifyTask2(Xa_o screen) {
		this.screen = screen;
	}
	
	@Override
	protected Void doInBackground(Void... params) {			
		if (GameState.sessionRefresher!=null) {				
			GameState.sessionRefresher.refresh(true);
		}

		return null;
	}
}
