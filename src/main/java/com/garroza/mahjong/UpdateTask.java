/*
 * Background request that sends the activity's accountName and password to
 * ServerApi.loginFirstTime and hands the result back to the activity. onPreExecute shows an
 * indeterminate, non-cancelable progress dialog and stores it in activity.progressDialog.
 * doInBackground runs the request off the UI thread. onPostExecute dismisses and clears that
 * dialog, then calls handleUpdateResponse.
 */
package com.garroza.mahjong;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.ServerApi;
import app.response.UserInfoHandler;

class UpdateTask extends AsyncTask<Void, Void, UserInfoHandler>
{
	final Xa_mi activity;
	private final Context context;
	
	UpdateTask(Xa_mi activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}
    
    protected UserInfoHandler fetchData(Void ... arg0)
    {
    	UserInfoHandler resultHandler = null;
		try {
			resultHandler = ServerApi.loginFirstTime(activity.accountName, activity.password, false);
		} catch(Exception ex) {
			if(AppUtils.debug) ex.printStackTrace();
		}
		return resultHandler;
    }
    
    protected void showResult(UserInfoHandler result)
    {
    	if(activity.progressDialog != null) {
    		activity.progressDialog.dismiss();
    		activity.progressDialog = null;
    	}
    	
		activity.handleUpdateResponse(result);
    }
    
    @Override
    protected UserInfoHandler doInBackground(Void ... arg0)
    {
    	return fetchData(arg0);
    }

    @Override
    protected void onPostExecute(UserInfoHandler resultHandler)
    {
    	showResult(resultHandler);
    }
    
    @Override
    protected void onPreExecute()
    {
    	try {
    		activity.progressDialog = ProgressDialog.show(context, "", activity.getString(R.string.progress_update), true, false);
    	} catch(Exception ex) {
    		if(AppUtils.debug) ex.printStackTrace();
    	}
    }
}
