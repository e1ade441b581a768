/*
 * Disconnects the shared socket client in the background by passing true to disconnectAfterWait,
 * and does nothing when no client exists.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.ui.GameState;

class StopTask extends AsyncTask<Void, Void, Void> {
	
	final Xa_svr server;

	StopTask(Xa_svr host) {
		this.server = host;
	}

	protected Void stopInBackground(Void... data)
	{
		if (GameState.socketClient != null) {
			GameState.socketClient.disconnectAfterWait(true);
		}

		return null;
	}

	@Override
	protected Void doInBackground(Void... data) 
	{
		return stopInBackground(data);
	}
}
