/*
 * Fetches the coin balance from the server in the background and, on the UI thread, compares it
 * with Xa_pmyc.lastBalance to decide whether a top-up happened.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.CoinInfoHandler;
import app.response.ServerApi;

class VersionCheckTask extends AsyncTask<Void, Void, CoinInfoHandler> {
    	
    final Xa_pmyc activity;
    private final boolean force;
    VersionCheckTask(Xa_pmyc a_, boolean force_) {
		activity = a_;
		force = force_;
	}
    
    @Override
    protected CoinInfoHandler doInBackground(Void... args_) {
        CoinInfoHandler handler = null;
        try {       	
	        handler = ServerApi.fetchList();
        } catch (Exception e_) {
        	if (AppUtils.debug) e_.printStackTrace();
        }
        return handler;
    }

	@Override
	protected void onPostExecute(CoinInfoHandler result_) {
		// a higher balance than before means the payment went through
		if (result_ != null && result_.coin > 
			Xa_pmyc.lastBalance) {
			// With lastBalance 500 and a fetched 800, selectedCoins becomes 800, and message 1100
			// shows the top-up.
			Xa_pmyc.selectedCoins = result_.coin;
			AppUtils.sendMessage(activity.messenger, 1100, 0, 0);
		} else if (force) {
			activity.switchActivity(Xa_py.class);
		}
	}
	
}
