/*
 * Fetches role data for one room off the UI thread while a progress dialog that cannot be
 * cancelled is on screen, then passes the result to the activity. onPreExecute stores the dialog
 * in activity.progressDialog, and onPostExecute dismisses and clears it before it calls
 * handleResult.
 */
package com.garroza.mahjong;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.ServerApi;
import app.response.UserInfoHandler;

class DataLoadTask extends AsyncTask<Void, Void, UserInfoHandler> {
	private final Context context;
	private final int roomId;
	final Xa_mrl activity;
	
	DataLoadTask(Xa_mrl activity, Context context, int roomId) {
		this.activity = activity;
		this.context = context;
		this.roomId = roomId;
	}
	
	@Override
	protected UserInfoHandler doInBackground(Void... params) {	
		UserInfoHandler record = null;
		
		try {
			// Any exception is swallowed and printed only when AppUtils.debug is set. The record
			// then stays null, so handleResult can receive null.
			record = ServerApi.requestRole(roomId);
		} catch (Exception e) {
			if (AppUtils.debug==true) {
				e.printStackTrace();
			}
		}

		return record;
	}

	@Override
	protected void onPostExecute(UserInfoHandler result) {
		if (activity.progressDialog!=null) {
			activity.progressDialog.dismiss(); 
			activity.progressDialog=null; 
		}	
		
		activity.handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		// If the dialog cannot be shown, the failure is swallowed, and onPostExecute skips the
		// dismiss whenever the field is null.
		try {
			activity.progressDialog = ProgressDialog.show(context, "", activity.getString(R.string.progress_update), true, false); 
		} catch (Exception e) {
			if (AppUtils.debug==true) {
				e.printStackTrace();
			}
		}
	}
}
