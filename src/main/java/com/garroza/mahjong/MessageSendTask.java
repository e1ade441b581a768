/*
 * Fire-and-forget background report: it sends privilege code 2 with the given type to the server
 * and ignores the outcome, printing exceptions only in debug builds.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.ServerApi;

class MessageSendTask extends AsyncTask<Void, Void, Void> {

	final Xa_pgwl activity;
    private final int type;
	
    MessageSendTask(Xa_pgwl a_, int type_) {
		activity = a_;
		type = type_;
	}

	@Override
    protected Void doInBackground(Void... args_) {	             
        try {
        	ServerApi.sendPrivilege(2, type);
        } catch (Exception e_) {      
        	if (AppUtils.debug) e_.printStackTrace();
        }
        // No result is passed on and there is no onPostExecute, so a failure never reaches the UI.
        return null;
    }	
}
