/*
 * Runs two server calls off the UI thread for the coin-pack screen. The resulting
 * CardPurchaseHandler, or null after any exception, goes to the activity's handleTransactionResult
 * on the UI thread.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.response.CardPurchaseHandler;
import app.response.ServerApi;

class FetchDataTask extends AsyncTask<Void, Void, CardPurchaseHandler> {
    	
    final Xa_pmyc activity;
    FetchDataTask(Xa_pmyc a_) {
		activity = a_;
	}
    
    @Override
    protected CardPurchaseHandler doInBackground(Void... args_) {
        CardPurchaseHandler handler = null;
        try {	        	
	    	// Both calls share one try, so a failure here skips the config fetch and the activity
	    	// receives null.
	    	ServerApi.sendPrivilege(3, Xa_pmyc.
	    			selectedCoins);
	        handler = ServerApi.fetchChannelConfig(Xa_pmyc.selectedCoins, 
	        		activity.gameId != GameState.myCardGameId);
        } catch (Exception e_) {
        	if (AppUtils.debug) e_.printStackTrace();
        }            	            	
        return handler;
    }

	@Override
	protected void onPostExecute(CardPurchaseHandler result_) {		
		activity.handleTransactionResult(result_);
	}
	
}
